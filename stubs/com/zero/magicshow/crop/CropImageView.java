// Stand-in for MagicShow's crop view (com.zero.magicshow.crop), not served: a draggable crop window over a bitmap.
package com.zero.magicshow.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF image = new RectF();
    private final RectF crop = new RectF();
    private final float touchSlop = 24 * getResources().getDisplayMetrics().density;
    private Bitmap bitmap;
    private boolean fixed;
    private float ratio = 1f;
    private int corner = -1;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        reset();
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixed = fixed;
        if (fixed) {
            reset();
        }
    }

    public void setAspectRatio(int x, int y) {
        ratio = (float) x / y;
        if (fixed) {
            reset();
        }
    }

    /** The part of the bitmap under the crop window, in the bitmap's own pixels. */
    public Bitmap getCroppedImage() {
        float s = bitmap.getWidth() / image.width();
        int left = Math.max(0, Math.round((crop.left - image.left) * s));
        int top = Math.max(0, Math.round((crop.top - image.top) * s));
        int w = Math.min(bitmap.getWidth() - left, Math.max(1, Math.round(crop.width() * s)));
        int h = Math.min(bitmap.getHeight() - top, Math.max(1, Math.round(crop.height() * s)));
        return Bitmap.createBitmap(bitmap, left, top, w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        reset();
    }

    // Fits the bitmap in the view and puts the largest window (of the ratio, when fixed) in its centre.
    private void reset() {
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        float s = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * s, h = bitmap.getHeight() * s;
        image.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        if (fixed) {
            w = Math.min(image.width(), image.height() * ratio);
            h = w / ratio;
        }
        crop.set(image.centerX() - w / 2, image.centerY() - h / 2, image.centerX() + w / 2, image.centerY() + h / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, image, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(image.left, image.top, image.right, crop.top, paint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, paint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, paint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawRect(crop, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                corner = -1;
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - cornerX(i), y - cornerY(i)) < touchSlop) {
                        corner = i;
                    }
                }
                lastX = x;
                lastY = y;
                return bitmap != null;
            case MotionEvent.ACTION_MOVE:
                if (corner >= 0) {
                    resize(x, y);
                } else if (crop.contains(lastX, lastY)) {
                    float dx = Math.max(image.left - crop.left, Math.min(image.right - crop.right, x - lastX));
                    float dy = Math.max(image.top - crop.top, Math.min(image.bottom - crop.bottom, y - lastY));
                    crop.offset(dx, dy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    // Corners 0..3: left-top, right-top, right-bottom, left-bottom.
    private float cornerX(int i) {
        return i == 0 || i == 3 ? crop.left : crop.right;
    }

    private float cornerY(int i) {
        return i < 2 ? crop.top : crop.bottom;
    }

    // Moves the dragged corner; the opposite corner stays put.
    private void resize(float x, float y) {
        float ax = cornerX((corner + 2) % 4), ay = cornerY((corner + 2) % 4);
        boolean left = x < ax, up = y < ay;
        float maxW = left ? ax - image.left : image.right - ax;
        float maxH = up ? ay - image.top : image.bottom - ay;
        float min = touchSlop * 2;
        float w = Math.min(maxW, Math.max(min, Math.abs(x - ax)));
        float h = Math.min(maxH, Math.max(min, Math.abs(y - ay)));
        if (fixed) {
            h = w / ratio;
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        crop.set(left ? ax - w : ax, up ? ay - h : ay, left ? ax : ax + w, up ? ay : ay + h);
        corner = (left ? (up ? 0 : 3) : (up ? 1 : 2));
    }
}
