// Stand-in for MagicShow's camera focus view (com.zero.magicshow.core.widget), not served: a focus ring shown where the preview is tapped.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CameraFocusView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 36 * getResources().getDisplayMetrics().density;
    private float focusX, focusY;
    private boolean focusing;

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
    }

    /** Shows the focus ring at (x, y). */
    public void showFocus(float x, float y) {
        focusX = x;
        focusY = y;
        focusing = true;
        invalidate();
    }

    /** Focusing is done: the ring goes away. */
    public void focusDone() {
        focusing = false;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (focusing) {
            canvas.drawCircle(focusX, focusY, radius, paint);
        }
    }
}
