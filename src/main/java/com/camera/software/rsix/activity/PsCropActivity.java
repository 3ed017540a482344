/*
 * Lets the user crop a loaded picture to a free or fixed aspect ratio and save the crop. initViews
 * loads the bitmap, and fitBitmapToLayout sizes the CropImageView to the picture's proportions
 * inside fl_picture before setting the image. The rg_crop radio group switches the crop box
 * between a free ratio and fixed width:height pairs. The right top-bar button calls
 * processAndSave, which shows a loading dialog, writes getCroppedImage() on a worker thread, then
 * on the UI thread opens PsSaveActivity and finishes. Views are found once and reused through
 * getCachedView.
 */
package com.camera.software.rsix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.camera.software.rsix.App;
import com.camera.software.rsix.R;
import com.camera.software.rsix.util.ImageUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.crop.CropImageView;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

public final class PsCropActivity extends BaseActivity {

    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds the intent that opens this screen, carrying the picture string under the
         * "Picture" extra.
         */
        public final Intent createIntent(Context context, String picture) {
            Intent intent = new Intent(context, PsCropActivity.class);
            intent.putExtra("Picture", picture);
            return intent;
        }
    }

    /**
     * Static entry point, so callers write PsCropActivity.Companion.createIntent(...).
     */
    public static final Companion Companion = new Companion();
    /**
     * Created lazily by getCachedView; maps view ids to the views found for them.
     */
    private HashMap viewCache;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_ps_crop;
    }

    @Override
    protected void initViews() {
        // When loadPictureExtra() returns true, initViews stops here and none of the bar, image or
        // ratio setup below runs.
        if (loadPictureExtra()) {
            return;
        }
        ((QMUITopBarLayout) getCachedView(R.id.topBar)).setTitle("裁剪");
        ((QMUITopBarLayout) getCachedView(R.id.topBar)).addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                PsCropActivity.this.finish();
            }
        });
        ((QMUITopBarLayout) getCachedView(R.id.topBar)).addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                // Saving starts straight from this button, with no intermediate step.
                processAndSave();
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
        ((RadioGroup) getCachedView(R.id.rg_crop)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Each checked button sets whether the ratio is fixed and, if fixed, the width:height
            // pair; rb_crop1 frees it.
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                CropImageView cropImage = (CropImageView) getCachedView(R.id.crop_image);
                switch (checkedId) {
                    case R.id.rb_crop1:
                        cropImage.setFixedAspectRatio(false);
                        return;
                    case R.id.rb_crop2:
                        cropImage.setFixedAspectRatio(true);
                        // 10:10 gives a square box.
                        cropImage.setAspectRatio(10, 10);
                        return;
                    case R.id.rb_crop3:
                        cropImage.setFixedAspectRatio(true);
                        cropImage.setAspectRatio(4, 3);
                        return;
                    case R.id.rb_crop4:
                        cropImage.setFixedAspectRatio(true);
                        cropImage.setAspectRatio(4, 5);
                        return;
                    case R.id.rb_crop5:
                        cropImage.setFixedAspectRatio(true);
                        cropImage.setAspectRatio(3, 2);
                        return;
                    case R.id.rb_crop6:
                        cropImage.setFixedAspectRatio(true);
                        cropImage.setAspectRatio(2, 1);
                        return;
                    // Ids other than rb_crop1 to rb_crop6 leave the crop box as it is.
                    default:
                        return;
                }
            }
        });
        showBanner((FrameLayout) getCachedView(R.id.bannerView), (FrameLayout) getCachedView(R.id.bannerView2));
    }

    // Writes the cropped image on a worker thread, then opens the save screen.
    private final void processAndSave() {
        // The loading dialog stays up until the UI-thread callback below dismisses it.
        showDefaultLoading();
        final class SaveCrop implements Function0<Unit> {
            @Override
            public Unit invoke() {
                Context context = PsCropActivity.this.context;
                CropImageView cropImage = (CropImageView) getCachedView(R.id.crop_image);
                // The saved bitmap is whatever getCroppedImage() returns for the current
                // selection.
                Bitmap croppedImage = cropImage.getCroppedImage();
                App app = App.getInstance();
                // The save runs here, off the UI thread; the returned string is what
                // PsSaveActivity receives.
                final String picture = ImageUtils.saveBitmap(context, croppedImage, app.getImgPath());
                // Dialog, launch and finish calls must run on the UI thread, so they are posted
                // back to it.
                runOnUiThread(new Runnable() {
                    public final void run() {
                        dismissLoadingDialog();
                        PsSaveActivity.Companion.launch(PsCropActivity.this.activity, picture);
                        // Finishing after launching means Back from the save screen does not
                        // return to this editor.
                        PsCropActivity.this.finish();
                    }
                });
                return Unit.INSTANCE;
            }
        }
        // Kotlin's thread(): start now, non-daemon, default class loader and name, priority -1
        // meaning the default, running SaveCrop.
        ThreadsKt.thread(true, false, null, null, -1, new SaveCrop());
    }

    // Sizes the crop view to the bitmap's aspect ratio inside the picture frame.
    private final void fitBitmapToLayout(Bitmap bitmap) {
        ((FrameLayout) getCachedView(R.id.fl_picture)).post(new Runnable() {

            public final void run() {
                CropImageView cropImage = (CropImageView) getCachedView(R.id.crop_image);
                FrameLayout flPicture = (FrameLayout) getCachedView(R.id.fl_picture);
                ViewGroup.LayoutParams layoutParams = cropImage.getLayoutParams();
                float bitmapRatio = (((float) bitmap.getWidth()) * 1.0f) / ((float) bitmap.getHeight());
                float viewRatio = (((float) flPicture.getWidth()) * 1.0f) / ((float) flPicture.getHeight());
                int height;
                // If the frame is relatively narrower than the picture, fit to the frame's width,
                // else to its height; e.g. a 1200x900 bitmap (1.33) in a 1080x1200 frame (0.9)
                // gets 1080x810, and a 900x1600 bitmap (0.5625) there gets 675x1200.
                if (viewRatio < bitmapRatio) {
                    layoutParams.width = flPicture.getWidth();
                    height = (int) (((float) flPicture.getWidth()) / bitmapRatio);
                } else {
                    layoutParams.width = (int) (((float) flPicture.getHeight()) * bitmapRatio);
                    height = flPicture.getHeight();
                }
                // height is the frame height or the width-derived value chosen above, so the view
                // keeps the bitmap's ratio.
                layoutParams.height = height;
                cropImage.setLayoutParams(layoutParams);
                cropImage.setImageBitmap(bitmap);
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
