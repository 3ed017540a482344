/*
 * Builds a photo collage screen from a layout type, piece count, theme id and a list of picked
 * pictures passed in the intent, and finishes at once if any of them is missing. After initViews
 * validates the extras, it builds a PuzzleLayout, gives it to a SquarePuzzleView, and later loads
 * every picture with Glide; the pieces are added in selection order once the layout's area count
 * is reached. A row of text buttons acts on the selected piece (replace, rotate, flip) or switches
 * a shared seek bar between line width and corner radian, and a color panel sets the background.
 * All handlers reach views through one lazily built id cache. The save path, started from a posted
 * permission request in onViewReady, draws the view into a bitmap, writes it on a worker thread
 * and opens the save screen with the file path.
 */
package com.camera.software.rsix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.camera.software.rsix.App;
import com.camera.software.rsix.R;
import com.camera.software.rsix.ResourceIds;
import com.camera.software.rsix.util.ImageUtils;
import com.camera.software.rsix.util.PermissionHelper;
import com.camera.software.rsix.view.ColorPickerView;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickMediaContract;
import com.quexin.pickmedialib.PickMediaParams;
import com.quexin.pickmedialib.PickMediaResult;
import com.xiaopo.flying.puzzle.DegreeSeekBar;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleUtils;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

/**
 * One onClick serves all seven bottom buttons, because setupColorPickers registers this activity
 * as each button's listener.
 */
