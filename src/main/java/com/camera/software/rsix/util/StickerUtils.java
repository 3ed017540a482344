/*
 * Supplies the twelve sticker drawable ids, ordered 01 to 12. Each call builds a fresh ArrayList,
 * so a caller can add, remove or reorder items without changing what later calls get.
 */
package com.camera.software.rsix.util;

import com.camera.software.rsix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StickerUtils {

    private StickerUtils() {
    }

    /**
     * The sticker drawables, as a new mutable list for an adapter.
     */
    public static List<Integer> getStickers() {
        return new ArrayList<>(Arrays.asList(
                R.mipmap.ic_sticker_01, R.mipmap.ic_sticker_02, R.mipmap.ic_sticker_03,
                R.mipmap.ic_sticker_04, R.mipmap.ic_sticker_05, R.mipmap.ic_sticker_06,
                R.mipmap.ic_sticker_07, R.mipmap.ic_sticker_08, R.mipmap.ic_sticker_09,
                R.mipmap.ic_sticker_10, R.mipmap.ic_sticker_11, R.mipmap.ic_sticker_12));
    }
}
