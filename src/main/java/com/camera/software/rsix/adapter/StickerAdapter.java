/*
 * Shows the stickers from StickerUtils as a grid of image ids, with no selection state.
 */
package com.camera.software.rsix.adapter;

import com.camera.software.rsix.R;
import com.camera.software.rsix.util.StickerUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class StickerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public StickerAdapter() {
        super(R.layout.item_sticker, StickerUtils.getStickers());
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        // The item is a drawable resource id, so it is set directly with no image loading.
        holder.setImageResource(R.id.iv_item, item);
    }
}
