/*
 * Hosts a photo editing screen that keeps picture file paths as an edit history, with
 * currentPosition marking the entry shown in image_update. Tapping an icon in the horizontal list
 * opens one of six editors with the current picture through turnLauncher. A returned picture path
 * is added by addRecord, and a returned ParamsModel is applied to the mask, background, padding
 * and frame views by applyParams. Two buttons move currentPosition through the history and reload
 * the picture, and a compare button shows image_original while it is held. Every view lookup goes
 * through findCachedView.
 */
package com.camera.software.rsix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Describe:照片边框编辑
 */
public final class FrameActivity extends BaseEditActivity {


    /**
     * Edit history of picture paths. Entry 0 is the picture loaded in initViews, and each accepted
     * editor result is added after the current entry.
     */
    private final ArrayList<String> recordPath = new ArrayList<>();
    private ResourceIconAdapter frameAdapter;
    /**
     * Index into recordPath of the picture shown. It stays between 0 and recordPath.size() - 1
     * because the two buttons are disabled at the ends.
     */
    private int currentPosition;

    /**
     * Parameters now applied to the views. They are passed to the editors at positions 0 and 2 and
     * changed only through applyParams.
     */
    private ParamsModel params = new ParamsModel();

    /**
     * Shared launcher for all six editors. It is registered in initListeners, so openEditor can be
     * used only after initViews has reached that call.
     */
    private ActivityResultLauncher<Intent> turnLauncher;

    /**
     * Created lazily by findCachedView and maps a view id to its view.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Six icon ids. The list order decides the adapter positions, and openEditor maps those
     * positions 0 to 5 to its editors.
     */
    private ArrayList<Integer> getFrameResIds() {
        return CollectionsKt.arrayListOf(Integer.valueOf(com.camera.software.rsix.R.mipmap.ic_frame_btn01),
                Integer.valueOf(com.camera.software.rsix.R.mipmap.ic_space_btn01), Integer.valueOf(com.camera.software.rsix.R.mipmap.ic_space_btn02),
                Integer.valueOf(com.camera.software.rsix.R.mipmap.ic_space_btn03), Integer.valueOf(com.camera.software.rsix.R.mipmap.ic_space_btn04),
                Integer.valueOf(com.camera.software.rsix.R.mipmap.ic_space_btn05));
    }

