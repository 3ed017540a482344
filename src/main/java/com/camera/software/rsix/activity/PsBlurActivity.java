/*
 * Lets the user blur a loaded picture and save the result. initViews sets up the top bar and loads
 * the bitmap through loadBitmap, handing it to fitBitmapToLayout, which sizes the BlurView to the
 * picture's proportions inside fl_picture before showing it. The slider changes blur strength only
 * when the user lets go. The right button calls showInterstitialAd, and saving runs from
 * onViewReady: processAndSave shows a loading dialog, writes the BlurView's bitmap on a worker
 * thread, then returns to the UI thread to open PsSaveActivity and finish. View lookups go through
 * getCachedView.
 */
package com.camera.software.rsix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.camera.software.rsix.App;
import com.camera.software.rsix.R;
import com.camera.software.rsix.util.ImageUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.widget.BlurView;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

public final class PsBlurActivity extends BaseActivity {

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Builds the intent that opens this screen, carrying the picture string under the
         * "Picture" extra.
         */
        public final Intent createIntent(Context context, String picture) {
            Intent intent = new Intent(context, PsBlurActivity.class);
            intent.putExtra("Picture", picture);
            return intent;
        }
    }

    /**
     * Static entry point, so callers write PsBlurActivity.Companion.createIntent(...).
     */
    public static final Launcher Companion = new Launcher();
    /**
     * Created lazily by getCachedView; maps view ids to the views found for them.
     */
    private HashMap viewCache;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_ps_blur;
    }

    @Override
    protected void initViews() {
        // When loadPictureExtra() returns true, initViews stops here and none of the bar, image or
        // slider setup below runs.
        if (loadPictureExtra()) {
            return;
        }
        ((QMUITopBarLayout) getCachedView(R.id.topBar)).setTitle("虚化");
        ((QMUITopBarLayout) getCachedView(R.id.topBar)).addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                PsBlurActivity.this.finish();
            }
        });
        // Saving starts from onViewReady() once the interstitial step has finished.
        ((QMUITopBarLayout) getCachedView(R.id.topBar)).addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                showInterstitialAd();
            }
        });
        final class ImageLoaded implements Function1<Bitmap, Unit> {
            @Override
            public Unit invoke(Bitmap it) {
                fitBitmapToLayout(it);
                return Unit.INSTANCE;
            }
        }
        final class ImageError implements Function0<Unit> {
            @Override
            public Unit invoke() {
                showFailTip(getCachedView(R.id.topBar), "图片错误");
                return Unit.INSTANCE;
            }
        }
        // On success the bitmap goes to fitBitmapToLayout; on failure a fail tip is shown anchored
        // to the top bar.
        loadBitmap(new ImageLoaded(), new ImageError());
        ((SeekBar) getCachedView(R.id.sb_size)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Blur is applied once per drag, when the finger lifts, not on every progress change.
            public void onStopTrackingTouch(SeekBar seekBar) {
                BlurView blurView = (BlurView) getCachedView(R.id.blur);
                SeekBar sizeBar = (SeekBar) getCachedView(R.id.sb_size);
                // Progress is scaled by 1/100, so a progress of 50 passes 0.5f to updateBlur.
                blurView.updateBlur(((float) sizeBar.getProgress()) / 100.0f);
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        showBanner((FrameLayout) getCachedView(R.id.bannerView), (FrameLayout) getCachedView(R.id.bannerView2));
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // Posting to the top bar defers processAndSave to a later UI-thread message instead of
        // running it inside onViewReady.
        getCachedView(R.id.topBar).post(new Runnable() {
            public final void run() {
                processAndSave();
            }
        });
    }

    // Writes the blurred image on a worker thread, then opens the save screen.
    private final void processAndSave() {
        // The loading dialog stays up until the UI-thread callback below dismisses it.
        showDefaultLoading();
        final class SaveBlur implements Function0<Unit> {
            @Override
            public Unit invoke() {
                Context context = PsBlurActivity.this.context;
                BlurView blurView = (BlurView) getCachedView(R.id.blur);
                Bitmap imageBitmap = blurView.getImageBitmap();
                App app = App.getInstance();
                // The save runs here, off the UI thread; the returned string is what
                // PsSaveActivity receives.
                final String picture = ImageUtils.saveBitmap(context, imageBitmap, app.getImgPath());
                // Dialog, launch and finish calls must run on the UI thread, so they are posted
                // back to it.
                runOnUiThread(new Runnable() {
                    public final void run() {
                        dismissLoadingDialog();
                        PsSaveActivity.Companion.launch(PsBlurActivity.this.activity, picture);
                        // Finishing after launching means Back from the save screen does not
                        // return to this editor.
                        PsBlurActivity.this.finish();
                    }
                });
                return Unit.INSTANCE;
            }
        }
        // Kotlin's thread(): start now, non-daemon, default class loader and name, priority -1
        // meaning the default, running SaveBlur.
        ThreadsKt.thread(true, false, null, null, -1, new SaveBlur());
    }

    // Sizes the blur view to the bitmap's aspect ratio inside the picture frame.
    private final void fitBitmapToLayout(Bitmap bitmap) {
        ((FrameLayout) getCachedView(R.id.fl_picture)).post(new Runnable() {
            public final void run() {
                BlurView blurView = (BlurView) getCachedView(R.id.blur);
                FrameLayout flPicture = (FrameLayout) getCachedView(R.id.fl_picture);
                ViewGroup.LayoutParams lp = blurView.getLayoutParams();
                float pictureRate = (((float) bitmap.getWidth()) * 1.0f) / ((float) bitmap.getHeight());
                float flRate = (((float) flPicture.getWidth()) * 1.0f) / ((float) flPicture.getHeight());
                int flWidth;
                // If the frame is relatively narrower than the picture, fit to the frame's width,
                // else to its height; e.g. a 2000x1000 bitmap (2.0) in a 1080x1500 frame (0.72)
                // gets 1080x540, and a 1000x2000 bitmap (0.5) there gets 750x1500.
                if (flRate < pictureRate) {
                    lp.width = flPicture.getWidth();
                    flWidth = (int) (((float) flPicture.getWidth()) / pictureRate);
                } else {
                    lp.width = (int) (((float) flPicture.getHeight()) * pictureRate);
                    flWidth = flPicture.getHeight();
                }
                // flWidth holds the computed height at this point.
                lp.height = flWidth;
                blurView.setLayoutParams(lp);
                blurView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Looks an id up with findViewById on first use and then serves it from viewCache; a null
     * result is stored too, but get returns null for it, so it is looked up again next time.
     */
    public View getCachedView(int i) {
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
