/*
 * Shows a list of typefaces, with each sample text drawn in its own font. The selected row gets a
 * different background and white text.
 */
package com.camera.software.rsix.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.camera.software.rsix.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class TypefaceAdapter extends SelectableAdapter<Typeface, BaseViewHolder> {

    public TypefaceAdapter() {
        // No data is passed in, so the list stays empty until typefaces are supplied to the
        // adapter.
        super(R.layout.item_typeface);
        // The first typeface starts selected.
        this.selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, Typeface item) {
        TextView textView = holder.getView(R.id.tv_item);
        textView.setTypeface(item);
        int bgRes;
        int textColor;
        // Both the background and the text color are chosen in one branch so they always change
        // together.
        if (getItemPosition(item) == selectedPosition) {
            bgRes = R.mipmap.ic_txt_typeface_item_t;
            textColor = 0xFFFFFFFF;
        } else {
            bgRes = R.mipmap.ic_txt_typeface_item;
            textColor = 0xFF000000;
        }
        textView.setBackgroundResource(bgRes);
        textView.setTextColor(textColor);
    }
}
