// Stand-in for DegreeSeekBar of the puzzle library (com.xiaopo.flying.puzzle), not served: a ruler dragged
// sideways to pick a whole value within a range.
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DegreeSeekBar extends View {

    public interface ScrollingListener {
        void onScrollStart();

        void onScroll(int currentDegrees);

        void onScrollEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int minDegrees = 0;
    private int maxDegrees = 30;
    private float currentDegrees;
    private float lastX;
    private ScrollingListener scrollingListener;

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
    }

    public void setCurrentDegrees(int degrees) {
        currentDegrees = degrees;
        invalidate();
    }

    public void setDegreeRange(int min, int max) {
        minDegrees = min;
        maxDegrees = max;
        invalidate();
    }

    public void setScrollingListener(ScrollingListener listener) {
        scrollingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                if (scrollingListener != null) {
                    scrollingListener.onScrollStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The ruler follows the finger: dragging to the left brings higher values to the centre.
                int before = Math.round(currentDegrees);
                currentDegrees -= (event.getX() - lastX) / (8 * density);
                currentDegrees = Math.max(minDegrees, Math.min(maxDegrees, currentDegrees));
                lastX = event.getX();
                if (Math.round(currentDegrees) != before && scrollingListener != null) {
                    scrollingListener.onScroll(Math.round(currentDegrees));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollingListener != null) {
                    scrollingListener.onScrollEnd();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        float base = getHeight() - 4 * density;
        paint.setStrokeWidth(density);
        paint.setColor(Color.GRAY);
        for (int degrees = minDegrees; degrees <= maxDegrees; degrees++) {
            float x = centre + (degrees - currentDegrees) * 8 * density;
            float tick = (degrees % 5 == 0 ? 12 : 6) * density;
            canvas.drawLine(x, base - tick, x, base, paint);
        }
        paint.setColor(Color.parseColor("#4E58F5"));
        paint.setStrokeWidth(2 * density);
        canvas.drawLine(centre, base - 16 * density, centre, base, paint);
        canvas.drawText(String.valueOf(Math.round(currentDegrees)), centre, base - 20 * density, paint);
    }
}
