/*
 * A photo-editing hub that keeps a list of image paths as an edit history, with an index marking
 * the one shown in a PhotoView. A horizontal icon list opens one of eleven tool activities, each
 * given the current path. A tool that returns a new path in the "Picture" extra has any later
 * history dropped, its path appended and made current. The qib_redo and qib_undo buttons move the
 * index back and forward, and holding qib_compare shows the original picture. initViews seeds the
 * history with the incoming picture and then calls initListeners, which registers the launcher
 * that openTool uses.
 */
package com.camera.software.rsix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.camera.software.rsix.R;
import com.camera.software.rsix.ResourceIds;
import com.camera.software.rsix.adapter.ResourceIconAdapter;
import com.camera.software.rsix.util.GlideOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PsActivity extends BasePictureActivity {

  public static final Companion companion = new Companion(null);
  private ResourceIconAdapter mPsAdapter;
  private ActivityResultLauncher<Intent> mTurnFun;
  /**
   * Edit history of image paths; index 0 is the original picture added in initViews, later entries
   * come from tool results.
   */
  private final ArrayList<String> mRecordPath = new ArrayList<>();
  /**
   * Index into mRecordPath of the image on screen; loadImage, openTool and the save button all
   * read the entry at this index.
   */
  private int mCurrentPosition;
  /**
   * Lazily created by findCachedView; maps view ids to looked-up views.
   */
  private HashMap viewCache;

  /**
   * The icon order must match openTool's switch: position 0 opens crop, 1 rotate, and so on up to
   * 10 for vignette.
   */
  private final ArrayList<Integer> getToolIcons() {
    return CollectionsKt.arrayListOf(
            R.mipmap.ic_ps_btn01,
            R.mipmap.ic_ps_btn02,
            R.mipmap.ic_ps_btn03,
            R.mipmap.ic_ps_btn04,
            R.mipmap.ic_ps_btn05,
            R.mipmap.ic_ps_btn06,
            R.mipmap.ic_ps_btn07,
            R.mipmap.ic_ps_btn08,
            R.mipmap.ic_ps_btn09,
            R.mipmap.ic_ps_btn10,
            R.mipmap.ic_ps_btn11
    );
  }

  @SuppressLint("ClickableViewAccessibility")
  private final void initListeners() {
    // Both buttons start disabled because the history holds only the original picture.
    QMUIAlphaImageButton qib_redo = (QMUIAlphaImageButton) findCachedView(ResourceIds.qib_redo);
    qib_redo.setEnabled(false);
    QMUIAlphaImageButton qib_undo = (QMUIAlphaImageButton) findCachedView(ResourceIds.qib_undo);
    qib_undo.setEnabled(false);
    ((QMUIAlphaImageButton)findCachedView(ResourceIds.qib_redo)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // qib_redo steps back one entry. Example: three entries at index 2 go to 1 with both
        // buttons enabled; a second press reaches 0 and disables qib_redo.
        mCurrentPosition--;
        if (mCurrentPosition == 0) {
          QMUIAlphaImageButton qib_redo = (QMUIAlphaImageButton) findCachedView(ResourceIds.qib_redo);
          qib_redo.setEnabled(false);
        }
        QMUIAlphaImageButton qib_undo = (QMUIAlphaImageButton) findCachedView(ResourceIds.qib_undo);
        qib_undo.setEnabled(true);
        PsActivity.this.loadImage();
      }
    });
    ((QMUIAlphaImageButton)findCachedView(ResourceIds.qib_undo)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // qib_undo steps forward and disables itself on reaching the last entry, so the index
        // never passes the end of mRecordPath.
        mCurrentPosition++;
        if (mCurrentPosition == mRecordPath.size() - 1) {
          QMUIAlphaImageButton qib_undo = (QMUIAlphaImageButton) findCachedView(ResourceIds.qib_undo);
          qib_undo.setEnabled(false);
        }
        QMUIAlphaImageButton qib_redo = (QMUIAlphaImageButton) findCachedView(ResourceIds.qib_redo);
        qib_redo.setEnabled(true);
        PsActivity.this.loadImage();
      }
    });
    // 按下时显示原图，抬起时恢复编辑后的图片
    ((QMUIAlphaImageButton)findCachedView(ResourceIds.qib_compare)).setOnTouchListener(new View.OnTouchListener() {
      @Override
      public final boolean onTouch(View view, MotionEvent event) {
        // Holding shows image_original and releasing or cancelling restores image_update. Returning
        // false leaves the event to the button's own handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          PhotoView image_update = (PhotoView) findCachedView(ResourceIds.image_update);
          image_update.getAttacher().update();
          ImageView image_original = (ImageView) findCachedView(ResourceIds.image_original);
          image_original.setVisibility(View.VISIBLE);
          image_update.setVisibility(View.GONE);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
          ImageView image_original = (ImageView) findCachedView(ResourceIds.image_original);
          image_original.setVisibility(View.GONE);
          PhotoView image_update = (PhotoView) findCachedView(ResourceIds.image_update);
          image_update.setVisibility(View.VISIBLE);
        }
        return false;
      }
    });
    // openTool launches through this field, so tools can be opened only after initListeners has
    // run.
    ActivityResultLauncher<Intent> mTurnFun =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
      @Override
      public final void onActivityResult(ActivityResult it) {
        // A canceled tool or an empty "Picture" extra leaves the history untouched.
        if (it.getResultCode() == RESULT_OK) {
          Intent data = it.getData();
          String path = data != null ? data.getStringExtra("Picture") : null;
          boolean empty = path == null || path.length() == 0;
          if (!empty){
            // 有新的编辑结果时，丢弃当前位置之后的记录
            if (mCurrentPosition < mRecordPath.size() - 1){
              List sub = mRecordPath.subList(mCurrentPosition+1, mRecordPath.size());
              sub.clear();
            }
            mRecordPath.add(path);
            // The new entry becomes current, so stepping back is possible (qib_redo enabled) and
            // stepping forward is not (qib_undo disabled).
            mCurrentPosition = mRecordPath.size() - 1;
            QMUIAlphaImageButton qib_redo = (QMUIAlphaImageButton) findCachedView(ResourceIds.qib_redo);
            qib_redo.setEnabled(true);
            QMUIAlphaImageButton qib_undo = (QMUIAlphaImageButton) findCachedView(ResourceIds.qib_undo);
            qib_undo.setEnabled(false);
            PsActivity.this.loadImage();
          }
        }
      }
    });
    this.mTurnFun = mTurnFun;
  }

  /**
   * Reloads image_update from the current history entry; using its present drawable as placeholder
   * keeps the previous image visible while Glide loads.
   */
  private final void loadImage() {
    Glide.with(context)
            .load(mRecordPath.get(mCurrentPosition))
            .apply(GlideOptions.options)
            .placeholder(((PhotoView)findCachedView(ResourceIds.image_update)).getDrawable())
            .into((PhotoView)findCachedView(ResourceIds.image_update));
  }

  /**
   * The tool receives the path at the current index, so an edit applies to whatever step the user
   * has moved to. Positions outside 0 to 10 launch nothing.
   */
  private final void openTool(int position) {
    Object current = mRecordPath.get(mCurrentPosition);
    String path = (String)current;
    switch (position){
      case 0:
        mTurnFun.launch(PsCropActivity.Companion.createIntent(context, path));
        break;
      case 1:
        mTurnFun.launch(PsRotateActivity.Companion.start(context, path));
        break;
      case 2:
        mTurnFun.launch(PsFilterActivity.Companion.createIntent(context, path));
        break;
      case 3:
        mTurnFun.launch(PsLightActivity.Companion.createIntent(context, path));
        break;
      case 4:
        mTurnFun.launch(PsTxtActivity.Companion.createIntent(context, path));
        break;
      case 5:
        mTurnFun.launch(PsStickerActivity.Companion.createIntent(context, path));
        break;
      case 6:
        mTurnFun.launch(PsMosaicActivity.Companion.createIntent(context, path));
        break;
      case 7:
        mTurnFun.launch(PsGraffitiActivity.Companion.createIntent(context, path));
        break;
      case 8:
        mTurnFun.launch(PsAdjustActivity.launcher.createIntent(context, path));
        break;
      case 9:
        mTurnFun.launch(PsBlurActivity.Companion.createIntent(context, path));
        break;
      case 10:
        mTurnFun.launch(PsVignetteActivity.Launcher.createIntent(context, path));
        break;
    }
  }

  @Override
  protected int getContentLayoutId() {
      return R.layout.activity_ps;
  }

  @Override
  protected void initViews() {
      // When loadPictureExtra returns true, initViews returns before any view, launcher or history
      // setup.
      if (loadPictureExtra()) return;

      // Registered here so that getSaveLauncher has a launcher when the save button is pressed.
      registerSaveLauncher();

      ((QMUITopBarLayout)findCachedView(ResourceIds.topbar)).setTitle("图片美化");
      ((QMUITopBarLayout)findCachedView(ResourceIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
              onBackPressed();
          }
      });

      ((QMUITopBarLayout)findCachedView(ResourceIds.topbar)).addRightImageButton(R.mipmap.ic_ps_save, R.id.top_bar_right_image).setOnClickListener(new View.OnClickListener() {
          @Override
          public final void onClick(View view) {
              // Saving hands PsSaveActivity the image at the current index, not necessarily the
              // newest entry.
              ActivityResultLauncher<Intent> it = getSaveLauncher();
              PsSaveActivity.Launcher saveCompanion = PsSaveActivity.Companion;
              Context ctx = context;
              Object current = mRecordPath.get(mCurrentPosition);
              it.launch(saveCompanion.createIntent(ctx, (String)current));
          }
      });
      // Seeds the history with the incoming picture at index 0 before the listeners read
      // mRecordPath; loadBitmap then shows it in both image views, or a failure tip on the top
      // bar.
      mRecordPath.add(getPicture());
      loadBitmap(new Function1<Bitmap, Unit>() {
          public final void apply(Bitmap it) {
              ((ImageView)findCachedView(ResourceIds.image_original)).setImageBitmap(it);
              ((PhotoView)findCachedView(ResourceIds.image_update)).setImageBitmap(it);
          }

          @Override
          public Unit invoke(Bitmap bitmap) {
              this.apply(bitmap);
              return Unit.INSTANCE;
          }
      }, new Function0<Unit>() {
          public final void showError() {
              PsActivity.this.showFailTip((QMUITopBarLayout) PsActivity.this.findCachedView(ResourceIds.topbar), "图片错误");
          }

          @Override
          public Unit invoke() {
              this.showError();
              return Unit.INSTANCE;
          }
      });
      mPsAdapter = new ResourceIconAdapter(getToolIcons());
      // Registering qib_item as a child click id lets taps on it reach the listener with the item
      // position.
      mPsAdapter.addChildClickViewIds(R.id.qib_item);
      mPsAdapter.setOnItemChildClickListener(new OnItemChildClickListener(){
          @Override
          public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
              openTool(position);
          }
      });
      RecyclerView recyclerPs = (RecyclerView)findCachedView(ResourceIds.recycler_ps);
      recyclerPs.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
      recyclerPs.setAdapter(mPsAdapter);
      mPsAdapter.addSpacingDecoration(20);
      initListeners();
      showBanner((FrameLayout)findCachedView(ResourceIds.container_first), (FrameLayout)findCachedView(ResourceIds.container_second));
  }

  /**
   * Factory holder whose start launches PsActivity with the picture path under the "Picture" key;
   * a null context starts nothing.
   */
  public static final class Companion {
    private Companion() {
    }

    public final void start(Context context, String picture) {
        if (context != null) {
            AnkoInternals.internalStartActivity(context, PsActivity.class, new Pair[]{TuplesKt.to("Picture", picture)});
        }
    }

    /**
     * Takes a marker argument that is never read and delegates to the private constructor.
     */
    public Companion(DefaultConstructorMarker marker) {
        this();
    }
  }

  /**
   * Static accessors expose the private context, history and index to code outside this class.
   */
  public static final Context getContext(PsActivity activity) {
      return activity.context;
  }

  public static final ArrayList getRecordPath(PsActivity activity) {
      return activity.mRecordPath;
  }

  public static final int getCurrentPosition(PsActivity activity) {
      return activity.mCurrentPosition;
  }

  public static final void refreshPreview(PsActivity activity) {
      activity.loadImage();
  }

  /**
   * Changes only the index; button states and the preview stay as they were until refreshPreview
   * or loadImage runs.
   */
  public static final void setCurrentPosition(PsActivity activity, int position) {
      activity.mCurrentPosition = position;
  }

  public static final void showTip(PsActivity activity, View view, String tip) {
      activity.showFailTip(view, tip);
  }

  public static final void openToolAt(PsActivity activity, int at) {
      activity.openTool(at);
  }


  /**
   * Looks a view up once and caches it by id. A null lookup result is stored, but get returns null
   * for it, so that id is searched again on the next call.
   */
  public View findCachedView(int id) {
      if (this.viewCache == null) {
          this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
          view = this.findViewById(id);
          this.viewCache.put(id, view);
      }

      return view;
  }
}
