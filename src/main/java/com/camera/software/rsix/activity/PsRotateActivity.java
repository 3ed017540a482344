/*
 * Lets the user rotate and mirror a picture and passes the result to the save screen. The field
 * originalBitmap keeps the loaded picture, and the field bitmap holds the current edit. The rotate
 * and flip buttons replace bitmap with a newly transformed bitmap and show it in the PhotoView,
 * and reset points bitmap back at originalBitmap. The confirm button runs saveRotatedBitmap, which
 * writes the current bitmap to the app's temp cache path on a worker thread. Back on the UI thread
 * it launches PsSaveActivity with that path and finishes.
 */
package com.camera.software.rsix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;

import com.camera.software.rsix.App;
import com.camera.software.rsix.R;
import com.camera.software.rsix.ResourceIds;
import com.camera.software.rsix.util.ImageUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PsRotateActivity extends BaseActivity {
  /**
   * Static launcher that only builds the Intent.
   */
  public static final RotateLauncher Companion = new RotateLauncher();
  /**
   * Set by the load callback; the reset button shows this bitmap again.
   */
  private Bitmap originalBitmap;
  /**
   * Current edited bitmap. It stays null until loading succeeds, which is why each edit button and
   * the save step check it first.
   */
  private Bitmap bitmap;
  private HashMap viewCache;

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_ps_rotate;
  }

  @Override
  protected void initViews() {
    // When loadPictureExtra reports true, none of the buttons below are wired.
    if (this.loadPictureExtra()) {
      return;
    }

    ((QMUITopBarLayout)this.findCachedView(ResourceIds.top_bar)).setTitle("旋转");
    ((QMUITopBarLayout)this.findCachedView(ResourceIds.top_bar)).addLeftImageButton(
        R.mipmap.ic_ps_cancel, R.id.top_bar_left_image
    ).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        PsRotateActivity.this.finish();
      }
    });
    ((QMUITopBarLayout)this.findCachedView(ResourceIds.top_bar)).addRightImageButton(
        R.mipmap.ic_ps_sure, R.id.top_bar_right_image
    ).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        PsRotateActivity.this.saveRotatedBitmap();
      }
    });
    // On success the loaded bitmap becomes the original, and the result of createBitmap becomes
    // the working bitmap; on failure a fail tip is shown against the top bar.
    this.loadBitmap(new Function1<Bitmap, Unit>() {
      @Override
      public Unit invoke(Bitmap loaded) {
        this.call(loaded);
        return Unit.INSTANCE;
      }

      public final void call(Bitmap it) {
        PsRotateActivity.this.originalBitmap = it;
        // Work on a copy so the original stays available for reset
        Bitmap copy = Bitmap.createBitmap(PsRotateActivity.this.originalBitmap);
        PsRotateActivity.this.bitmap = copy;
        ((PhotoView)PsRotateActivity.this.findCachedView(ResourceIds.photo_view)).setImageBitmap(PsRotateActivity.this.bitmap);
      }
    }, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        this.call();
        return Unit.INSTANCE;
      }

      public final void call() {
        PsRotateActivity.this.showFailTip((QMUITopBarLayout)PsRotateActivity.this.findCachedView(ResourceIds.top_bar), "图片错误");
      }
    });
    ((QMUIAlphaImageButton)this.findCachedView(ResourceIds.ib_reset)).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            // Every rotation and flip is discarded in one step by pointing the working field back
            // at the original.
            PsRotateActivity.this.bitmap = PsRotateActivity.this.originalBitmap;
            ((PhotoView)PsRotateActivity.this.findCachedView(ResourceIds.photo_view)).setImageBitmap(PsRotateActivity.this.bitmap);
          }
        }
    );
    ((QMUIAlphaImageButton)this.findCachedView(ResourceIds.ib_rotate)).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            // Each tap rotates by a fixed -90 degrees from the current bitmap, so turns add up and
            // four taps return to the start. Without a loaded picture there is nothing to turn.
            if (PsRotateActivity.this.bitmap == null) {
              return;
            }
            Bitmap rotated = ImageUtils.rotateBitmap(PsRotateActivity.this.bitmap, -90);
            PsRotateActivity.this.bitmap = rotated;
            ((PhotoView)PsRotateActivity.this.findCachedView(ResourceIds.photo_view)).setImageBitmap(PsRotateActivity.this.bitmap);
          }
        }
    );
    ((QMUIAlphaImageButton)this.findCachedView(ResourceIds.ib_flip_horizontal)).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            if (PsRotateActivity.this.bitmap == null) {
              return;
            }
            // Two flips in a row give back the starting image.
            PsRotateActivity.this.bitmap = PsRotateActivity.this.flipHorizontal(PsRotateActivity.this.bitmap);
            ((PhotoView)PsRotateActivity.this.findCachedView(ResourceIds.photo_view)).setImageBitmap(PsRotateActivity.this.bitmap);
          }
        }
    );
    ((QMUIAlphaImageButton)this.findCachedView(ResourceIds.ib_flip_vertical)).setOnClickListener(
        new View.OnClickListener() {
          @Override
          public final void onClick(View it) {
            if (PsRotateActivity.this.bitmap == null) {
              return;
            }
            PsRotateActivity.this.bitmap = PsRotateActivity.this.flipVertical(PsRotateActivity.this.bitmap);
            ((PhotoView)PsRotateActivity.this.findCachedView(ResourceIds.photo_view)).setImageBitmap(PsRotateActivity.this.bitmap);
          }
        }
    );
    // Both the top and bottom frames are handed to showBanner.
    this.showBanner((FrameLayout)this.findCachedView(ResourceIds.fl_top), (FrameLayout)this.findCachedView(ResourceIds.fl_bottom));
  }

  /**
   * Mirrors left to right: a -1 scale on x is applied over the whole w by h area, and createBitmap
   * returns a new bitmap of the same size with filtering on.
   */
  private final Bitmap flipHorizontal(Bitmap bmp) {
    int w = bmp.getWidth();
    int h = bmp.getHeight();
    Matrix matrix = new Matrix();
    matrix.postScale(-1.0F, 1.0F);
    Bitmap newBmp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
    return newBmp;
  }

  /**
   * Same as flipHorizontal, but the -1 scale is on y, so the image is mirrored top to bottom.
   */
  private final Bitmap flipVertical(Bitmap bmp) {
    int w = bmp.getWidth();
    int h = bmp.getHeight();
    Matrix matrix = new Matrix();
    matrix.postScale(1.0F, -1.0F);
    Bitmap newBmp = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
    return newBmp;
  }

  // Saves the current bitmap on a background thread, then opens the save screen
  private final void saveRotatedBitmap() {
    // Without a loaded picture there is nothing to save.
    if (this.bitmap == null) {
      this.showFailTip((QMUITopBarLayout)this.findCachedView(ResourceIds.top_bar), "图片错误");
      return;
    }
    // The loading dialog stays up until the worker's UI callback dismisses it.
    this.showDefaultLoading();
    // Kotlin thread arguments: start at once, not a daemon, no class loader, no name, and the
    // default priority.
    ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
      @Override
      public Unit invoke() {
        this.call();
        return Unit.INSTANCE;
      }

      public final void call() {
        Context context = PsRotateActivity.this.context;
        // The field is read when the thread runs, so this saves whichever bitmap is current at
        // that moment.
        Bitmap current = PsRotateActivity.this.bitmap;
        App app = App.getInstance();
        final String picturePath = ImageUtils.saveBitmap(context, current, app.getCacheTempPath());
        // Back on the UI thread: close the dialog, open the save screen with the saved path, then
        // finish this screen.
        PsRotateActivity.this.runOnUiThread(new Runnable() {
          @Override
          public final void run() {
            PsRotateActivity.this.dismissLoadingDialog();
            PsSaveActivity.Companion.launch(PsRotateActivity.this.activity, picturePath);
            PsRotateActivity.this.finish();
          }
        });
      }
    });
  }

  /**
   * Returns the view for id and calls findViewById only when the map has no non-null entry; an id
   * with no view is searched for again on each call.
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

  public static final class RotateLauncher {
    private RotateLauncher() {
    }

    /**
     * Only builds an Intent that carries the picture under "Picture"; the caller must start it.
     */
    public final Intent start(Context context, String picture) {
      Intent intent = new Intent(context, PsRotateActivity.class);
      intent.putExtra("Picture", picture);
      return intent;
    }
  }
}
