/*
 * Shows the sticker categories as icons and uses the checked icon for the selected category.
 * Selection uses the rules in SelectableAdapter and starts at none.
 */
package com.camera.software.rsix.adapter;

import com.camera.software.rsix.R;
import com.camera.software.rsix.entity.StickerModel;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class StickerTypeAdapter extends SelectableAdapter<StickerModel, BaseViewHolder> {

    public StickerTypeAdapter() {
        super(R.layout.item_sticker_type, StickerModel.Companion.getStickerTypeModel());
        // -1 leaves every category unselected until one is picked.
        this.selectedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder holder, StickerModel item) {
        holder.setImageResource(R.id.iv_item,
                getItemPosition(item) == selectedPosition ? item.getCheckIcon() : item.getIcon());
    }
}
