// Stand-in for MagicShow's two-line seek bar (com.zero.magicshow.core.widget), not served: a track marked from the default to the value.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TwoLineSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private float min = 0f;
    private float max = 100f;
    private float start = 0f;
    private float step = 1f;
    private float value = 0f;
    private OnSeekChangeListener listener;

    /** onSeekStopped(value, step) when the thumb is let go; onSeekChanged(value, step) on every change while it moves. */
    public interface OnSeekChangeListener {
        void onSeekStopped(float value, float step);

        void onSeekChanged(float value, float step);
    }

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to the default value. */
    public void reset() {
        value = start;
        invalidate();
    }

    /** Range, default value and step. */
    public void setRange(int min, int max, int start, float step) {
        this.min = min;
        this.max = max;
        this.start = start;
        this.step = step;
        value = start;
        invalidate();
    }

    public void setValue(float value) {
        this.value = Math.max(min, Math.min(max, value));
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (40 * density), heightMeasureSpec));
    }

    private float radius() {
        return 10 * density;
    }

    private float toX(float v) {
        return radius() + (getWidth() - 2 * radius()) * (v - min) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(radius(), y, getWidth() - radius(), y, paint);
        paint.setColor(0xFF00C8C8);
        canvas.drawLine(toX(start), y, toX(value), y, paint);
        canvas.drawCircle(toX(start), y, 3 * density, paint);
        canvas.drawCircle(toX(value), y, radius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float v = min + (event.getX() - radius()) / (getWidth() - 2 * radius()) * (max - min);
        v = Math.max(min, Math.min(max, min + Math.round((v - min) / step) * step));
        if (v != value) {
            value = v;
            invalidate();
            if (listener != null) {
                listener.onSeekChanged(value, step);
            }
        }
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
            listener.onSeekStopped(value, step);
        }
        return true;
    }
}