public final class JigsawActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Color.rgb(0, 255, 255) packs to an opaque value with zero red and full green and blue. Both
     * the puzzle background and the middle swatch of color_list start from it, so the two match
     * before the user picks anything.
     */
    private final int backgroundColor = Color.rgb(0, 255, 255);
    private PuzzleLayout mPuzzleLayout;
    /**
     * Set only on the valid-extras path of initViews. onClick reads it, and the button listeners
     * are attached on that same path, so any click that reaches the replace branch finds it set.
     */
    private ActivityResultLauncher<PickMediaParams> mPickerImg;
    /**
     * Raw map from boxed view id to View. getViewById creates it on first use, and it lives as
     * long as the activity.
     */
    private HashMap viewCache;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_jigsaw;
    }

    /**
     * Sets up the top bar first, then validates the extras. Everything after the check (banner,
     * picker registration, puzzle layout, seek bar, save launcher, button and color listeners)
     * happens only when all four extras are present.
     */
    @Override
    protected void initViews() {
        ((QMUITopBarLayout) getViewById(ResourceIds.top_bar)).setTitle("拼图");
        ((QMUITopBarLayout) getViewById(ResourceIds.top_bar)).addLeftBackImageButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        JigsawActivity.this.finish();
                    }
                });
        ((QMUITopBarLayout) getViewById(ResourceIds.top_bar)).addRightImageButton(com.camera.software.rsix.R.mipmap.ic_ps_save, com.camera.software.rsix.R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               showInterstitialAd();
            }
        });
        // Each int extra defaults to -1, so -1 marks an extra that was never supplied. For
        // example, a launch without ThemeId gives themeId -1, the check below fails, and the
        // activity finishes without showing a puzzle.
        Intent intent = this.getIntent();
        final int type = intent.getIntExtra("Type", -1);
        final int pieceSize = intent.getIntExtra("PieceSize", -1);
        int themeId = intent.getIntExtra("ThemeId", -1);
        final ArrayList<MediaModel> mediaModels = intent.getParcelableArrayListExtra("MediaModel");
        if (mediaModels != null && !(mediaModels.isEmpty()) && type != -1 && pieceSize != -1 && themeId != -1) {
            showBanner((FrameLayout) getViewById(ResourceIds.ad_container1), (FrameLayout) getViewById(ResourceIds.ad_container2));
            // The picker launcher is registered here, during initViews, because androidx requires
            // result launchers to be registered before the activity reaches the started state.
            ActivityResultLauncher<PickMediaParams> pickerLauncher = JigsawActivity.this.registerForActivityResult(new PickMediaContract(), new ActivityResultCallback<PickMediaResult>() {
                @Override
                public final void onActivityResult(PickMediaResult it) {
                    // A cancelled pick does nothing. Only the first picked item is used, even when
                    // several are returned.
                    if (it.isPicked()) {
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(JigsawActivity.this).asBitmap();
                        Object firstData = it.getResultData().get(0);
                        requestBuilder.load(((MediaModel) firstData).getPath());
                        requestBuilder.into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadCleared(Drawable placeHolder) {
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                ((SquarePuzzleView) getViewById(ResourceIds.puzzle_view)).replace(resource, "");
                            }
                        });
                    }
                }
            });

            mPickerImg = pickerLauncher;
            // The layout comes from the three validated ints, and its area count is what
            // loadImages compares against before adding pieces.
            this.mPuzzleLayout = PuzzleUtils.getPuzzleLayout(type, pieceSize, themeId);
            SquarePuzzleView puzzleView = (SquarePuzzleView) this.getViewById(ResourceIds.puzzle_view);
            puzzleView.setPuzzleLayout(mPuzzleLayout);
                // The call is posted so that loading starts after initViews has returned, on the
                // UI thread, once the view is attached.
                puzzleView.post(new Runnable() {
                    @Override
                    public final void run() {
                        loadImages(mediaModels);
                    }
                });
            // The seek bar starts at the view's current line size with a 0 to 30 range, matching
            // what the line-width button sets when it opens.
            DegreeSeekBar degreeSeekBar = (DegreeSeekBar) getViewById(ResourceIds.degree_seek_bar);
            degreeSeekBar.setCurrentDegrees(((SquarePuzzleView) getViewById(ResourceIds.puzzle_view)).getLineSize());
            degreeSeekBar.setDegreeRange(0, 30);
            degreeSeekBar.setScrollingListener(new DegreeSeekBar.ScrollingListener() {
                @Override
                public void onScroll(int degree) {
                    // Negative positions are clamped to 0, so neither mode ever gets a negative
                    // value.
                    if (degree < 0) {
                        degree = 0;
                    }
                    // The mode comes from which button is selected. In line mode, 0 turns off both
                    // inner and outer lines; for example, 5 turns both on and sets the line size
                    // to 5.
                    if (((QMUIAlphaTextView) getViewById(ResourceIds.qtv_puzzle5)).isSelected()) {
                        SquarePuzzleView pv = (SquarePuzzleView) getViewById(ResourceIds.puzzle_view);
                        pv.setNeedDrawLine((degree > 0));
                        pv.setNeedDrawOuterLine((degree > 0));
                        pv.setLineSize(degree);
                    }

                    // In radian mode the integer value becomes the piece radian. onClick deselects
                    // one mode button whenever it selects the other, so at most one of these two
                    // branches acts on a scroll.
                    if (((QMUIAlphaTextView) getViewById(ResourceIds.qtv_puzzle6)).isSelected()) {
                        SquarePuzzleView pv = (SquarePuzzleView) getViewById(ResourceIds.puzzle_view);
                        pv.setPieceRadian((float) degree);
                    }

                }

                @Override
                public void onScrollEnd() {
                }

                @Override
                public void onScrollStart() {
                }
            });
            // This base-class registration must run here so that saveJigsawImage can later get the
            // launcher from getSaveLauncher.
            registerSaveLauncher();
            setupColorPickers();
        } else {
            // Any missing extra or an empty picture list ends the screen here.
            this.finish();
        }
    }

    @Override
    protected void onViewReady() {
        // The base hook runs first. The posted request then starts the chain that ends in
        // saveJigsawImage.
        super.onViewReady();
        ((QMUITopBarLayout) getViewById(ResourceIds.top_bar)).post(new Runnable() {
            @Override
            public final void run() {
                // The save runs only after the permission is granted. The request is posted so it
                // is issued after the base class hook has run.
                PermissionHelper.requestPermission(JigsawActivity.this, new PermissionHelper.PermissionCallback() {
                            @Override
                            public final void onGranted() {
                                saveJigsawImage();
                            }
                        }
                        , "android.permission.MANAGE_EXTERNAL_STORAGE");
            }
        });
    }

    // Looks up a view by id once and caches it for later calls.
    public View getViewById(int id) {
        // Views are looked up with findViewById once and then served from the map. An id with no
        // view stores null, so that lookup repeats on each call and still returns null.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Buttons are matched by identity against the cached views. The first four need a piece being
     * handled by the puzzle view; without one, a failure tip is shown on the top bar and nothing
     * changes.
     */
    @Override
    public void onClick(View v) {
        if (v == (QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle1)) {
            if (((SquarePuzzleView) this.getViewById(ResourceIds.puzzle_view)).getHandlingPiece() != null) {
                // Default picker params are used. The result arrives in the callback registered in
                // initViews, which swaps the bitmap.
                this.mPickerImg.launch(new PickMediaParams());
            } else {
                this.showFailTip((QMUITopBarLayout) this.getViewById(ResourceIds.top_bar), "请先选中要替换的图片");
            }
        } else if (v == (QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle2)) {
            if (((SquarePuzzleView) this.getViewById(ResourceIds.puzzle_view)).getHandlingPiece() != null) {
                ((SquarePuzzleView) this.getViewById(ResourceIds.puzzle_view)).rotate(90.0F);
            } else {
                this.showFailTip((QMUITopBarLayout) this.getViewById(ResourceIds.top_bar), "请先选中要旋转的图片");
            }
        } else if (v == (QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle3)) {
            if (((SquarePuzzleView) this.getViewById(ResourceIds.puzzle_view)).getHandlingPiece() != null) {
                ((SquarePuzzleView) this.getViewById(ResourceIds.puzzle_view)).flipHorizontally();
            } else {
                this.showFailTip((QMUITopBarLayout) this.getViewById(ResourceIds.top_bar), "请先选中要镜像的图片");
            }
        } else if (v == (QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle4)) {
            if (((SquarePuzzleView) this.getViewById(ResourceIds.puzzle_view)).getHandlingPiece() != null) {
                ((SquarePuzzleView) this.getViewById(ResourceIds.puzzle_view)).flipVertically();
            } else {
                this.showFailTip((QMUITopBarLayout) this.getViewById(ResourceIds.top_bar), "请先选中要翻转的图片");
            }
        } else {
            // Buttons five and six share one seek bar as line-width and radian modes, and button
            // seven toggles the color panel cl_jigsaw. Choosing a mode deselects the other mode
            // and closes the color panel, so only one control is active at a time.
            if (v == (QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle5)) {
                ((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle6)).setSelected(false);
                if (((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle7)).isSelected()) {
                    ((ConstraintLayout) this.getViewById(ResourceIds.cl_jigsaw)).setVisibility(View.GONE);
                    ((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle7)).setSelected(false);
                }

                // Tapping the active mode again hides the bar with INVISIBLE, which keeps its
                // space in the layout, and clears the selection.
                if (((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle5)).isSelected()
                        && ((DegreeSeekBar) this.getViewById(ResourceIds.degree_seek_bar)).getVisibility() == View.VISIBLE) {
                    ((DegreeSeekBar) this.getViewById(ResourceIds.degree_seek_bar)).setVisibility(View.INVISIBLE);
                    ((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle5)).setSelected(false);
                    // Returning here skips the code below that would show the bar again.
                    return;
                }

                ((DegreeSeekBar) this.getViewById(ResourceIds.degree_seek_bar)).setVisibility(View.VISIBLE);
                ((DegreeSeekBar) this.getViewById(ResourceIds.degree_seek_bar)).setCurrentDegrees(((SquarePuzzleView) this.getViewById(ResourceIds.puzzle_view)).getLineSize());
                ((DegreeSeekBar) this.getViewById(ResourceIds.degree_seek_bar)).setDegreeRange(0, 30);

                ((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle5)).setSelected(true);
            } else if (v == (QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle6)) {
                ((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle5)).setSelected(false);
                if (((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle7)).isSelected()) {
                    ((ConstraintLayout) this.getViewById(ResourceIds.cl_jigsaw)).setVisibility(View.GONE);
                    ((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle7)).setSelected(false);
                }

                if (((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle6)).isSelected()
                        && ((DegreeSeekBar) this.getViewById(ResourceIds.degree_seek_bar)).getVisibility() == View.VISIBLE) {
                    ((DegreeSeekBar) this.getViewById(ResourceIds.degree_seek_bar)).setVisibility(View.INVISIBLE);
                    ((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle6)).setSelected(false);
                    return;
                }

                // Radian mode seeds the bar from the current radian cut to an int, so 12.7 shows
                // as 12. The range is widened to 0 to 100, whereas line mode uses 0 to 30.
                DegreeSeekBar seekBar = (DegreeSeekBar) this.getViewById(ResourceIds.degree_seek_bar);
                SquarePuzzleView puzzleView = (SquarePuzzleView) this.getViewById(ResourceIds.puzzle_view);
                seekBar.setCurrentDegrees((int) puzzleView.getPieceRadian());
                ((DegreeSeekBar) this.getViewById(ResourceIds.degree_seek_bar)).setVisibility(View.VISIBLE);
                ((DegreeSeekBar) this.getViewById(ResourceIds.degree_seek_bar)).setDegreeRange(0, 100);

                ((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle6)).setSelected(true);
            } else if (v == (QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle7)) {
                // Opening or closing the color panel hides the seek bar with GONE and clears both
                // mode flags. As a result, onScroll changes nothing while the panel is in use.
                if (((DegreeSeekBar) this.getViewById(ResourceIds.degree_seek_bar)).getVisibility() == View.VISIBLE) {
                    ((DegreeSeekBar) this.getViewById(ResourceIds.degree_seek_bar)).setVisibility(View.GONE);
                    ((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle5)).setSelected(false);
                    ((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle6)).setSelected(false);
                }
                QMUIAlphaTextView puzzle7 = (QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle7);
                // This flips the selected state, and the panel's visibility follows the new state.
                puzzle7.setSelected(!((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle7)).isSelected());
                ConstraintLayout jigsawLayout = (ConstraintLayout) this.getViewById(ResourceIds.cl_jigsaw);
                jigsawLayout.setVisibility(((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle7)).isSelected() ? View.VISIBLE : View.GONE);
            }

        }
    }

    /**
     * Besides the two color listeners, this wires all seven buttons to onClick, so it must run
     * before any button is usable.
     */
    private final void setupColorPickers() {
        ((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle1)).setOnClickListener(this);
        ((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle2)).setOnClickListener(this);
        ((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle3)).setOnClickListener(this);
        ((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle4)).setOnClickListener(this);
        ((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle5)).setOnClickListener(this);
        ((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle6)).setOnClickListener(this);
        ((QMUIAlphaTextView) this.getViewById(ResourceIds.qtv_puzzle7)).setOnClickListener(this);
        ((ColorPickerView) this.getViewById(ResourceIds.color_picker)).setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                ((ColorPickerView) JigsawActivity.this.getViewById(ResourceIds.color_list)).setColors(Color.BLACK, color, Color.WHITE);
                ((SquarePuzzleView) JigsawActivity.this.getViewById(ResourceIds.puzzle_view)).setBackgroundColor(((ColorPickerView) JigsawActivity.this.getViewById(ResourceIds.color_list)).getColor());
            }

            @Override
            public void onStopTrackingTouch(ColorPickerView picker) {
            }

            @Override
            public void onStartTrackingTouch(ColorPickerView picker) {
            }
        });
        ((SquarePuzzleView) this.getViewById(ResourceIds.puzzle_view)).setBackgroundColor(backgroundColor);
        ((ColorPickerView) this.getViewById(ResourceIds.color_list)).setColors(Color.BLACK, backgroundColor, Color.WHITE);
        ((ColorPickerView) this.getViewById(ResourceIds.color_list)).setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onColorChanged(ColorPickerView picker, int color) {
                ((SquarePuzzleView) JigsawActivity.this.getViewById(ResourceIds.puzzle_view)).setBackgroundColor(color);
            }

            @Override
            public void onStopTrackingTouch(ColorPickerView picker) {
            }

            @Override
            public void onStartTrackingTouch(ColorPickerView picker) {
            }
        });
    }

    /**
     * This is called once from the post in initViews. Each picture gets its own Glide request, and
     * the shared map collects results by index until the count matches the layout.
     */
    private final void loadImages(final ArrayList<MediaModel> result) {
        // The dialog stays up until the count check below passes and dismisses it.
        this.showLoadingDialog("正在加载图片...");
        // Keyed by the picture's place in the selection, so the pieces follow the user's order.
        final TreeMap<Integer, Bitmap> bitmaps = new TreeMap<>();

        // Each callback captures its own copy of the index, so every bitmap is stored under its
        // own position in the selection.
        for (int i = 0; i < result.size(); i++) {
            final int index = i;
            RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap().load(result.get(i).getPath());
            requestBuilder.into(new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable placeHolder) {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // A failed load still fills its slot, with the error picture, so a broken file
                    // does not stop the count from reaching the layout's area count.
                    bitmaps.put(index, BitmapFactory.decodeResource(JigsawActivity.this.getResources(), R.mipmap.ic_picture_error));
                    // Pieces are added only when the number of finished loads equals the layout's
                    // area count. With fewer images than areas, the loading dialog is never
                    // dismissed and nothing is added. With more, pieces are added once at that
                    // count and later results are ignored. Bitmaps are kept in selection order,
                    // whatever order the loads finish in.
                    if (bitmaps.size() == mPuzzleLayout.getAreaCount()) {
                        JigsawActivity.this.dismissLoadingDialog();
                        ((SquarePuzzleView) JigsawActivity.this.getViewById(ResourceIds.puzzle_view)).addPieces(new ArrayList<>(bitmaps.values()));
                    }
                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // Glide delivers target callbacks on the main thread, so the map is only
                    // touched from that thread.
                    bitmaps.put(index, resource);
                    if (bitmaps.size() == mPuzzleLayout.getAreaCount()) {
                        JigsawActivity.this.dismissLoadingDialog();
                        ((SquarePuzzleView) JigsawActivity.this.getViewById(ResourceIds.puzzle_view)).addPieces(new ArrayList<>(bitmaps.values()));
                    }
                }
            });
        }
    }

    /**
     * Saving takes a snapshot of what the view currently shows. The handling piece is cleared
     * first, and then the view is drawn straight onto a bitmap canvas.
     */
    private final void saveJigsawImage() {
        ((SquarePuzzleView) this.getViewById(ResourceIds.puzzle_view)).clearHandling();
        ((SquarePuzzleView) this.getViewById(ResourceIds.puzzle_view)).invalidate();
        SquarePuzzleView puzzleView = (SquarePuzzleView) this.getViewById(ResourceIds.puzzle_view);
        int width = puzzleView.getWidth();
        puzzleView = (SquarePuzzleView) this.getViewById(ResourceIds.puzzle_view);
        // The bitmap matches the view's current size at 4 bytes per pixel; a 1080 by 1080 view
        // needs 4,665,600 bytes. The view must already be laid out, because createBitmap rejects a
        // zero width or height.
        final Bitmap bitmap = Bitmap.createBitmap(width, puzzleView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ((SquarePuzzleView) this.getViewById(ResourceIds.puzzle_view)).draw(canvas);
        this.showDefaultLoading();
        // Kotlin's thread starts a non-daemon thread at once, with no name and the default
        // priority, since -1 leaves the priority unset. The file write therefore stays off the UI
        // thread.
        ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
            @Override
            public final Unit invoke() {
                // The returned path of the written file is handed to the UI step below.
                final String picture = ImageUtils.saveBitmap(JigsawActivity.this.context, bitmap, App.getInstance().getCacheTempPath());
                // Dismissing the dialog and launching the next screen are UI work, so they are
                // posted back to the main thread.
                JigsawActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        JigsawActivity.this.dismissLoadingDialog();
                        ActivityResultLauncher<Intent> saveLauncher = JigsawActivity.this.getSaveLauncher();
                        PsSaveActivity.Launcher companion = PsSaveActivity.Companion;
                        Context context = JigsawActivity.this.context;
                        // The save screen is built from the file path and opened through the
                        // launcher registered in initViews.
                        saveLauncher.launch(companion.createIntent(context, picture));
                    }
                });
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * This is the only instance, because the constructor is private. Callers open the screen
     * through it.
     */
    public static final JigsawActivity.Launcher launcher = new JigsawActivity.Launcher();

    public static final class Launcher {
        /**
         * A null context is ignored. The four keys match the ones initViews reads, so leaving one
         * out gets a -1 default there, and the activity finishes.
         */
        public final void start(Context context, int type, int pieceSize, int themeId, ArrayList<MediaModel> model) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, JigsawActivity.class, new Pair[]{TuplesKt.to("Type", type), TuplesKt.to("PieceSize", pieceSize), TuplesKt.to("ThemeId", themeId), TuplesKt.to("MediaModel", model)});
            }

        }

        private Launcher() {
        }
    }
}
