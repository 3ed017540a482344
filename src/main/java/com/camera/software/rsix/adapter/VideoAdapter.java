/*
 * Shows the video entries as image cards with a title, loading each image with Glide and showing
 * an empty-state image until it arrives. There is no selection state.
 */
package com.camera.software.rsix.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.camera.software.rsix.R;
import com.camera.software.rsix.entity.VideoModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {

    public VideoAdapter(List<VideoModel> data) {
        super(R.layout.item_type, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoModel model) {
        // The placeholder is shown while the image loads, so a recycled row does not keep showing
        // its old image.
        RequestBuilder<Drawable> full = Glide.with(getContext())
                .load(model.img)
                .placeholder(R.mipmap.ic_empty);
        full.into((ImageView) holder.findView(R.id.img));
        holder.setText(R.id.title, model.title);
    }

}
