/*
 * Runs a photo adjustment screen. The picture is loaded into a GL-backed MagicImageView sized to
 * fit its frame, a radio group picks one of six adjustments, and one shared two-line seek bar
 * edits the selected one. Each adjustment keeps its raw slider position in its own field, so
 * switching tabs restores the slider. When a drag stops, computeFilterValue turns that position
 * into the filter parameter sent to the image view with adjustType. saveAndFinish captures the
 * rendered image on a worker thread, saves it and returns its path as the activity result, while
 * views come from findCachedView, which memoises findViewById.
 */
package com.camera.software.rsix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.camera.software.rsix.App;
import com.camera.software.rsix.R;
import com.camera.software.rsix.ResourceIds;
import com.camera.software.rsix.util.ImageUtils;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.core.widget.TwoLineSeekBar;

import lib.filter.base.render.filter.type.FilterType;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.math.MathKt;

import java.util.HashMap;

/**
 * 调整
 */
public final class PsAdjustActivity extends BaseActivity {
    /**
     * Filter type sent with every value from the seek bar; the radio listener sets it on each tab
     * change, so it stays in step with the checked button.
     */
    private FilterType adjustType = FilterType.BRIGHTNESS;
    /**
     * Raw slider positions, one per adjustment, in slider units (-100..100, hue 0..360) rather
     * than filter parameters; computeFilterValue writes them and the radio listener reads them
     * back.
     */
    private float brightness;
    /**
     * Starts at -50, the same default the contrast slider is given and the value the confirm
     * button treats as unchanged; changing one means changing all three.
     */
    private float contrast = -50.0f;
    private float exposure;
    private float hue;
    private float saturation;
    private float sharpening;
    /**
     * Created lazily by findCachedView; keys are boxed view ids.
     */
    private HashMap viewCache;

    /**
     * Stateless intent factory reached through the static launcher field; the private constructor
     * leaves that field's instance as the only one.
     */
    public static final class Launcher {
        private Launcher() {
        }

        public final Intent createIntent(Context context, String picture) {
            Intent intent = new Intent(context, PsAdjustActivity.class);
            // The picture path travels under the key "Picture", so whatever reads the intent must
            // use the same key.
            intent.putExtra("Picture", picture);
            return intent;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_ps_adjust;
    }

