/*
 * Shows the picked photos as rounded image views, loading each image from its media path with
 * Glide. Each row just binds one image and there is no selection state.
 */
package com.camera.software.rsix.adapter;

import com.bumptech.glide.Glide;
import com.camera.software.rsix.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.quexin.pickmedialib.MediaModel;

public class PhotoPreviewAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public PhotoPreviewAdapter() {
        super(R.layout.item_show_photo);
    }

    @Override
    protected void convert(BaseViewHolder holder, MediaModel item) {
        QMUIRadiusImageView2 iv = holder.getView(R.id.qiv2_item);
        // Glide ties the load to the adapter's context, so loads are handled along with that
        // context's lifecycle.
        Glide.with(getContext())
                .load(item.getPath())
                .into(iv);
    }

}