    /**
     * Used by the editor result callback to hand the returned path to addRecord.
     */
    public static final void pushPicture(FrameActivity frameActivity, String picture) {
        frameActivity.addRecord(picture);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private final void initListeners() {
        // Both history buttons start disabled because the history then holds only the original
        // picture.
        QMUIAlphaImageButton redoButton = (QMUIAlphaImageButton) findCachedView(ResourceIds.qib_redo);
        redoButton.setEnabled(false);
        QMUIAlphaImageButton undoButton = (QMUIAlphaImageButton) findCachedView(ResourceIds.qib_undo);
        undoButton.setEnabled(false);
        ((QMUIAlphaImageButton) findCachedView(ResourceIds.qib_redo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // qib_redo steps back one entry. Reaching index 0 disables it, and qib_undo is
                // enabled because a later entry now exists.
                --currentPosition;
                if (currentPosition == 0) {
                    QMUIAlphaImageButton qib_redo = (QMUIAlphaImageButton) findCachedView(ResourceIds.qib_redo);
                    qib_redo.setEnabled(false);
                }
                QMUIAlphaImageButton qib_undo = (QMUIAlphaImageButton) findCachedView(ResourceIds.qib_undo);
                qib_undo.setEnabled(true);
                loadCurrentImage();
            }
        });
        ((QMUIAlphaImageButton) findCachedView(ResourceIds.qib_undo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // qib_undo steps forward one entry. It disables itself at the last index, for
                // example at index 2 of a three-entry history.
                ++currentPosition;
                if (currentPosition == recordPath.size() - 1) {
                    QMUIAlphaImageButton qib_undo = (QMUIAlphaImageButton) findCachedView(ResourceIds.qib_undo);
                    qib_undo.setEnabled(false);
                }
                QMUIAlphaImageButton qib_redo = (QMUIAlphaImageButton) findCachedView(ResourceIds.qib_redo);
                qib_redo.setEnabled(true);
                loadCurrentImage();
            }
        });
        // Holding the compare button shows the original picture instead of the edited one
        ((QMUIAlphaImageButton) findCachedView(ResourceIds.qib_compare)).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent it) {
                if (it.getAction() == MotionEvent.ACTION_DOWN) {
                    findCachedView(ResourceIds.image_original).setVisibility(View.VISIBLE);
                    findCachedView(ResourceIds.image_update).setVisibility(View.GONE);
                } else if (it.getAction() == MotionEvent.ACTION_UP || it.getAction() == MotionEvent.ACTION_CANCEL) {
                    findCachedView(ResourceIds.image_original).setVisibility(View.GONE);
                    findCachedView(ResourceIds.image_update).setVisibility(View.VISIBLE);
                }

                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult it) {
                String resultData;
                // The editor sent back a new picture path. A missing intent or extra passes null,
                // which addRecord ignores.
                if (it.getResultCode() == RESULT_OK) {
                    Intent intent = it.getData();
                    if (intent != null) {
                        resultData = intent.getStringExtra("Picture");
                    } else {
                        resultData = null;
                    }
                    pushPicture(FrameActivity.this, resultData);
                }
                // Result code 1 carries a ParamsModel under "Model" instead of a picture. A null
                // model is ignored by applyParams.
                if (it.getResultCode() == 1) {            //修改参数
                    Intent intent = it.getData();
                    ParamsModel resultParams = null;
                    if (intent != null) {
                        resultParams = intent.getParcelableExtra("Model");
                    }
                    applyParams(resultParams);
                }
            }
        });
        this.turnLauncher = launcher;
    }

    private final void loadCurrentImage() {
        // The current picture is loaded asynchronously by Glide.
        RequestBuilder<Drawable> request = Glide.with(context).load(this.recordPath.get(this.currentPosition)).apply(GlideOptions.options);
        ImageView imageUpdate = (ImageView) findCachedView(ResourceIds.image_update);
        // The drawable already shown is used as the placeholder, so the view is not blank while
        // the next history entry loads.
        request.placeholder(imageUpdate.getDrawable()).into((ImageView) findCachedView(ResourceIds.image_update));
    }

    private final void fitPictureLayout(Bitmap bitmap) {
        ((FrameLayout) findCachedView(ResourceIds.fl_picture)).post((Runnable) (new Runnable() {
            @Override
            public final void run() {
                FrameLayout layout = (FrameLayout) findCachedView(ResourceIds.fl_picture);
                ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
                float layoutWidth = (float) layout.getWidth();
                int height;
                // Fits the picture inside the layout while keeping its aspect ratio. A 1000x500
                // bitmap (ratio 2.0) in an 800x800 layout (ratio 1.0) is wider, so it gets width
                // 800 and height 800 / 2.0 = 400. A 500x1000 bitmap (ratio 0.5) gets height 800
                // and width 400.
                if (ratio > layoutWidth / (float) layout.getHeight()) {
                    layoutParams.width = layout.getWidth();
                    height = (int) ((float) layout.getWidth() / ratio);
                } else {
                    layoutParams.width = (int) ((float) layout.getHeight() * ratio);
                    height = layout.getHeight();
                }

                layoutParams.height = height;
                layout.setLayoutParams(layoutParams);
                ((ImageView) findCachedView(ResourceIds.image_original)).setImageBitmap(bitmap);
                ((ImageView) findCachedView(ResourceIds.image_update)).setImageBitmap(bitmap);
            }
        }));
    }

    private final void openEditor(int index) {
        // Each editor receives the picture shown now, not the latest one, so editing from an
        // earlier history entry drops the later entries when the result comes back.
        String path = recordPath.get(currentPosition);

        ActivityResultLauncher<Intent> launcher;
        Intent intent;
        switch(index) {
            case 0:
                launcher = this.turnLauncher;
                intent = FramePhotoActivity.Companion.newIntent(context, path, params);
                break;
            case 1:
                launcher = this.turnLauncher;
                intent = PsFilterActivity.Companion.createIntent(context, path);
                break;
            case 2:
                launcher = this.turnLauncher;
                intent = SpaceCanvasActivity.Companion.create(context, path, params);
                break;
            case 3:
                launcher = this.turnLauncher;
                intent = PsBlurActivity.Companion.createIntent(context, path);
                break;
            case 4:
                launcher = this.turnLauncher;
                intent = PsTxtActivity.Companion.createIntent(context, path);
                break;
            case 5:
                launcher = this.turnLauncher;
                intent = PsStickerActivity.Companion.createIntent(context, path);
                break;
            // Any position outside 0 to 5 launches nothing.
            default:
                return;
        }

        launcher.launch(intent);
    }

    /**
     * Applies only the fields that differ from this.params, so an unchanged value does not reload
     * its view. A null model changes nothing.
     */
    private final void applyParams(ParamsModel paramsModel) {
        if (paramsModel != null) {
            ParamsModel p = paramsModel;

            if (this.params.getMaskColor() != p.getMaskColor()) {
                this.params.setMaskColor(p.getMaskColor());
                findCachedView(ResourceIds.v_mask).setBackgroundColor(this.params.getMaskColor());
            }

            if (!Objects.equals(this.params.getBg(), p.getBg())) {
                this.params.setBg(p.getBg());
                boolean bgEmpty;
                // A null or empty background hides iv_bg and makes the mask fully opaque.
                if (this.params.getBg() != null) {
                    bgEmpty = this.params.getBg().length() == 0;
                } else {
                    bgEmpty = true;
                }

                if (bgEmpty) {
                    ImageView background = (ImageView) findCachedView(ResourceIds.iv_bg);
                    background.setVisibility(View.GONE);
                    View mask = findCachedView(ResourceIds.v_mask);
                    mask.setAlpha(1.0f);
                } else {
                    // The background image loads asynchronously. On success iv_bg shows the bitmap
                    // built by ImageUtils.createBackground, and the mask alpha drops to 0.3 so the
                    // background shows through.
                    RequestBuilder<Bitmap> builder = Glide.with(this).asBitmap();
                    builder.load(this.params.getBg());
                    builder.into(new CustomTarget<Bitmap>() {

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            ImageView background = (ImageView) FrameActivity.this.findCachedView(ResourceIds.iv_bg);
                            background.setVisibility(View.VISIBLE);
                            ((ImageView) FrameActivity.this.findCachedView(ResourceIds.iv_bg)).setImageBitmap(ImageUtils.createBackground(FrameActivity.this.context, resource));
                            View mask = FrameActivity.this.findCachedView(ResourceIds.v_mask);
                            mask.setAlpha(0.3F);
                        }
                    });
                }
            }

            // The padding percentage decides whether padding changed. When it did, the pixel
            // values paddingH and paddingV are copied with it and used as left/right and
            // top/bottom padding.
            if (this.params.getPaddingPercentage() != p.getPaddingPercentage()) {
                this.params.setPaddingPercentage(p.getPaddingPercentage());
                this.params.setPaddingV(p.getPaddingV());
                this.params.setPaddingH(p.getPaddingH());
                ((FrameLayout) findCachedView(ResourceIds.fl_picture)).setPadding(this.params.getPaddingH(), this.params.getPaddingV(), this.params.getPaddingH(), this.params.getPaddingV());
            }

            if (this.params.getFramePosition() != p.getFramePosition()) {
                this.params.setFramePosition(p.getFramePosition());
                this.params.setFrame(p.getFrame());
                // Only a frame position other than -1 makes the frame view visible and sets its
                // resource.
                if (!(this.params.getFramePosition() == -1)) {
                    ImageView frame = (ImageView) findCachedView(ResourceIds.frame);
                    frame.setVisibility(View.VISIBLE);
                    ((ImageView) findCachedView(ResourceIds.frame)).setImageResource(this.params.getFrame());
                }
            }
        }

    }

    private final void addRecord(String picturePath) {
        // A null or empty path adds no history entry.
        boolean empty;
        if (picturePath != null) {
            empty = picturePath.length() == 0;
        } else {
            empty = true;
        }

        if (!empty) {
            // A new edit drops every record after the current one
            if (this.currentPosition < this.recordPath.size() - 1) {
                ArrayList<String> records = this.recordPath;
                List<String> tail = records.subList(this.currentPosition + 1, records.size());
                tail.clear();
            }

            this.recordPath.add(picturePath);
            this.currentPosition = this.recordPath.size() - 1;
            // The new entry is last, so stepping back (qib_redo) is enabled and stepping forward
            // (qib_undo) is not.
            QMUIAlphaImageButton button = (QMUIAlphaImageButton) findCachedView(ResourceIds.qib_redo);
            button.setEnabled(true);
            button = (QMUIAlphaImageButton) findCachedView(ResourceIds.qib_undo);
            button.setEnabled(false);
            this.loadCurrentImage();
        }

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_frame;
    }

    @Override
    protected void initViews() {
        // If loadPictureExtra returns true, setup stops here and none of the listeners, launchers
        // or adapter below are set up.
        if (this.loadPictureExtra()) {
            return;
        }

        // Registered here because the save flow in onViewReady calls getSaveLauncher.
        this.registerSaveLauncher();
        ((QMUITopBarLayout) this.findCachedView(ResourceIds.topbar)).setTitle("照片边框");
        ((QMUITopBarLayout) this.findCachedView(ResourceIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });
        ((QMUITopBarLayout) this.findCachedView(ResourceIds.topbar)).addRightImageButton(R.mipmap.ic_ps_save, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                showInterstitialAd();
            }
        });
        // The starting picture becomes history entry 0, matching currentPosition's initial value
        // of 0.
        this.recordPath.add(this.getPicture());
        // Called by loadBitmap with the loaded bitmap. The arity of 1 given to Lambda matches
        // Function1's single parameter.
        final class BitmapCallback extends Lambda<Unit> implements Function1<Bitmap, Unit> {
            BitmapCallback() {
                super(1);
            }

            public final void onBitmapLoaded(Bitmap it) {
                FrameActivity.this.fitPictureLayout(it);
            }

            @Override
            public Unit invoke(Bitmap bitmap) {
                this.onBitmapLoaded(bitmap);
                return Unit.INSTANCE;
            }
        }

        // Called by loadBitmap when loading fails. It shows a failure tip on the top bar.
        final class ErrorCallback extends Lambda<Unit> implements Function0<Unit> {
            ErrorCallback() {
                super(0);
            }

            public final void onError() {
                FrameActivity.this.showFailTip((QMUITopBarLayout) FrameActivity.this.findCachedView(ResourceIds.topbar), "图片错误");
            }

            @Override
            public Unit invoke() {
                this.onError();
                return Unit.INSTANCE;
            }
        }

        this.loadBitmap(new BitmapCallback(), new ErrorCallback());
        ResourceIconAdapter adapter = new ResourceIconAdapter(getFrameResIds());
        this.frameAdapter = adapter;
        adapter.addChildClickViewIds(R.id.qib_item);
        BaseQuickAdapter<?, ?> baseAdapter = this.frameAdapter;
        // Only taps on the child view qib_item are reported. The item's position selects the
        // editor.
        baseAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
                openEditor(position);
            }
        });
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(ResourceIds.recycler_frame);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(this.frameAdapter);
        ResourceIconAdapter iconAdapter = this.frameAdapter;
        iconAdapter.addSpacingDecoration(20);
        // Registers turnLauncher and the button listeners. It must run after the picture is added
        // to recordPath, because the button handlers read that list.
        this.initListeners();
        this.showBanner((FrameLayout) this.findCachedView(ResourceIds.fl_slot_start), (FrameLayout) this.findCachedView(ResourceIds.fl_slot_end));
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        ((QMUITopBarLayout) this.findCachedView(ResourceIds.topbar)).post((Runnable) (new Runnable() {
            @Override
            public final void run() {
                // fl_content is rendered to a bitmap here on the UI thread; writing the file runs
                // on a new thread while the loading indicator is shown.
                showDefaultLoading();
                // The captured bitmap is final so the background task can read it after this
                // runnable returns.
                final Bitmap bitmap = ImageUtils.captureLayout((FrameLayout) FrameActivity.this.findCachedView(ResourceIds.fl_content));
                final class SaveTask extends Lambda<Unit> implements Function0<Unit> {
                    SaveTask() {
                        super(0);
                    }

                    public final void execute() {
                        Context saveContext = FrameActivity.this.context;
                        App app = App.getInstance();
                        // Writes the bitmap into the app's temporary cache path. The returned file
                        // path is then handed to the save screen.
                        String picturePath = ImageUtils.saveBitmap(saveContext, bitmap, app.getCacheTempPath());
                        // Dismissing the dialog and launching an activity must happen on the UI
                        // thread, so the worker thread posts them back.
                        FrameActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                dismissLoadingDialog();
                                ActivityResultLauncher<Intent> saveLauncher = getSaveLauncher();
                                PsSaveActivity.Launcher companion = PsSaveActivity.Companion;
                                Context launchContext = FrameActivity.this.context;
                                saveLauncher.launch(companion.createIntent(launchContext, picturePath));
                            }
                        });
                    }

                    @Override
                    public Unit invoke() {
                        this.execute();
                        return Unit.INSTANCE;
                    }
                }

                // Kotlin's thread helper starts a non-daemon thread at once, with the default
                // class loader, name and priority, and runs SaveTask on it.
                ThreadsKt.thread(true, false, null, null, -1, new SaveTask());
            }
        }));
    }

    /**
     * Looks up each id with findViewById only on its first request. A null result is stored but
     * reads back as a miss, so it is looked up again on the next request.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }


}
