// Stand-in for PhotoView's PhotoViewAttacher (com.github.chrisbanes.photoview), not served: zoom/drag matrix.
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {
    /**
     * Zoom is fixed at 1x to 3x here; the library's attacher lets setMinimumScale() and
     * setMaximumScale() change these limits.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ImageView view;
    private final Matrix base = new Matrix();
    private final Matrix user = new Matrix();
    private final Matrix shown = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    PhotoViewAttacher(ImageView view) {
        this.view = view;
        scaleDetector = new ScaleGestureDetector(view.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles between fitted and 2x in this stub; the library steps through
                // its minimum, medium and maximum scales.
                zoomBy(getScale() > 1.01f ? 1f / getScale() : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Drag stops when the finger lifts; the library keeps a fast swipe sliding as a
                // fling.
                user.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
    }

    /** Fits the picture into the view (centred, whole picture visible) and drops any zoom. */
    public void update() {
        Drawable drawable = view.getDrawable();
        int width = contentWidth();
        int height = contentHeight();
        base.reset();
        user.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && width > 0 && height > 0) {
            base.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // While zoomed, a pager or scroller around the view must leave the drag to it.
        if (v.getParent() != null) {
            // Parent interception stays off whenever zoomed; the library can hand the drag back to
            // a pager at the picture's edge.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f || event.getPointerCount() > 1);
        }
        return true;
    }

    private float getScale() {
        float[] values = new float[9];
        user.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float x, float y) {
        float scale = getScale();
        factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
        user.postScale(factor, factor, x, y);
        apply();
    }

    // Keeps the picture over the view: centred on an axis where it is smaller, no gaps where it is larger.
    private void apply() {
        Drawable drawable = view.getDrawable();
        if (drawable != null) {
            shown.set(base);
            shown.postConcat(user);
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            shown.mapRect(rect);
            user.postTranslate(correction(rect.left, rect.right, contentWidth()),
                    correction(rect.top, rect.bottom, contentHeight()));
        }
        shown.set(base);
        shown.postConcat(user);
        view.setImageMatrix(shown);
    }

    private int contentWidth() {
        return view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
    }

    private int contentHeight() {
        return view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
    }

    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
