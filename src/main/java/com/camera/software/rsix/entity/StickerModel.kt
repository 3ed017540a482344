/*
 * Pairs a list icon with a second resource and builds the two fixed lists that the sticker-type
 * and mask-shape pickers show. Each call returns a new mutable list, so changes to one list never
 * leak into another.
 */
package com.camera.software.rsix.entity

import com.camera.software.rsix.R

/**
 * An item of the sticker-type and mask-shape lists. For a mask shape, checkIcon is the shape
 * bitmap applied to the picture.
 */
class StickerModel(val icon: Int, val checkIcon: Int) {
    companion object {
        fun getStickerTypeModel(): MutableList<StickerModel> = arrayListOf(
            StickerModel(R.mipmap.ic_sticker_type_01, R.mipmap.ic_sticker_type_01_check),
            StickerModel(R.mipmap.ic_sticker_type_02, R.mipmap.ic_sticker_type_02_check),
            StickerModel(R.mipmap.ic_sticker_type_03, R.mipmap.ic_sticker_type_03_check),
            StickerModel(R.mipmap.ic_sticker_type_04, R.mipmap.ic_sticker_type_04_check)
        )

        /**
         * Six shapes; position n holds the resources numbered n+1, which is the index
         * ParamsModel.maskPosition stores, with -1 for none.
         */
        fun getMaskShapeModel(): MutableList<StickerModel> = arrayListOf(
            StickerModel(R.mipmap.ic_mask_01, R.mipmap.ic_mask_01_shape),
            StickerModel(R.mipmap.ic_mask_02, R.mipmap.ic_mask_02_shape),
            StickerModel(R.mipmap.ic_mask_03, R.mipmap.ic_mask_03_shape),
            StickerModel(R.mipmap.ic_mask_04, R.mipmap.ic_mask_04_shape),
            StickerModel(R.mipmap.ic_mask_05, R.mipmap.ic_mask_05_shape),
            StickerModel(R.mipmap.ic_mask_06, R.mipmap.ic_mask_06_shape)
        )
    }
}
