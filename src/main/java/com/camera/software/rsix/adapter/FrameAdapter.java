/*
 * Shows the photo frame options as icons, swapping in the checked icon for the selected one.
 */
package com.camera.software.rsix.adapter;

import com.camera.software.rsix.R;
import com.camera.software.rsix.entity.LightModel;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class FrameAdapter extends SelectableAdapter<LightModel, BaseViewHolder> {

    public FrameAdapter() {
        super(R.layout.item_frame_photo, LightModel.Companion.getFrameModel());
        // -1 means nothing is selected at first, so getSelectedItem returns null until a frame is
        // picked.
        this.selectedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder holder, LightModel item) {
        holder.setImageResource(R.id.iv_item,
                getItemPosition(item) == selectedPosition ? item.getCheckIcon() : item.getIcon());
    }
}
