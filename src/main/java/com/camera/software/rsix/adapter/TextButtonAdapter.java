/*
 * Shows a row of text buttons and marks one as selected through the view's selected state. It
 * keeps its own selected index instead of using SelectableAdapter.
 */
package com.camera.software.rsix.adapter;

import com.camera.software.rsix.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TextButtonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The first button starts selected.
     */
    private int selectedPosition = 0;

    public TextButtonAdapter(List<String> data) {
        super(R.layout.item_btn, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.btn, item);
        // Using the selected state lets the layout's selector drawables show the highlight.
        holder.getView(R.id.btn).setSelected(holder.getAdapterPosition() == selectedPosition);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Every row is rebound, and the position is not checked, so an index outside the list just
        // leaves no button selected.
        notifyDataSetChanged();
    }

}
