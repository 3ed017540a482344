/*
 * Draws a rounded horizontal strip filled with a linear gradient across the configured colours,
 * plus a white ring thumb, and turns touches into a colour. Touches set position (0 to 1) through
 * moveTo, which redraws and reports getColor() to the listener. getColor blends linearly between
 * the two neighbouring colours that the position falls between. The gradient shader depends on
 * both the colours and the view size, so it is rebuilt when either changes. Drawing, touch mapping
 * and the shader all inset the track by half the view height, so the thumb circle stays inside the
 * view.
 */
package com.camera.software.rsix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal colour strip: a gradient through the given colours (a hue spectrum by default) with
 * a thumb; touching picks the colour under the finger.
 */
public class ColorPickerView extends View {

    /**
     * On touch down the listener gets a start call, then a colour call on every thumb move,
     * including down and up. It gets a stop call on up or cancel.
     */
    public interface OnColorPickerChangeListener {
        void onColorChanged(ColorPickerView picker, int color);

        void onStartTrackingTouch(ColorPickerView picker);

        void onStopTrackingTouch(ColorPickerView picker);
    }

    /**
     * Seven stops that start and end with red, so the default strip goes once round the hue circle
     * and both ends give the same colour.
     */
    private int[] colors = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    /**
     * Thumb position along the strip, 0 to 1. It stays when the colours change.
     */
    private float position = 0.5f;
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorPickerChangeListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * At least two colours, spread evenly along the strip.
     */
    public void setColors(int... colors) {
        // Needs at least two colours, because getColor reads colors[index + 1] with index up to
        // length - 2.
        this.colors = colors;
        updateShader();
        invalidate();
    }

    /**
     * The colour under the thumb.
     */
    public int getColor() {
        // With the seven default colours, position 0.5 gives scaled 3.0, index 3 and fraction 0,
        // so the result is exactly cyan. Position 0.6 gives scaled 3.6, index 3 and fraction 0.6,
        // which is 60% of the way from cyan to blue.
        float scaled = position * (colors.length - 1);
        // The clamp handles position 1: scaled 6 would index past the last pair, so index becomes
        // 5 and fraction 1, returning the last colour.
        int index = Math.min((int) scaled, colors.length - 2);
        float fraction = scaled - index;
        int from = colors[index];
        int to = colors[index + 1];
        return Color.argb(
                mix(Color.alpha(from), Color.alpha(to), fraction),
                mix(Color.red(from), Color.red(to), fraction),
                mix(Color.green(from), Color.green(to), fraction),
                mix(Color.blue(from), Color.blue(to), fraction));
    }

    private static int mix(int from, int to, float fraction) {
        // Rounds a linear blend of one 0-255 channel. Fraction 0 gives from and fraction 1 gives
        // to, so the result stays in the channel range.
        return Math.round(from + (to - from) * fraction);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width and height are 0 before the first layout, so the gradient ends must be recomputed
        // once the real size is known.
        updateShader();
    }

    private void updateShader() {
        float radius = getHeight() / 2f;
        // The gradient runs between the thumb centre's two extreme positions, radius and width -
        // radius, so the colour drawn under the thumb matches getColor. Math.max keeps the end at
        // least one pixel past the start when the view is no wider than it is tall.
        stripPaint.setShader(new LinearGradient(radius, 0, Math.max(radius + 1, getWidth() - radius), 0,
                colors, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        float stripHalf = radius / 2;
        // The strip is half the view height, centred vertically, with fully rounded ends because
        // the corner radius equals its half-height.
        canvas.drawRoundRect(0, radius - stripHalf, getWidth(), radius + stripHalf, stripHalf, stripHalf, stripPaint);
        // moveTo uses the inverse of this mapping: position 0 puts the thumb centre at radius, and
        // position 1 puts it at width - radius.
        float x = radius + position * (getWidth() - 2 * radius);
        // The ring's radius is reduced by the stroke width, so the stroke, which is centred on the
        // path, stays inside the view's top and bottom.
        canvas.drawCircle(x, radius, radius - thumbPaint.getStrokeWidth(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for down is what makes the view receive the move and up events that
        // follow.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
                // Up applies the final finger position before the stop notification it shares with
                // cancel. Cancel skips that step and keeps the last position.
                moveTo(event.getX());
                // falls through: both end the drag
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float radius = getHeight() / 2f;
        float length = getWidth() - 2 * radius;
        // Maps the finger x onto 0 to 1 and clamps it. For width 300 and height 40, radius is 20
        // and length is 260, so x = 150 gives 0.5 and x = 10 gives 0. A track length of zero or
        // less, as before layout, pins the thumb at 0.
        position = length <= 0 ? 0 : Math.max(0, Math.min(1, (x - radius) / length));
        invalidate();
        if (listener != null) {
            listener.onColorChanged(this, getColor());
        }
    }
}
