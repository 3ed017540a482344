/*
 * Shows the light effect options as tiles, with the background switched to the checked icon and a
 * marker shown on the selected tile. Nothing is selected at first.
 */
package com.camera.software.rsix.adapter;

import com.camera.software.rsix.R;
import com.camera.software.rsix.entity.LightModel;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class LightAdapter extends SelectableAdapter<LightModel, BaseViewHolder> {

    public LightAdapter() {
        super(R.layout.item_light, LightModel.Companion.getLightModel());
        this.selectedPosition = -1;
    }

    @Override
    protected void convert(BaseViewHolder holder, LightModel item) {
        // The selected state is worked out once and then used for both the background and the
        // marker.
        boolean isChecked = getItemPosition(item) == selectedPosition;
        if (isChecked) {
            holder.setBackgroundResource(R.id.fl_item, item.getCheckIcon());
        } else {
            holder.setBackgroundResource(R.id.fl_item, item.getIcon());
        }
        holder.setVisible(R.id.iv_item, isChecked);
    }
}
