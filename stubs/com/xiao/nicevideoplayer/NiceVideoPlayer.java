// Stand-in for NiceVideoPlayer (com.xiao.nicevideoplayer), not served: plays a video through MediaPlayer on a TextureView.
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Map;

public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    /** android.media.MediaPlayer, the only player here. */
    public static final int TYPE_NATIVE = 222;

    private final FrameLayout container;
    private TxVideoPlayerController controller;
    private String url;
    private Map<String, String> headers;
    private MediaPlayer mediaPlayer;
    private TextureView textureView;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private boolean prepared;
    private boolean fullScreen;
    private int videoWidth;
    private int videoHeight;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.BLACK);
        addView(container, new LayoutParams(-1, -1));
    }

    /**
     * The argument is ignored in this stub, so android.media.MediaPlayer is always used, unlike
     * the library's NiceVideoPlayer, where this call chooses between its IjkPlayer-based player
     * and MediaPlayer.
     */
    public void setPlayerType(int playerType) {
    }

    /** A URL, file path, or content:/android.resource: URI. */
    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setController(TxVideoPlayerController controller) {
        this.controller = controller;
        controller.setPlayer(this);
        container.addView(controller, new LayoutParams(-1, -1));
    }

    public void start() {
        if (mediaPlayer != null) {
            return;
        }
        NiceVideoPlayerManager.instance().setCurrent(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            update();
        });
        mediaPlayer.setOnCompletionListener(mp -> update());
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            textureView.requestLayout();
        });
        textureView = new TextureView(getContext()) {
            // Fits the video into the view keeping its aspect ratio.
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                int width = MeasureSpec.getSize(widthSpec);
                int height = MeasureSpec.getSize(heightSpec);
                if (videoWidth > 0 && videoHeight > 0) {
                    if (width * videoHeight > height * videoWidth) {
                        width = height * videoWidth / videoHeight;
                    } else {
                        height = width * videoHeight / videoWidth;
                    }
                }
                setMeasuredDimension(width, height);
            }
        };
        textureView.setSurfaceTextureListener(this);
        container.addView(textureView, 0, new LayoutParams(-1, -1, Gravity.CENTER));
        try {
            mediaPlayer.setDataSource(getContext().getApplicationContext(), Uri.parse(url), headers);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("NiceVideoPlayer", "cannot open " + url, e);
        }
        update();
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /** Puts the player back in its place in the layout. */
    public boolean exitFullScreen() {
        if (!fullScreen) {
            return false;
        }
        ((ViewGroup) container.getParent()).removeView(container);
        addView(container, new LayoutParams(-1, -1));
        activity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullScreen = false;
        update();
        return true;
    }

    void toggleFullScreen() {
        if (fullScreen) {
            exitFullScreen();
            return;
        }
        Activity activity = activity();
        removeView(container);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, new LayoutParams(-1, -1));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        fullScreen = true;
        update();
    }

    void togglePlay() {
        if (mediaPlayer == null) {
            start();
        } else if (prepared) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
            update();
        }
    }

    boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    void release() {
        exitFullScreen();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (textureView != null) {
            container.removeView(textureView);
            textureView = null;
        }
        if (surface != null) {
            surface.release();
            surfaceTexture.release();
            surface = null;
            surfaceTexture = null;
        }
        prepared = false;
        update();
    }

    private void update() {
        controller.update();
    }

    private Activity activity() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    // The surface outlives moves of the view into and out of full screen: a re-attached view gets it back.
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        if (surfaceTexture == null) {
            surfaceTexture = texture;
            surface = new Surface(texture);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        } else {
            textureView.setSurfaceTexture(surfaceTexture);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        return surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