    @Override
    protected void initViews() {
        if (!loadPictureExtra()) {
            ((QMUITopBarLayout) findCachedView(ResourceIds.top_bar)).setTitle("调整");
            ((QMUITopBarLayout) findCachedView(ResourceIds.top_bar)).addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    finish();
                }
            });
            ((QMUITopBarLayout) findCachedView(ResourceIds.top_bar)).addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Nothing changed from the defaults: leave without a result
                    if (contrast == -50.0f && exposure == 0.0f && saturation == 0.0f && sharpening == 0.0f && brightness == 0.0f && hue == 0.0f) {
                        finish();
                    } else {
                        showInterstitialAd();
                    }
                }
            });
            // Kotlin function object for the loadBitmap success callback; the Lambda superclass
            // takes the arity, 1 here, and invoke returns Unit.INSTANCE as Function1 requires.
            final class OnBitmapLoaded extends Lambda<Unit> implements Function1<Bitmap, Unit> {
                OnBitmapLoaded() {
                    super(1);
                }

                public final void onLoaded(Bitmap bitmap) {
                    showPreview(bitmap);
                }

                @Override
                public Unit invoke(Bitmap bitmap) {
                    onLoaded(bitmap);
                    return Unit.INSTANCE;
                }
            }
            // Failure callback for loadBitmap, arity 0; it shows the error tip anchored on the top
            // bar.
            final class OnLoadFailed extends Lambda<Unit> implements Function0<Unit> {
                OnLoadFailed() {
                    super(0);
                }

                public final void execute() {
                    PsAdjustActivity psAdjustActivity = PsAdjustActivity.this;
                    psAdjustActivity.showFailTip(
                            (QMUITopBarLayout) psAdjustActivity.findCachedView(ResourceIds.top_bar),
                            "图片错误");
                }

                @Override
                public Unit invoke() {
                    execute();
                    return Unit.INSTANCE;
                }
            }
            loadBitmap(new OnBitmapLoaded(), new OnLoadFailed());
            showBanner((FrameLayout) findCachedView(ResourceIds.container_first), (FrameLayout) findCachedView(ResourceIds.container_second));
            setupAdjustControls();
        }
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        ((QMUITopBarLayout) findCachedView(ResourceIds.top_bar)).post(new Runnable() {
            @Override
            public final void run() {
                saveAndFinish();
            }
        });
    }

    /**
     * Shows a loading dialog, then on a new worker thread captures the image view, waits, and
     * saves the bitmap under App's image path. Back on the UI thread it closes the dialog and
     * finishes with an intent built from the saved path.
     */
    private final void saveAndFinish() {
        showDefaultLoading();
        final class SaveTask extends Lambda<Unit> implements Function0<Unit> {
            SaveTask() {
                super(0);
            }

            public final void execute() {
                try {
                    int magicImageId = ResourceIds.magic_image;
                    ((MagicImageView) findCachedView(magicImageId)).capture();
                    // The bitmap is read one second after capture() is called on the image view. Keep
                    // this order.
                    Thread.sleep(1000L);
                    Context context = PsAdjustActivity.this.context;
                    MagicImageView magicImageView = (MagicImageView) findCachedView(magicImageId);
                    Bitmap bitmap = magicImageView.getBitmap();
                    App app = App.getInstance();
                    // Saving runs on the worker thread; only the returned path crosses to the UI
                    // thread.
                    final String picture = ImageUtils.saveBitmap(context, bitmap, app.getImgPath());
                    runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            dismissLoadingDialog();
                            // -1 is Activity.RESULT_OK.
                            setResult(-1, createResultIntent(picture));
                            finish();
                        }
                    });
                } catch (InterruptedException e) {
                    // sneakyThrow throws e itself; the throw keyword here only tells the compiler
                    // this path ends.
                    throw PsAdjustActivity.<RuntimeException>sneakyThrow(e);
                }
            }

            @Override
            public Unit invoke() {
                execute();
                return Unit.INSTANCE;
            }
        }
        // Kotlin's thread(): start at once, not a daemon, default class loader and name, and
        // priority -1, which leaves the priority unchanged.
        ThreadsKt.thread(true, false, null, null, -1, new SaveTask());
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked at run time, so the original checked exception
        // propagates as is while callers need no throws clause.
        throw (T) thrown;
    }

    /**
     * Records the raw slider value f for the checked adjustment, converts it to a whole 0..100
     * percent, then to that filter's range. For -100..100 sliders the percent is (f+100)/2
     * rounded: brightness f=0 gives 50, so -0.5+1*50/100 = 0; contrast at its default f=-50 gives
     * 25, so 4*25/100 = 1.0. With no button checked the id is -1, nothing is stored and 0 is
     * returned.
     */
    private final float computeFilterValue(float f) {
        RadioGroup radioGroup = (RadioGroup) findCachedView(ResourceIds.rg_adjust);
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_adjust_brightness:
                this.brightness = f;
                return scaleToRange(MathKt.roundToInt(((f + ((float) 100)) / ((float) 2))), -0.5f, 0.5f);
            case R.id.rb_adjust_contrast:
                this.contrast = f;
                return scaleToRange(MathKt.roundToInt(((f + ((float) 100)) / ((float) 2))), 0.0f, 4.0f);
            case R.id.rb_adjust_exposure:
                this.exposure = f;
                return scaleToRange(MathKt.roundToInt(((f + ((float) 100)) / ((float) 2))), -2.0f, 2.0f);
            case R.id.rb_adjust_hue:
                this.hue = f;
                // Hue has a 0..360 slider, so it is scaled by 100/360 instead: f=180 gives 50 and
                // 360*50/100 = 180 again, but rounding to whole percents snaps to 3.6-degree
                // steps, e.g. f=100 gives 28 and so 100.8.
                return scaleToRange(MathKt.roundToInt(((f * ((float) 100)) / ((float) 360))), 0.0f, 360.0f);
            case R.id.rb_adjust_saturation:
                this.saturation = f;
                return scaleToRange(MathKt.roundToInt(((f + ((float) 100)) / ((float) 2))), 0.0f, 2.0f);
            case R.id.rb_adjust_sharpening:
                this.sharpening = f;
                return scaleToRange(MathKt.roundToInt(((f + ((float) 100)) / ((float) 2))), -4.0f, 4.0f);
            default:
                return 0.0f;
        }
    }

    /**
     * Registers the tab listener before checking brightness, so a change caused by that check runs
     * the listener and configures the slider. Only onSeekStopped touches the image; onSeekChanged
     * just mirrors the value in tv_adjust, so dragging does not re-render on every move.
     */
    private final void setupAdjustControls() {
        ((RadioGroup) findCachedView(ResourceIds.rg_adjust)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                TwoLineSeekBar seekBar;
                float value;
                switch (checkedId) {
                    case R.id.rb_adjust_brightness:
                        adjustType = FilterType.BRIGHTNESS;
                        seekBar = (TwoLineSeekBar) findCachedView(ResourceIds.two_line_seek_bar);
                        // Each tab calls reset, setRange, then setValue on the one shared seek
                        // bar; the third setRange argument equals that field's starting value (0,
                        // or -50 for contrast).
                        seekBar.reset();
                        seekBar.setRange(-100, 100, 0, 1.0f);
                        value = brightness;
                        break;
                    case R.id.rb_adjust_contrast:
                        adjustType = FilterType.CONTRAST;
                        seekBar = (TwoLineSeekBar) findCachedView(ResourceIds.two_line_seek_bar);
                        seekBar.reset();
                        seekBar.setRange(-100, 100, -50, 1.0f);
                        value = contrast;
                        break;
                    case R.id.rb_adjust_exposure:
                        adjustType = FilterType.EXPOSURE;
                        seekBar = (TwoLineSeekBar) findCachedView(ResourceIds.two_line_seek_bar);
                        seekBar.reset();
                        seekBar.setRange(-100, 100, 0, 1.0f);
                        value = exposure;
                        break;
                    case R.id.rb_adjust_hue:
                        adjustType = FilterType.HUE;
                        seekBar = (TwoLineSeekBar) findCachedView(ResourceIds.two_line_seek_bar);
                        seekBar.reset();
                        // Hue alone spans 0..360, matching its separate scaling in
                        // computeFilterValue.
                        seekBar.setRange(0, 360, 0, 1.0f);
                        value = hue;
                        break;
                    case R.id.rb_adjust_saturation:
                        adjustType = FilterType.SATURATION;
                        seekBar = (TwoLineSeekBar) findCachedView(ResourceIds.two_line_seek_bar);
                        seekBar.reset();
                        seekBar.setRange(-100, 100, 0, 1.0f);
                        value = saturation;
                        break;
                    case R.id.rb_adjust_sharpening:
                        adjustType = FilterType.SHARPEN;
                        seekBar = (TwoLineSeekBar) findCachedView(ResourceIds.two_line_seek_bar);
                        seekBar.reset();
                        seekBar.setRange(-100, 100, 0, 1.0f);
                        value = sharpening;
                        break;
                    default:
                        // Unknown ids leave adjustType, the slider and the label untouched.
                        return;
                }
                // Restores the stored raw position, so returning to a tab shows its earlier
                // setting.
                seekBar.setValue(value);
                TextView textView = (TextView) findCachedView(ResourceIds.tv_adjust);
                textView.setText(String.valueOf(value));
            }
        });
        ((RadioGroup) findCachedView(ResourceIds.rg_adjust)).check(R.id.rb_adjust_brightness);
        TwoLineSeekBar twoLineSeekBar = (TwoLineSeekBar) findCachedView(ResourceIds.two_line_seek_bar);
        twoLineSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
            // Uses the checked tab's conversion together with adjustType; the radio listener keeps
            // both pointing at the same adjustment.
            @Override
            public void onSeekStopped(float value, float step) {
                ((MagicImageView) findCachedView(ResourceIds.magic_image)).setAdjustValue(computeFilterValue(value), adjustType);
            }

            @Override
            public void onSeekChanged(float value, float step) {
                TextView textView = (TextView) findCachedView(ResourceIds.tv_adjust);
                textView.setText(String.valueOf(value));
            }
        });
    }

    /**
     * Linear map of percent onto [min, max]. 0 gives min, 100 gives max, and 50 on -2..2 gives 0.
     * Values outside 0..100 extrapolate past the range.
     */
    private final float scaleToRange(int percent, float min, float max) {
        return min + (((max - min) * ((float) percent)) / ((float) 100));
    }

    /**
     * setZOrderOnTop(false) keeps the GL surface below the window so other views can draw over it;
     * the sizing is posted to fl_picture so it runs after that frame has been laid out and has a
     * real size.
     */
    private final void showPreview(final Bitmap bitmap) {
        ((MagicImageView) findCachedView(ResourceIds.magic_image)).setZOrderOnTop(false);
        ((FrameLayout) findCachedView(ResourceIds.fl_picture)).post(new Runnable() {
            @Override
            public final void run() {
                // Fit the preview inside fl_picture while keeping the bitmap's aspect ratio
                GLSurfaceView magicImageView = (MagicImageView) findCachedView(ResourceIds.magic_image);
                ViewGroup.LayoutParams layoutParams = magicImageView.getLayoutParams();
                float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
                FrameLayout pictureLayout = (FrameLayout) findCachedView(ResourceIds.fl_picture);
                float layoutWidth = pictureLayout.getWidth();
                int height;
                // A bitmap wider than the frame fills the width: 4000x3000 (1.33) in a 1080x1200
                // frame (0.9) gives 1080x810, while 3000x4000 (0.75) takes the else branch and
                // gets 900x1200.
                if (ratio > layoutWidth / pictureLayout.getHeight()) {
                    layoutParams.width = pictureLayout.getWidth();
                    height = (int) (pictureLayout.getWidth() / ratio);
                } else {
                    layoutParams.width = (int) (ratio * pictureLayout.getHeight());
                    height = pictureLayout.getHeight();
                }
                layoutParams.height = height;
                magicImageView.setLayoutParams(layoutParams);
                ((MagicImageView) findCachedView(ResourceIds.magic_image)).setImageBitmap(bitmap);
                ((MagicImageView) findCachedView(ResourceIds.magic_image)).setFilter(FilterType.IMAGE_ADJUST);
            }
        });
    }

    /**
     * Memoises findViewById per id. A missing view is stored as null, and since get then returns
     * null the lookup simply repeats next time. Nothing here clears the cache, so entries stay for
     * the activity's lifetime.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Shared Launcher instance; callers build the start intent with launcher.createIntent(context,
     * path).
     */
    public static final PsAdjustActivity.Launcher launcher = new Launcher();
}
