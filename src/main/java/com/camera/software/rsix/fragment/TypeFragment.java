/*
 * Video grid page for one category. newInstance stores the type in the arguments, and initView
 * takes the slice of VideoModel.getVideos for that type and shows it in a two-column grid. A
 * tapped item is stored in selectedVideo and passed to the listener. That listener is either the
 * one set in newInstance or the parent fragment, when the parent implements VideoSelectListener.
 */
package com.camera.software.rsix.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.camera.software.rsix.R;
import com.camera.software.rsix.adapter.VideoAdapter;
import com.camera.software.rsix.common.AppBaseFragment;
import com.camera.software.rsix.entity.VideoModel;
import com.camera.software.rsix.util.VideoSelectListener;
import com.camera.software.rsix.decoration.GridSpacingDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class TypeFragment extends AppBaseFragment {
    @BindView(R.id.list1)
    RecyclerView list1;
    private VideoAdapter videoAdapter;
    private VideoSelectListener listener;
    private VideoModel selectedVideo;

    /**
     * Only the type goes into the arguments bundle; the listener is kept in the field set here. A
     * fragment the fragment manager recreates has no listener set and reports to its parent.
     */
    public static TypeFragment newInstance(int type, VideoSelectListener listener) {
        Bundle bundle = new Bundle();
        TypeFragment fragment = new TypeFragment();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        fragment.setListener(listener);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type;
    }

    @Override
    protected void initView() {
        // getArguments is taken as non-null, so the fragment must be built through newInstance or
        // otherwise be given a type argument.
        int type = getArguments().getInt("type");
        // With no listener set and a parent that is not a VideoSelectListener, taps are stored but
        // not reported.
        if (listener == null && getParentFragment() instanceof VideoSelectListener) {
            listener = (VideoSelectListener) getParentFragment();
        }
        list1.setLayoutManager(new GridLayoutManager(getContext(), 2));
        list1.addItemDecoration(
                new GridSpacingDecoration(2, QMUIDisplayHelper.dp2px(getContext(), 13), QMUIDisplayHelper.dp2px(getContext(), 16)));
        // The adapter starts with no list and receives the slice through addData.
        videoAdapter = new VideoAdapter(null);
        videoAdapter.addData(getVideosByType(type));
        list1.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                selectedVideo = videoAdapter.getItem(position);
                if (listener != null) {
                    listener.onVideoSelected(selectedVideo);
                }
            }
        });
    }

    /**
     * Uses fixed index ranges with an exclusive end. Type 1 gives items 30 to 49 (20 items), type
     * 2 gives 0 to 9, type 3 gives 10 to 19, and any other type gives 20 to 29. The source list
     * needs at least 50 items, or subList throws IndexOutOfBoundsException.
     */
    public List<VideoModel> getVideosByType(int type) {
        if (type == 1) {
            return VideoModel.getVideos().subList(30, 50);
        } else if (type == 2) {
            return VideoModel.getVideos().subList(0, 10);
        } else if (type == 3) {
            return VideoModel.getVideos().subList(10, 20);
        } else {
            return VideoModel.getVideos().subList(20, 30);
        }
    }

    public void setListener(VideoSelectListener listener) {
        this.listener = listener;
    }
}
