// Stand-in for MagicShow's sticker helper, not served: adds picture and text stickers to a StickerView.
package com.zero.magicshow.stickers;

import android.graphics.Typeface;

public final class StickerHelper {
    private StickerHelper() {
    }

    /** Adds the drawable resource as a sticker. */
    public static void addSticker(StickerView view, int drawableRes) {
        view.addSticker(new Sticker(view.getContext().getDrawable(drawableRes)));
    }

    /** Adds a text sticker with the colour, typeface (null = default) and alpha (0..255). */
    public static void addTextSticker(StickerView view, String text, int color, Typeface typeface, int alpha) {
        TextSticker sticker = new TextSticker(text, 32 * view.getResources().getDisplayMetrics().density);
        sticker.setTextColor(color);
        sticker.setTypeface(typeface);
        sticker.setAlpha(alpha);
        sticker.resizeText();
        view.addSticker(sticker);
    }
}
