// Stand-in for MagicShow's sticker, not served: a drawable placed on a StickerView by a matrix.
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

public class Sticker {
    final Matrix matrix = new Matrix();
    private final Drawable drawable;

    Sticker(Drawable drawable) {
        this.drawable = drawable;
    }

    float width() {
        return drawable.getIntrinsicWidth();
    }

    float height() {
        return drawable.getIntrinsicHeight();
    }

    // Draws the content in the sticker's own coordinates, (0, 0) to (width, height).
    void drawContent(Canvas canvas) {
        drawable.setBounds(0, 0, (int) width(), (int) height());
        drawable.draw(canvas);
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    // The sticker's corners in view coordinates: x0, y0, ... x3, y3, clockwise from the top left.
    float[] corners() {
        float[] points = {0, 0, width(), 0, width(), height(), 0, height()};
        matrix.mapPoints(points);
        return points;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= width() && point[1] <= height();
    }
}
