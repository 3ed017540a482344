// Stand-in for MagicShow's blur view (com.zero.magicshow.widget), not served: shows the picture box-blurred by a radius.
package com.zero.magicshow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BlurView extends AppCompatImageView {
    private static final int MAX_RADIUS = 25;
    private Bitmap source;
    private Bitmap shown;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        shown = bitmap;
        super.setImageBitmap(bitmap);
    }

    /** Blurs the picture; radius runs from 0 (the original) to 1 (the strongest blur). */
    public void updateBlur(float radius) {
        int r = Math.round(radius * MAX_RADIUS);
        if (source == null) {
            return;
        }
        if (r <= 0) {
            shown = source;
        } else {
            // Blur a quarter-size copy, then scale it back to the picture's size.
            int w = Math.max(1, source.getWidth() / 4), h = Math.max(1, source.getHeight() / 4);
            Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
            int[] pixels = new int[w * h];
            small.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, w, h, r, true);
                boxBlur(pixels, w, h, r, false);
            }
            small = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            shown = Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
        }
        super.setImageBitmap(shown);
    }

    /** The picture as shown (blurred or original), in its own pixels. */
    public Bitmap getImageBitmap() {
        return shown;
    }

    // One running-sum box blur pass along rows (horizontal) or columns.
    private static void boxBlur(int[] px, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        int[] out = new int[len];
        for (int line = 0; line < lines; line++) {
            int base = horizontal ? line * w : line, step = horizontal ? 1 : w;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int c = px[base + clamp(i, len) * step];
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            int n = 2 * r + 1;
            for (int i = 0; i < len; i++) {
                out[i] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
                int add = px[base + clamp(i + r + 1, len) * step], sub = px[base + clamp(i - r, len) * step];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 0xff) - ((sub >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((sub >> 8) & 0xff);
                b += (add & 0xff) - (sub & 0xff);
            }
            for (int i = 0; i < len; i++) {
                px[base + i * step] = out[i];
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
