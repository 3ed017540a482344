/*
 * Shows the camera's filter choices as a selectable list, each row with a thumbnail, a name and a
 * check mark on the chosen row. The list and its selection rules come from SelectableAdapter, and
 * this class only binds each row.
 */
package com.camera.software.rsix.adapter;

import com.camera.software.rsix.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Arrays;

import lib.filter.base.camera.utils.Constants;
import lib.filter.base.camera.utils.FilterTypeHelper;
import lib.filter.base.render.filter.type.FilterType;

public class CameraFilterAdapter extends SelectableAdapter<FilterType, BaseViewHolder> {

    public CameraFilterAdapter(int selectedFilter) {
        // the first filter type is left out of the list
        super(R.layout.item_camera_filter, Arrays.asList(Constants.FILTER_TYPES).subList(1, Constants.FILTER_TYPES.length));
        // The value is used directly as a position in the shortened list, so position 0 here is
        // the second entry of FILTER_TYPES.
        this.selectedPosition = selectedFilter;
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterType item) {
        holder.setImageResource(R.id.iv_item1, FilterTypeHelper.getThumbnail(item));
        holder.setText(R.id.tv_item, FilterTypeHelper.getName(item));
        // getItemPosition finds the item in the adapter's data, so the check mark shows only on
        // the row whose index equals the selection.
        holder.setVisible(R.id.iv_item2, selectedPosition == getItemPosition(item));
    }
}
