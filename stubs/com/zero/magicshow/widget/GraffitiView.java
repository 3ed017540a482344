// Stand-in for MagicShow's graffiti view (com.zero.magicshow.widget), not served: finger strokes on a transparent layer, eraser and undo.
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class GraffitiView extends View {
    private final ArrayList<Path> paths = new ArrayList<>();
    private final ArrayList<Paint> paints = new ArrayList<>();
    private Bitmap layer;
    private Canvas layerCanvas;
    private int color = Color.RED;
    private float graffitiWidth = 15f;
    private float eraserWidth = 15f;
    private boolean eraser;

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getGraffitiWidth() {
        return graffitiWidth;
    }

    public void setGraffitiWidth(float width) {
        graffitiWidth = width;
    }

    public float getEraserWidth() {
        return eraserWidth;
    }

    public void setEraserWidth(float width) {
        eraserWidth = width;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    /** Whether the eraser is on. */
    public boolean isEraser() {
        return eraser;
    }

    /** Whether there are strokes. */
    public boolean hasGraffiti() {
        return !paths.isEmpty();
    }

    /** Undo the last stroke. */
    public void undo() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
            paints.remove(paints.size() - 1);
            redraw();
        }
    }

    /** The strokes layer at the view's size, transparent where nothing is painted. */
    public Bitmap getPaintBit() {
        return layer;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w > 0 && h > 0) {
            layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(layer);
            redraw();
        }
    }

    private void redraw() {
        layer.eraseColor(Color.TRANSPARENT);
        for (int i = 0; i < paths.size(); i++) {
            layerCanvas.drawPath(paths.get(i), paints.get(i));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layer != null) {
            canvas.drawBitmap(layer, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (layer == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(eraser ? eraserWidth : graffitiWidth);
            if (eraser) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            } else {
                paint.setColor(color);
            }
            Path path = new Path();
            path.moveTo(x, y);
            path.lineTo(x, y);
            paths.add(path);
            paints.add(paint);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            paths.get(paths.size() - 1).lineTo(x, y);
        } else {
            return true;
        }
        redraw();
        return true;
    }
}
