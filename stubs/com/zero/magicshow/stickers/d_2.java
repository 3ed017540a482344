// Stand-in for MagicShow's sticker helper (com.zero.magicshow.stickers.d_2), not served: adds picture and text stickers to a StickerView.
package com.zero.magicshow.stickers;

import android.graphics.Typeface;

public final class d_2 {
    private d_2() {
    }

    /** Adds the drawable resource as a sticker. */
    public static void a(StickerView view, int drawableRes) {
        view.addSticker(new c(view.getContext().getDrawable(drawableRes)));
    }

    /** Adds a text sticker with the colour, typeface (null = default) and alpha (0..255). */
    public static void b(StickerView view, String text, int color, Typeface typeface, int alpha) {
        e_2 sticker = new e_2(text, 32 * view.getResources().getDisplayMetrics().density);
        sticker.I(color);
        sticker.J(typeface);
        sticker.F(alpha);
        sticker.E();
        view.addSticker(sticker);
    }
}
