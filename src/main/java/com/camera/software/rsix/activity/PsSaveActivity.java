/*
 * Preview screen for a finished picture that lets the user save it to the app's image folder or
 * share it. The path comes from the "Picture" extra. The first tap on save or share goes through
 * saveToAlbum, which copies the file on a worker thread and records savePath. clickedView tells
 * the UI-thread step which button started the run. Once savePath is set, later taps skip the copy:
 * save just returns RESULT_OK and share reuses the stored file.
 */
package com.camera.software.rsix.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.camera.software.rsix.App;
import com.camera.software.rsix.R;
import com.camera.software.rsix.ResourceIds;
import com.camera.software.rsix.entity.RefreshMainEvent;
import com.camera.software.rsix.util.FileNameHelper;
import com.camera.software.rsix.util.GlideOptions;
import com.camera.software.rsix.util.ImageUtils;
import com.camera.software.rsix.util.ShareUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaUtils;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;

public final class PsSaveActivity extends BaseActivity {
    /**
     * launch starts the screen from a Context and does nothing for a null context. createIntent
     * builds the same extra into an intent for callers that want a result back.
     */
    public static final Launcher Companion = new Launcher();
    /**
     * Maps a view id to the View found for it; created lazily on the first lookup.
     */
    private HashMap viewCache;
    /**
     * Null until the first copy finishes, then the path of the copy in the app image folder, which
     * later save and share taps reuse.
     */
    private String savePath;
    /**
     * Set by the save or share handler before saveToAlbum runs, and cleared once the UI-thread
     * step has used it.
     */
    private View clickedView;

    public static final class Launcher {
        private Launcher() {
        }

        public final void launch(Context context, String picture) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, PsSaveActivity.class, new Pair[]{TuplesKt.to("Picture", picture)});
            }
        }

        public final Intent createIntent(Context context, String picture) {
            Intent intent = new Intent(context, PsSaveActivity.class);
            intent.putExtra("Picture", picture);
            return intent;
        }
    }

    // Copies the picture into the album folder on a worker thread, then saves or shares it on the UI thread
    private void saveToAlbum() {
        showDefaultLoading();
        // Starts a non-daemon thread at once with default priority, so the copy and media scan
        // stay off the UI thread. Only the dialog, event and navigation work is posted back.
        ThreadsKt.thread(true, false, null, null, -1, () -> {
            savePath = App.getInstance().getImgPath() + "/" + ImageUtils.createFileName();
            FileNameHelper.copy(getPicture(), savePath);
            MediaUtils.scanFile(context, savePath);
            runOnUiThread(() -> {
                dismissLoadingDialog();
                // Posted for both save and share, so other screens learn about the new file either
                // way.
                EventBus.getDefault().post(new RefreshMainEvent());
                // Compares against the cached save button. If save started the run, a short toast
                // confirms it and the screen closes with RESULT_OK (-1). Otherwise share started
                // it, and the new copy is shared.
                if (clickedView == _$_findCachedViewById(ResourceIds.save)) {
                    Toast makeText = Toast.makeText(PsSaveActivity.this, "\u4fdd\u5b58\u6210\u529f", 0);
                    makeText.show();
                    setResult(-1);
                    finish();
                } else {
                    ShareUtils.share(context, savePath);
                }
                // Cleared so that a stale button cannot steer a later run.
                clickedView = null;
            });
            return Unit.INSTANCE;
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_ps_save;
    }

    @Override
    protected void initViews() {
        // loadPictureExtra has already finished the activity when it returns true, so no views are
        // set up without a path.
        if (!loadPictureExtra()) {
            ((QMUITopBarLayout) _$_findCachedViewById(ResourceIds.topBar)).setTitle("\u4fdd\u5b58");
            ((QMUITopBarLayout) _$_findCachedViewById(ResourceIds.topBar)).addLeftBackImageButton().setOnClickListener(view -> finish());
            ((QMUITopBarLayout) _$_findCachedViewById(ResourceIds.topBar)).addRightImageButton(R.mipmap.ic_save_home, R.id.top_bar_right_image).setOnClickListener(view -> {
                setResult(-1);
                finish();
            });
            Glide.with(context).load(getPicture()).apply(GlideOptions.options).into((ImageView) _$_findCachedViewById(ResourceIds.img));
            ((QMUIAlphaTextView) _$_findCachedViewById(ResourceIds.save)).setOnClickListener(view -> {
                clickedView = view;
                // The first tap copies the picture. Once savePath holds the copy, save only
                // returns RESULT_OK.
                if (savePath == null || savePath.length() == 0) {
                    saveToAlbum();
                } else {
                    setResult(-1);
                    finish();
                }
            });
            ((QMUIAlphaTextView) _$_findCachedViewById(ResourceIds.share)).setOnClickListener(view -> {
                clickedView = view;
                // Share also saves first when needed, so it always works on the copied file; later
                // taps share savePath directly.
                if (savePath == null || savePath.length() == 0) {
                    saveToAlbum();
                } else {
                    ShareUtils.share(context, savePath);
                }
            });
            showBanner((FrameLayout) _$_findCachedViewById(ResourceIds.bannerView), (FrameLayout) _$_findCachedViewById(ResourceIds.bannerView2));
        }
    }

    /**
     * Each id is looked up once and cached. A null from findViewById is stored too, but get then
     * returns null again, so a missing id is searched on every call.
     */
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
