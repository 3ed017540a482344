/*
 * Shows the mask shapes as icons tinted blue when selected and gray otherwise. Nothing is selected
 * at first.
 */
package com.camera.software.rsix.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.camera.software.rsix.R;
import com.camera.software.rsix.entity.StickerModel;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class MaskShapeAdapter extends SelectableAdapter<StickerModel, BaseViewHolder> {

    public MaskShapeAdapter() {
        super(R.layout.item_mask_shape, StickerModel.Companion.getMaskShapeModel());
        this.selectedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder holder, StickerModel item) {
        ImageView iv = holder.getView(R.id.iv_item);
        iv.setImageResource(item.getIcon());
        // The color filter tints the icon in place, so one drawable works for both states.
        iv.setColorFilter(Color.parseColor(getItemPosition(item) == selectedPosition ? "#4E58F5" : "#989898"));
    }
}
