/*
 * Shows every filter type in a selectable list with a thumbnail and a name. The selected row's
 * name is drawn in a different color, and the selection rules come from SelectableAdapter.
 */
package com.camera.software.rsix.adapter;

import com.camera.software.rsix.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import lib.filter.base.camera.utils.Constants;
import lib.filter.base.camera.utils.FilterTypeHelper;
import lib.filter.base.render.filter.type.FilterType;

public final class FilterAdapter extends SelectableAdapter<FilterType, BaseViewHolder> {

    public FilterAdapter() {
        // Unlike the camera filter list, this one keeps the first filter type, and selection
        // starts on that first entry.
        super(R.layout.item_filter, kotlin.collections.ArraysKt.toMutableList(Constants.FILTER_TYPES));
        this.selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterType item) {
        holder.setImageResource(R.id.iv_item, FilterTypeHelper.getThumbnail(item));
        holder.setText(R.id.tv_item, FilterTypeHelper.getName(item));
        // Colors are ARGB ints: opaque white marks the selected row and opaque black marks the
        // rest.
        holder.setTextColor(R.id.tv_item, getItemPosition(item) == selectedPosition ? 0xffffffff : 0xff000000);
    }
}
