// Stand-in for NiceVideoPlayer's TxVideoPlayerController (com.xiao.nicevideoplayer), not served: title, play, full screen.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TxVideoPlayerController extends FrameLayout {
    private final TextView title;
    private final Button play;
    private final Button fullScreen;
    private NiceVideoPlayer player;

    /**
     * Only a title and two text buttons are built in this stub, unlike the library's controller,
     * which also shows a cover image, a seekable progress bar and playback times.
     */
    public TxVideoPlayerController(Context context) {
        super(context);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0x66000000);
        title.setPadding(padding, padding, padding, padding);
        addView(title, new LayoutParams(-1, -2, Gravity.TOP));

        play = new Button(context);
        play.setOnClickListener(v -> player.togglePlay());
        fullScreen = new Button(context);
        fullScreen.setOnClickListener(v -> player.toggleFullScreen());
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.END);
        bar.setBackgroundColor(0x66000000);
        bar.addView(play);
        bar.addView(fullScreen);
        addView(bar, new LayoutParams(-1, -2, Gravity.BOTTOM));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    void setPlayer(NiceVideoPlayer player) {
        this.player = player;
        update();
    }

    void update() {
        play.setText(player.isPlaying() ? "暂停" : "播放");
        fullScreen.setText(player.isFullScreen() ? "退出全屏" : "全屏");
    }
}
