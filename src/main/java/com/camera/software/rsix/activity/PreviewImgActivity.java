/*
 * Shows the picture from getPicture() in a zoomable PhotoView, with a back button that closes the
 * screen and a share button that shares the same picture. The bitmap arrives asynchronously
 * through loadBitmap, and if loading fails a failure tip appears on the top bar instead. Views are
 * reached through findViewCached, which keeps each looked-up View in a lazily created map.
 */
package com.camera.software.rsix.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.camera.software.rsix.R;
import com.camera.software.rsix.ResourceIds;
import com.camera.software.rsix.util.ShareUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.HashMap;

public final class PreviewImgActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_preview_img;
    }

    @Override
    protected void initViews() {
        // When loadPictureExtra() returns true, no buttons, image or banner are set up.
        if (!loadPictureExtra()) {
            ((QMUITopBarLayout) findViewCached(ResourceIds.top_bar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    finish();
                }
            });
            ((QMUITopBarLayout) findViewCached(ResourceIds.top_bar)).addRightTextButton("分享", R.id.top_bar_right_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The share button uses the picture's path, not the bitmap shown, so it works
                    // even before the bitmap has loaded.
                    ShareUtils.share(context, getPicture());
                }
            });
            loadBitmap(new Function1<Bitmap, Unit>() {
                @Override
                public Unit invoke(Bitmap bitmap) {
                    onBitmap(bitmap);
                    return Unit.INSTANCE;
                }

                public final void onBitmap(Bitmap bitmap) {
                    ((PhotoView) findViewCached(ResourceIds.photo_view)).setImageBitmap(bitmap);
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
            showBanner((FrameLayout) findViewCached(ResourceIds.fl_ad_first), (FrameLayout) findViewCached(ResourceIds.fl_ad_second));
        }
    }

    /**
     * Calls findViewById only on the first request for an id and returns the stored View after
     * that; a null lookup is stored but repeated on the next call.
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
