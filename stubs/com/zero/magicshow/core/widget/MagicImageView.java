// Stand-in for MagicShow's GL picture view (com.zero.magicshow.core.widget), not served: draws the picture with a
// ColorMatrix for the filter and the adjust values (and a 3x3 sharpen) through Canvas; its GL surface stays unused.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import java.util.EnumMap;

import lib.filter.base.render.filter.type.FilterType;

public class MagicImageView extends GLSurfaceView {
    private static final int PREVIEW_SIZE = 800;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final EnumMap<FilterType, Float> adjust = new EnumMap<>(FilterType.class);
    private FilterType filterType = FilterType.NONE;
    private Bitmap source, preview, sharpPreview, captured;

    public MagicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    // No renderer and no GL thread: the surface callbacks of GLSurfaceView are answered here.
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceRedrawNeededAsync(SurfaceHolder holder, Runnable finishDrawing) {
        // GLSurfaceView itself passes finishDrawing to its GL thread, which runs it only after the
        // next frame is drawn; here there is no GL thread or renderer, so it runs at once.
        finishDrawing.run();
    }

    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        float scale = Math.min(1f, (float) PREVIEW_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        preview = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        updateSharpen();
    }

    public void setFilter(FilterType type) {
        filterType = type;
        captured = null;
        invalidate();
    }

    public FilterType getFilterType() {
        return filterType;
    }

    /** Sets the adjust value of one type (BRIGHTNESS, CONTRAST, EXPOSURE, HUE, SATURATION or SHARPEN). */
    public void setAdjustValue(float value, FilterType type) {
        adjust.put(type, value);
        updateSharpen();
    }

    /** Captures the picture at full size with the current filter and adjustments; read it with getBitmap(). */
    public void capture() {
        captured = render(source);
    }

    public Bitmap getBitmap() {
        return captured != null ? captured : render(source);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (preview == null) {
            return;
        }
        paint.setColorFilter(new ColorMatrixColorFilter(matrix()));
        canvas.drawBitmap(sharpPreview != null ? sharpPreview : preview, null,
                new Rect(0, 0, getWidth(), getHeight()), paint);
    }

    private void updateSharpen() {
        float s = value(FilterType.SHARPEN, 0);
        sharpPreview = s == 0 || preview == null ? null : sharpen(preview, s);
        captured = null;
        invalidate();
    }

    private float value(FilterType type, float normal) {
        Float value = adjust.get(type);
        return value == null ? normal : value;
    }

    private Bitmap render(Bitmap image) {
        float s = value(FilterType.SHARPEN, 0);
        Bitmap out = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setColorFilter(new ColorMatrixColorFilter(matrix()));
        new Canvas(out).drawBitmap(s == 0 ? image : sharpen(image, s), 0, 0, p);
        return out;
    }

    /** The filter's matrix followed by the adjustments. */
    private ColorMatrix matrix() {
        ColorMatrix m = filterMatrix(filterType);
        m.postConcat(scaleOffset(1, value(FilterType.BRIGHTNESS, 0) * 255));
        float contrast = value(FilterType.CONTRAST, 1);
        m.postConcat(scaleOffset(contrast, 128 * (1 - contrast)));
        m.postConcat(scaleOffset((float) Math.pow(2, value(FilterType.EXPOSURE, 0)), 0));
        double hue = Math.toRadians(value(FilterType.HUE, 0));
        float cos = (float) Math.cos(hue), sin = (float) Math.sin(hue);
        m.postConcat(new ColorMatrix(new float[]{
                .213f + cos * .787f - sin * .213f, .715f - cos * .715f - sin * .715f, .072f - cos * .072f + sin * .928f, 0, 0,
                .213f - cos * .213f + sin * .143f, .715f + cos * .285f + sin * .140f, .072f - cos * .072f - sin * .283f, 0, 0,
                .213f - cos * .213f - sin * .787f, .715f - cos * .715f + sin * .715f, .072f + cos * .928f + sin * .072f, 0, 0,
                0, 0, 0, 1, 0}));
        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(value(FilterType.SATURATION, 1));
        m.postConcat(saturation);
        return m;
    }

    /** The colour matrix of a filter; identity for NONE and the adjust types. Also used by MagicCameraView2. */
    static ColorMatrix filterMatrix(FilterType type) {
        ColorMatrix m = new ColorMatrix();
        switch (type) {
            case WARM:
                m.set(new float[]{1.1f, 0, 0, 0, 15, 0, 1, 0, 0, 5, 0, 0, .85f, 0, -10, 0, 0, 0, 1, 0});
                break;
            case COOL:
                m.set(new float[]{.9f, 0, 0, 0, -10, 0, 1, 0, 0, 0, 0, 0, 1.15f, 0, 15, 0, 0, 0, 1, 0});
                break;
            case GRAY:
                m.setSaturation(0);
                break;
            case SEPIA:
                m.set(new float[]{.393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0,
                        0, 0, 0, 1, 0});
                break;
            case VIVID:
                m.setSaturation(1.6f);
                m.postConcat(scaleOffset(1.1f, -12.8f));
                break;
            case FADE:
                m.setSaturation(.6f);
                m.postConcat(scaleOffset(.75f, 32));
                break;
            case INVERT:
                m.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            case NIGHT:
                m.set(new float[]{.6f, 0, 0, 0, -10, 0, .7f, 0, 0, -5, 0, 0, .95f, 0, 20, 0, 0, 0, 1, 0});
                break;
            default:
                break;
        }
        return m;
    }

    private static ColorMatrix scaleOffset(float scale, float offset) {
        return new ColorMatrix(new float[]{scale, 0, 0, 0, offset, 0, scale, 0, 0, offset, 0, 0, scale, 0, offset,
                0, 0, 0, 1, 0});
    }

    /** 3x3 cross kernel: p + k * (4p - neighbours); s in -4..4, below 0 it softens. */
    private static Bitmap sharpen(Bitmap src, float s) {
        float k = s > 0 ? s / 4 : s / 16;
        int w = src.getWidth(), h = src.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int p = in[y * w + x];
                int l = in[y * w + Math.max(x - 1, 0)], r = in[y * w + Math.min(x + 1, w - 1)];
                int u = in[Math.max(y - 1, 0) * w + x], d = in[Math.min(y + 1, h - 1) * w + x];
                out[y * w + x] = (p & 0xff000000) | channel(p, l, r, u, d, 16, k) | channel(p, l, r, u, d, 8, k)
                        | channel(p, l, r, u, d, 0, k);
            }
        }
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int channel(int p, int l, int r, int u, int d, int shift, float k) {
        int c = p >> shift & 0xff;
        float v = c + k * (4 * c - (l >> shift & 0xff) - (r >> shift & 0xff) - (u >> shift & 0xff) - (d >> shift & 0xff));
        return Math.max(0, Math.min(255, Math.round(v))) << shift;
    }
}
