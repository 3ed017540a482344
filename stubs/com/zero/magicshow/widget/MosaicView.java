// Stand-in for MagicShow's mosaic view (com.zero.magicshow.widget), not served: paints pixelated blocks along the finger.
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class MosaicView extends View {
    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private final ArrayList<Stroke> undone = new ArrayList<>();
    private final Paint drawPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect bounds = new Rect();
    private Bitmap source;
    private Bitmap result;
    private Canvas canvas;
    private float mosaicSize = 20f;
    private Stroke current;
    private float lastX, lastY;

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        strokes.clear();
        undone.clear();
        render();
    }

    /** Block size in view pixels, used by the next strokes. */
    public void setMosaicSize(float size) {
        mosaicSize = size;
    }

    /** Undo the last stroke. */
    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            render();
        }
    }

    /** Redo the last undone stroke. */
    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            render();
        }
    }

    /** Whether the picture carries any mosaic. */
    public boolean hasMosaic() {
        return !strokes.isEmpty();
    }

    /** The picture with the mosaic, in the bitmap's own pixels. */
    public Bitmap getImageBitmap() {
        return result;
    }

    private void render() {
        result = source.copy(Bitmap.Config.ARGB_8888, true);
        canvas = new Canvas(result);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas c) {
        if (result != null) {
            bounds.set(0, 0, getWidth(), getHeight());
            c.drawBitmap(result, null, bounds, drawPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (result == null || getWidth() == 0) {
            return false;
        }
        float scale = (float) source.getWidth() / getWidth();
        float x = event.getX() * scale, y = event.getY() * source.getHeight() / getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Stroke(source, Math.max(1, Math.round(mosaicSize * scale)));
                current.path.moveTo(x, y);
                strokes.add(current);
                undone.clear();
                canvas.drawPoint(x, y, current.paint);
                break;
            case MotionEvent.ACTION_MOVE:
                current.path.lineTo(x, y);
                canvas.drawLine(lastX, lastY, x, y, current.paint);
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    // A path painted with the source pixelated into blocks of the given size.
    private static final class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Stroke(Bitmap source, int block) {
            int w = Math.max(1, source.getWidth() / block), h = Math.max(1, source.getHeight() / block);
            BitmapShader shader = new BitmapShader(Bitmap.createScaledBitmap(source, w, h, true),
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setScale((float) source.getWidth() / w, (float) source.getHeight() / h);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            paint.setFilterBitmap(false); // square blocks, not blended ones
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(block * 3f);
        }
    }
}
