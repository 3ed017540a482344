package com.camera.software.rsix.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Base for adapters that highlight one row. Subclasses set selectedPosition in their constructors,
 * and most use -1 so nothing starts selected.
 */
public abstract class SelectableAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    protected int selectedPosition;

    public SelectableAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SelectableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public @Nullable
    T getSelectedItem() {
        // A position of -1 or one past the end gives null instead of an item.
        if (selectedPosition >= 0 && selectedPosition < getDefItemCount()) {
            return getItem(selectedPosition);
        }
        return null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Sets an item in an adapter selected and also handles notifying the adapter.
     *
     * @param position The position of the item to be selected.
     * @return true if item changed to selected, false if item was already selected or the position is out of range.
     */
    public boolean setSelectedPosition(int position) {
        if (selectedPosition == position) {
            // already selected
            return false;
        }
        // ignore positions past the last item
        if (position > getItemCount() - 1) {
            return false;
        }
        int prevSelectedPosition = selectedPosition;
        selectedPosition = position;
        // Both rows are rebound, so the old row drops its highlight and the new row gains it.
        notifyItemChanged(prevSelectedPosition);
        notifyItemChanged(selectedPosition);
        return true;
    }

    /**
     * The item is looked up by its position in the current data, and the rules of
     * setSelectedPosition then apply.
     */
    public boolean setSelectedItem(T item) {
        int position = getItemPosition(item);
        return setSelectedPosition(position);
    }
}
