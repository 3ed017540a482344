/*
 * Lets the user edit a picture through a row of tool icons, keeping a history of picture paths to
 * step back and forward through, and layering a background, a colored mask layer and a
 * shape-masked image. initViews loads the starting picture, seeds the history with it and wires
 * the icon row, whose clicks open tool screens through toolLauncher. A tool that returns a new
 * picture path has it appended by pushRecord, while one that returns mask settings has them merged
 * by applyParams. recordPath and currentPosition are the state shared by the step buttons,
 * refreshMaskImage and launchToolEditor. onViewReady captures the composed frame, saves it on a
 * worker thread and opens the save screen.
 */
package com.camera.software.rsix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.camera.software.rsix.App;
import com.camera.software.rsix.R;
import com.camera.software.rsix.ResourceIds;
import com.camera.software.rsix.adapter.ResourceIconAdapter;
import com.camera.software.rsix.entity.ParamsModel;
import com.camera.software.rsix.util.GlideOptions;
import com.camera.software.rsix.util.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.widget.MaskShapeView;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class MaskActivity extends BaseActivity {
    private ResourceIconAdapter adapter;
    private ParamsModel params = new ParamsModel();
    private ActivityResultLauncher<Intent> toolLauncher;
    /**
     * Paths of every picture version, with the starting picture at index 0; currentPosition
     * indexes the version on screen and the one handed to the next tool.
     */
    private final ArrayList<String> recordPath = new ArrayList<>();
    private int currentPosition;
    /**
     * Maps a view id to its View; it is created on the first lookup in findViewCached.
     */
    private HashMap viewCache;

    /**
     * The order of these icons fixes the index that an icon click passes to launchToolEditor.
     */
    private final ArrayList<Integer> getMaskIcons() {
        return CollectionsKt.arrayListOf(new Integer[]{
                R.mipmap.ic_mask_btn01,
                R.mipmap.ic_space_btn01,
                R.mipmap.ic_space_btn02,
                R.mipmap.ic_space_btn03,
                R.mipmap.ic_space_btn04,
                R.mipmap.ic_space_btn05
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private final void setupListeners() {
        // Both step buttons start disabled because the history holds only the starting picture at
        // this point.
        QMUIAlphaImageButton redoBtn = (QMUIAlphaImageButton) findViewCached(ResourceIds.qib_redo);
        redoBtn.setEnabled(false);
        QMUIAlphaImageButton undoBtn = (QMUIAlphaImageButton) findViewCached(ResourceIds.qib_undo);
        undoBtn.setEnabled(false);
        ((QMUIAlphaImageButton) findViewCached(ResourceIds.qib_redo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // qib_redo moves toward index 0, the older versions, and disables itself on
                // reaching 0 so the index cannot go negative.
                currentPosition = currentPosition - 1;
                if (currentPosition == 0) {
                    findViewCached(ResourceIds.qib_redo).setEnabled(false);
                }
                findViewCached(ResourceIds.qib_undo).setEnabled(true);
                refreshMaskImage();
            }
        });
        ((QMUIAlphaImageButton) findViewCached(ResourceIds.qib_undo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // qib_undo moves toward the newest version and disables itself at the last index;
                // for example, with three paths and position 1 it moves to 2, which equals size
                // minus 1.
                currentPosition = currentPosition + 1;
                if (currentPosition == recordPath.size() - 1) {
                    findViewCached(ResourceIds.qib_undo).setEnabled(false);
                }
                findViewCached(ResourceIds.qib_redo).setEnabled(true);
                refreshMaskImage();
            }
        });
        // Holding the compare button shows the original picture instead of the edited one.
        ((QMUIAlphaImageButton) findViewCached(ResourceIds.qib_compare)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                // Other actions leave the views as they are.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    findViewCached(ResourceIds.image_original).setVisibility(View.VISIBLE);
                    findViewCached(ResourceIds.image_update).setVisibility(View.GONE);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    findViewCached(ResourceIds.image_original).setVisibility(View.GONE);
                    findViewCached(ResourceIds.image_update).setVisibility(View.VISIBLE);
                }
                // Returning false does not consume the touch, so the button's own press handling
                // still runs.
                return false;
            }
        });
        // registerForActivityResult has to be called before the activity reaches the STARTED
        // state, so this registration must stay in the setup path run by initViews.
        toolLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public final void onActivityResult(ActivityResult result) {
                // RESULT_OK: a tool returned a new picture path under "Picture". Result code 1
                // carries only changed mask settings under "Model", with no new picture.
                if (result.getResultCode() == RESULT_OK) {
                    // A missing intent gives a null path, which pushRecord ignores because it
                    // skips empty paths.
                    pushRecord(result.getData() != null ? result.getData().getStringExtra("Picture") : null);
                }
                if (result.getResultCode() == 1 && result.getData() != null) {
                    applyParams(result.getData() != null ? (ParamsModel) result.getData().getParcelableExtra("Model") : null);
                }
            }
        });
    }

    private final void refreshMaskImage() {
        MaskShapeView maskShapeView = (MaskShapeView) findViewCached(ResourceIds.image_update);
        // Using the current drawable as the placeholder keeps the previous version visible while
        // Glide loads the new path; get throws if currentPosition is outside recordPath.
        Glide.with(context).load(this.recordPath.get(this.currentPosition)).apply(GlideOptions.options).placeholder(maskShapeView.getDrawable()).into((MaskShapeView) findViewCached(ResourceIds.image_update));
    }

    private final void showOriginalBitmap(Bitmap bitmap) {
        ((ImageView) findViewCached(ResourceIds.image_original)).setImageBitmap(bitmap);
        ((FrameLayout) findViewCached(ResourceIds.fl_picture)).post(new Runnable() {
            @Override
            public final void run() {
                MaskShapeView maskShapeView = (MaskShapeView) findViewCached(ResourceIds.image_update);
                ViewGroup.LayoutParams layoutParams = maskShapeView.getLayoutParams();
                float ratio = (float) bitmap.getWidth() / ((float) bitmap.getHeight());
                FrameLayout frameLayout = (FrameLayout) findViewCached(ResourceIds.fl_picture);
                // Fits the image inside the frame while keeping its aspect ratio: a 4000x3000
                // bitmap (ratio 1.33) in a 1080x1200 frame (ratio 0.9) is wider, so it gets width
                // 1080 and height 1080 / 1.33 = 810.
                if (ratio > (float) frameLayout.getWidth() / ((float) frameLayout.getHeight())) {
                    layoutParams.width = frameLayout.getWidth();
                    layoutParams.height = (int) (((float) frameLayout.getWidth()) / ratio);
                } else {
                    layoutParams.width = (int) (ratio * ((float) frameLayout.getHeight()));
                    layoutParams.height = frameLayout.getHeight();
                }
                maskShapeView.setLayoutParams(layoutParams);
                maskShapeView.setImageBitmap(bitmap);
            }
        });
    }

    /**
     * Index 0 opens MaskShapeActivity and index 2 opens SpaceCanvasActivity, both given the
     * current mask params; 3 opens PsBlurActivity, 4 opens PsTxtActivity and 5 opens
     * PsStickerActivity. All of them receive the path of the current version, and every result
     * comes back to the toolLauncher callback.
     */
    private final void launchToolEditor(int i) {
        String path = this.recordPath.get(this.currentPosition);
        if (i != 0) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4) {
                        this.toolLauncher.launch(PsTxtActivity.Companion.createIntent(this.context, path));
                        return;
                    } else if (i != 5) {
                        return;
                    }
                    this.toolLauncher.launch(PsStickerActivity.Companion.createIntent(this.context, path));
                    return;
                }
                this.toolLauncher.launch(PsBlurActivity.Companion.createIntent(this.context, path));
                return;
            }
            this.toolLauncher.launch(SpaceCanvasActivity.Companion.create(this.context, path, this.params));
            return;
        }
        this.toolLauncher.launch(MaskShapeActivity.Companion.createIntent(this.context, path, this.params));
    }

    /**
     * Copies only the fields that differ from the current params and updates just the views tied
     * to them, so unchanged settings cause no reload; a null model changes nothing.
     */
    private final void applyParams(ParamsModel paramsModel) {
        if (paramsModel != null) {
            if (this.params.getMaskColor() != paramsModel.getMaskColor()) {
                this.params.setMaskColor(paramsModel.getMaskColor());
                findViewCached(ResourceIds.v_mask).setBackgroundColor(this.params.getMaskColor());
            }
            if (!Objects.equals(this.params.getBg(), paramsModel.getBg())) {
                this.params.setBg(paramsModel.getBg());
                // With no background image, the mask layer is shown fully opaque.
                if (TextUtils.isEmpty(this.params.getBg())) {
                    findViewCached(ResourceIds.iv_bg).setVisibility(View.GONE);
                    findViewCached(ResourceIds.v_mask).setAlpha(1.0f);
                } else {
                    RequestBuilder<Bitmap> builder = Glide.with(this).asBitmap();
                    builder.load(this.params.getBg());
                    // The bitmap is loaded asynchronously, so the background view and the mask
                    // alpha change only once it arrives.
                    CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable drawable) {
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            findViewCached(ResourceIds.iv_bg).setVisibility(View.VISIBLE);
                            ((ImageView) findViewCached(ResourceIds.iv_bg)).setImageBitmap(ImageUtils.createBackground(context, bitmap));
                            // At 0.3 alpha the mask color tints the background image instead of
                            // hiding it.
                            findViewCached(ResourceIds.v_mask).setAlpha(0.3f);
                        }
                    };
                    builder.into(target);
                }
            }
            // The mask shape is only replaced when the position changes, and the mask resource id
            // is copied along with it.
            if (this.params.getMaskPosition() != paramsModel.getMaskPosition()) {
                this.params.setMaskPosition(paramsModel.getMaskPosition());
                this.params.setMask(paramsModel.getMask());
                MaskShapeView maskShapeView = (MaskShapeView) findViewCached(ResourceIds.image_update);
                // Position -1 means no shape is selected, so the shape mask is cleared.
                if (this.params.getMaskPosition() != -1) {
                    maskShapeView.setMaskShape(BitmapFactory.decodeResource(getResources(), this.params.getMask()));
                } else {
                    maskShapeView.setMaskShape((Bitmap) null);
                }
            }
        }
    }

    /**
     * Adding a version after stepping back discards the newer versions first: with [a, b, c] at
     * position 0, entries 1 to 2 are cleared and d is added, giving [a, d] at position 1. Empty or
     * null paths are ignored.
     */
    private final void pushRecord(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (this.currentPosition < this.recordPath.size() - 1) {
                ArrayList<String> arrayList = this.recordPath;
                List<String> subList = arrayList.subList(this.currentPosition + 1, arrayList.size());
                subList.clear();
            }
            this.recordPath.add(path);
            this.currentPosition = this.recordPath.size() - 1;
            // The new version is the newest one, so only stepping back stays possible.
            findViewCached(ResourceIds.qib_redo).setEnabled(true);
            findViewCached(ResourceIds.qib_undo).setEnabled(false);
            refreshMaskImage();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_mask;
    }

    @Override
    protected void initViews() {
        // When loadPictureExtra() returns true, none of the screen below is set up.
        if (!loadPictureExtra()) {
            registerSaveLauncher();
            ((QMUITopBarLayout) findViewCached(ResourceIds.top_bar)).setTitle("图形遮罩");
            ((QMUITopBarLayout) findViewCached(ResourceIds.top_bar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onBackPressed();
                }
            });
            ((QMUITopBarLayout) findViewCached(ResourceIds.top_bar)).addRightImageButton(R.mipmap.ic_ps_save, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    showInterstitialAd();
                }
            });
            // The starting picture becomes history entry 0 before any tool can run, because
            // launchToolEditor and refreshMaskImage read recordPath at currentPosition.
            recordPath.add(getPicture());
            loadBitmap(new Function1<Bitmap, Unit>() {
                @Override
                public Unit invoke(Bitmap bitmap) {
                    onBitmap(bitmap);
                    return Unit.INSTANCE;
                }

                public final void onBitmap(Bitmap bitmap) {
                    showOriginalBitmap(bitmap);
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    onError();
                    return Unit.INSTANCE;
                }

                public final void onError() {
                    showFailTip((QMUITopBarLayout) findViewCached(ResourceIds.top_bar), "图片错误");
                }
            });
            this.adapter = new ResourceIconAdapter(getMaskIcons());
            this.adapter.addChildClickViewIds(R.id.qib_item);
            this.adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public final void onItemChildClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                    launchToolEditor(i);
                }
            });
            RecyclerView recyclerView = (RecyclerView) findViewCached(ResourceIds.recycler_mask);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            recyclerView.setAdapter(this.adapter);
            this.adapter.addSpacingDecoration(20);
            setupListeners();
            showBanner((FrameLayout) findViewCached(ResourceIds.fl_ad_first), (FrameLayout) findViewCached(ResourceIds.fl_ad_second));
        }
    }

    // Captures the edited picture, saves it on a background thread and opens the save screen with it.
    @Override
    protected void onViewReady() {
        super.onViewReady();
        ((QMUITopBarLayout) findViewCached(ResourceIds.top_bar)).post(new Runnable() {
            @Override
            public final void run() {
                showDefaultLoading();
                // Captures fl_picture as laid out, including the background, mask layer and
                // shaped image; views are drawn on the UI thread.
                final Bitmap captureLayout = ImageUtils.captureLayout((FrameLayout) findViewCached(ResourceIds.fl_picture));
                // Kotlin's thread() starts the save at once as a non-daemon thread; priority -1
                // leaves the thread priority unset.
                ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        onTask();
                        return Unit.INSTANCE;
                    }

                    public final void onTask() {
                        Context context = MaskActivity.this.context;
                        App instance = App.getInstance();
                        // The file is written to the app's temporary cache folder and its path is
                        // passed on to the save screen.
                        final String saveBitmap = ImageUtils.saveBitmap(context, captureLayout, instance.getCacheTempPath());
                        // Dismissing the dialog and launching the next screen are UI work, so they
                        // go back to the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                dismissLoadingDialog();
                                getSaveLauncher().launch(PsSaveActivity.Companion.createIntent(MaskActivity.this.context, saveBitmap));
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Looks the id up once with findViewById and returns the stored View afterwards. A null result
     * is stored too, but because the map returns null for it, the next call looks the id up again.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
