// Stand-in for MagicShow's mask shape view (com.zero.magicshow.widget), not served: an ImageView clipped to a shape's alpha.
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MaskShapeView extends AppCompatImageView {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint clearPaint = new Paint();
    private final RectF maskRect = new RectF();
    private Bitmap maskShape;

    public MaskShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** The shape whose alpha the picture is clipped to, fitted in the centre; null shows the whole picture. */
    public void setMaskShape(Bitmap shape) {
        maskShape = shape;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maskShape == null) {
            super.onDraw(canvas);
            return;
        }
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        float s = Math.min((float) getWidth() / maskShape.getWidth(), (float) getHeight() / maskShape.getHeight());
        float w = maskShape.getWidth() * s, h = maskShape.getHeight() * s;
        maskRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        canvas.drawBitmap(maskShape, null, maskRect, maskPaint);
        // Outside the fitted shape nothing is kept either.
        canvas.drawRect(0, 0, getWidth(), maskRect.top, clearPaint);
        canvas.drawRect(0, maskRect.bottom, getWidth(), getHeight(), clearPaint);
        canvas.drawRect(0, 0, maskRect.left, getHeight(), clearPaint);
        canvas.drawRect(maskRect.right, 0, getWidth(), getHeight(), clearPaint);
        canvas.restoreToCount(save);
    }
}
