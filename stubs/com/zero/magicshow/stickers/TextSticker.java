// Stand-in for MagicShow's text sticker, not served: text with colour, typeface and alpha.
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final String[] lines;
    private int color;
    private int alpha;
    private float textWidth;
    private float lineHeight;

    TextSticker(String text, float textSize) {
        super(null);
        lines = text.split("\n");
        paint.setTextSize(textSize);
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public void setTextColor(int color) {
        this.color = color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }

    /** Measures the text again, e.g. after a typeface change. */
    public void resizeText() {
        textWidth = 1;
        for (String line : lines) {
            textWidth = Math.max(textWidth, paint.measureText(line));
        }
        lineHeight = paint.descent() - paint.ascent();
    }

    @Override
    float width() {
        return textWidth;
    }

    @Override
    float height() {
        return lineHeight * lines.length;
    }

    @Override
    void drawContent(Canvas canvas) {
        paint.setColor(color);
        paint.setAlpha(alpha);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 0, i * lineHeight - paint.ascent(), paint);
        }
    }
}
