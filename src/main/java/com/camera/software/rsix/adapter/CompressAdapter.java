/*
 * Lists picked media for compression, loading each image from its path with Glide and showing its
 * name, size and dimensions. The rows are filled in from the list the adapter is given.
 */
package com.camera.software.rsix.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.camera.software.rsix.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quexin.pickmedialib.MediaModel;

public class CompressAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public CompressAdapter() {
        super(R.layout.item_compress);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        ImageView iv3 = holder.getView(R.id.iv_item1);
        Glide.with(getContext())
                .load(item.getPath())
                .into(iv3);
        holder.setText(R.id.tv_item1, item.getName());
        // The size comes first, then a full-width comma, then width*height, for example a size
        // followed by "，1080*1920".
        holder.setText(R.id.tv_item2, item.getSize() + "，" + item.getWidth() + "*" + item.getHeight());
    }

}
