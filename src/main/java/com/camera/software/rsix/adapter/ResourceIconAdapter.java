/*
 * Shows a list of drawable resource ids as image buttons, and can add even spacing between them
 * once the list is attached to a RecyclerView.
 */
package com.camera.software.rsix.adapter;

import com.camera.software.rsix.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import lib.common.base.util.DisplayHelper;

public final class ResourceIconAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public ResourceIconAdapter(List<Integer> data) {
        super(R.layout.item_ps, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer item) {
        bindIcon(holder, item);
    }

    /**
     * Subclasses can override this to change how an icon is bound; the Integer is unboxed, so a
     * null id in the data would throw a NullPointerException.
     */
    protected void bindIcon(BaseViewHolder holder, int res) {
        holder.setImageResource(R.id.qib_item, res);
    }

    /**
     * This needs the adapter to be attached to a RecyclerView first, and each call adds another
     * decoration whose offsets add to the ones already there.
     */
    public final void addSpacingDecoration(final int spacing) {
        int newSpacing = DisplayHelper.dp2px(getContext(), spacing);
        getRecyclerView().addItemDecoration(new SpacingItemDecoration(newSpacing));
    }
}
