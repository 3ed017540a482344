/*
 * Lets the user paint a mosaic over a picture and passes the result to the save screen. When
 * loadPictureExtra reports false, initViews wires the top bar and loads the bitmap. It also links
 * the seek bar and the undo and redo buttons to the MosaicView. After a successful load,
 * fitImageToFrame sizes the MosaicView to the picture frame and gives it the bitmap. saveMosaic
 * writes the view's bitmap to the app's temp cache path on a worker thread, then on the UI thread
 * launches PsSaveActivity with the returned path and finishes. Views are fetched through
 * findCachedView, which keeps each lookup in a map keyed by id.
 */
package com.camera.software.rsix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.camera.software.rsix.App;
import com.camera.software.rsix.R;
import com.camera.software.rsix.ResourceIds;
import com.camera.software.rsix.util.ImageUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.widget.MosaicView;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PsMosaicActivity extends BaseActivity {
  /**
   * Static launcher whose two methods both put the picture string under the "Picture" extra key.
   */
  public static final MosaicLauncher Companion = new MosaicLauncher();
  /**
   * Created on first use by findCachedView and filled with one entry per looked-up view id.
   */
  private HashMap viewCache;

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_ps_mosaic;
  }

  @Override
  protected void initViews() {
    // When loadPictureExtra reports true, setup stops here: no listeners, no bitmap load and no
    // banner are set up.
    if (this.loadPictureExtra()) {
      return;
    }

    ((QMUITopBarLayout)this.findCachedView(ResourceIds.top_bar)).setTitle("马赛克");
    ((QMUITopBarLayout)this.findCachedView(ResourceIds.top_bar)).addLeftImageButton(
        R.mipmap.ic_ps_cancel, R.id.top_bar_left_image
    ).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        PsMosaicActivity.this.finish();
      }
    });
    ((QMUITopBarLayout)this.findCachedView(ResourceIds.top_bar)).addRightImageButton(
        R.mipmap.ic_ps_sure, R.id.top_bar_right_image
    ).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // The confirm button only calls showInterstitialAd here; saving is started from
        // onViewReady through saveMosaic.
        PsMosaicActivity.this.showInterstitialAd();
      }
    });
    // On success the bitmap goes to fitImageToFrame; on failure a fail tip is shown against the
    // top bar.
    this.loadBitmap(new Function1<Bitmap, Unit>() {
      @Override
      public Unit invoke(Bitmap bitmap) {
        this.call(bitmap);
        return Unit.INSTANCE;
      }

      public final void call(Bitmap it) {
        PsMosaicActivity.this.fitImageToFrame(it);
      }
    }, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        this.call();
        return Unit.INSTANCE;
      }

      public final void call() {
        PsMosaicActivity.this.showFailTip((QMUITopBarLayout)PsMosaicActivity.this.findCachedView(ResourceIds.top_bar), "图片错误");
      }
    });
    ((SeekBar)this.findCachedView(ResourceIds.sb_size)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      // The shown size is the seek bar progress plus 10
      @Override
      @SuppressLint({"SetTextI18n"})
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label follows the drag on every change, so progress 40 shows 50 at once.
        TextView sizeText = (TextView)PsMosaicActivity.this.findCachedView(ResourceIds.tv_size);
        sizeText.setText(String.valueOf(progress + 10));
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // The brush size reaches the MosaicView only when the drag ends, using the same +10 offset
        // so it matches the label; progress 0 gives a size of 10.0.
        MosaicView mosaic = (MosaicView)PsMosaicActivity.this.findCachedView(ResourceIds.mosaic);
        SeekBar sizeBar = (SeekBar)PsMosaicActivity.this.findCachedView(ResourceIds.sb_size);
        mosaic.setMosaicSize((float)(sizeBar.getProgress() + 10));
      }
    });
    ((QMUIAlphaImageButton)this.findCachedView(ResourceIds.ib_undo)).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            ((MosaicView)PsMosaicActivity.this.findCachedView(ResourceIds.mosaic)).undo();
          }
        }
    );
    ((QMUIAlphaImageButton)this.findCachedView(ResourceIds.ib_redo)).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            ((MosaicView)PsMosaicActivity.this.findCachedView(ResourceIds.mosaic)).redo();
          }
        }
    );
    // Both the top and bottom frames are handed to showBanner.
    this.showBanner((FrameLayout)this.findCachedView(ResourceIds.fl_top), (FrameLayout)this.findCachedView(ResourceIds.fl_bottom));
  }

  @Override
  protected void onViewReady() {
    // After the base class runs, saveMosaic is posted to the top bar's queue, so it runs later on
    // the UI thread rather than inside this call.
    super.onViewReady();
    ((QMUITopBarLayout)this.findCachedView(ResourceIds.top_bar)).post(new Runnable() {
      @Override
      public final void run() {
        PsMosaicActivity.this.saveMosaic();
      }
    });
  }

  // Saves the mosaic image on a background thread, then opens the save screen
  private final void saveMosaic() {
    MosaicView mosaic = (MosaicView)this.findCachedView(ResourceIds.mosaic);
    // When hasMosaic() is false, nothing is written and the screen just closes.
    if (mosaic.hasMosaic()) {
      // The loading dialog stays up until the worker posts back and dismisses it.
      this.showDefaultLoading();
      // Kotlin thread arguments: start at once, not a daemon, no class loader, no name, and
      // priority -1 for the default.
      ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
        @Override
        public Unit invoke() {
          this.call();
          return Unit.INSTANCE;
        }

        public final void call() {
          Context context = PsMosaicActivity.this.context;
          MosaicView mosaicView = (MosaicView)PsMosaicActivity.this.findCachedView(ResourceIds.mosaic);
          Bitmap imageBitmap = mosaicView.getImageBitmap();
          App app = App.getInstance();
          // saveBitmap writes into the app's temp cache directory and returns the path that the
          // save screen receives.
          final String picturePath = ImageUtils.saveBitmap(context, imageBitmap, app.getCacheTempPath());
          // Dismissing the dialog, launching the save screen and finishing touch the UI, so they
          // are posted back to the UI thread in that order.
          PsMosaicActivity.this.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
              PsMosaicActivity.this.dismissLoadingDialog();
              PsSaveActivity.Companion.launch(PsMosaicActivity.this.activity, picturePath);
              PsMosaicActivity.this.finish();
            }
          });
        }
      });
    } else {
      this.finish();
    }

  }

  // Sizes the mosaic view to fit the frame while keeping the bitmap's aspect ratio
  private final void fitImageToFrame(final Bitmap bitmap) {
    ((FrameLayout)this.findCachedView(ResourceIds.fl_picture)).post(new Runnable() {
      @Override
      public final void run() {
        ViewGroup.LayoutParams lp = ((MosaicView)PsMosaicActivity.this.findCachedView(ResourceIds.mosaic)).getLayoutParams();
        // This runs inside a post on the frame, so the frame's width and height are read later on
        // the UI thread, not during initViews.
        float bitmapWidth = (float)bitmap.getWidth();
        float bitmapHeight = (float)bitmap.getHeight();
        float bitmapRatio = bitmapWidth / bitmapHeight;
        FrameLayout frame = (FrameLayout)PsMosaicActivity.this.findCachedView(ResourceIds.fl_picture);
        float frameWidth = (float)frame.getWidth();
        float frameHeight = (float)frame.getHeight();
        float frameRatio = frameWidth / frameHeight;
        // A bitmap that is wider in proportion than the frame fills the frame's width; otherwise
        // it fills the height. A 4000x3000 bitmap (ratio 1.33) in a 1080x1500 frame (0.72) gets
        // 1080x810, and a 1000x2000 bitmap (0.5) gets 750x1500.
        if (bitmapRatio > frameRatio) {
          lp.width = frame.getWidth();
          lp.height = (int)((float)frame.getWidth() / bitmapRatio);
        } else {
          lp.width = (int)((float)frame.getHeight() * bitmapRatio);
          lp.height = frame.getHeight();
        }

        MosaicView mosaic = (MosaicView)PsMosaicActivity.this.findCachedView(ResourceIds.mosaic);
        // The changed params object is set back on the view so the new size takes effect.
        mosaic.setLayoutParams(lp);
        mosaic.setImageBitmap(bitmap);
      }
    });
  }

  /**
   * Returns the view for id and calls findViewById only when the map has no non-null entry. A null
   * result is stored too, but get then returns null again, so an id with no view is searched for
   * on every call.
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

  public static final class MosaicLauncher {
    private MosaicLauncher() {
    }

    public final void start(Context context, String picture) {
      // A null context makes start do nothing.
      if (context != null) {
        AnkoInternals.internalStartActivity(context, PsMosaicActivity.class, new Pair[]{TuplesKt.to("Picture", picture)});
      }
    }

    /**
     * Builds the same "Picture" extra as start but leaves starting the activity to the caller.
     */
    public final Intent createIntent(Context context, String picture) {
      Intent intent = new Intent(context, PsMosaicActivity.class);
      intent.putExtra("Picture", picture);
      return intent;
    }
  }
}
