/*
 * Grid gallery of the device images loaded through MediaUtils, three per row, with an ad banner.
 * Loaded models go into PhotoPreviewAdapter for the thumbnails. Their paths are collected in the
 * same order in pictureList, so a tapped grid position doubles as the index into the full-screen
 * ImagePreview list. The empty view stays visible until at least one image arrives.
 */
package com.camera.software.rsix.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.camera.software.rsix.R;
import com.camera.software.rsix.ad.AdActivity;
import com.camera.software.rsix.adapter.PhotoPreviewAdapter;
import com.camera.software.rsix.decoration.GridSpacingDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.MediaUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowPhotoActvitiy extends AdActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(R.id.recycler_picker_video)
    RecyclerView list;

    @BindView(R.id.empty_view)
    QMUIEmptyView empty_view;

    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    private PhotoPreviewAdapter pictureAdapter;
    /**
     * Paths kept in adapter order; the item click relies on adapter position i and index i here
     * naming the same image.
     */
    private List<String> pictureList;


    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_show_photo;
    }

    @Override
    protected void initViews() {
        this.topBar.setTitle("图片仓库");
        topBar.addLeftBackImageButton().setOnClickListener(view -> onBackClick(view));

        pictureAdapter = new PhotoPreviewAdapter();
        pictureList = new ArrayList<>();
        // Each loaded batch is appended to the adapter and to the path list in the same order. An
        // empty batch leaves the empty view showing.
        MediaUtils.loadImages(this.activity, new MediaUtils.Callback() {
            @Override
            public void onLoaded(ArrayList<MediaModel> arrayList) {
                pictureAdapter.addData(arrayList);
                if (arrayList.size() > 0) {
                    empty_view.setVisibility(View.GONE);
                }
                for (MediaModel pickerBean : arrayList) {
                    pictureList.add(pickerBean.getPath());
                }
            }
        });
        this.list.setLayoutManager(new GridLayoutManager(this, 3));
        // Three columns, with 12 dp and 22 dp converted to pixels for the decoration's spacing
        // arguments.
        this.list.addItemDecoration(new GridSpacingDecoration(3, QMUIDisplayHelper.dp2px(this, 12), QMUIDisplayHelper.dp2px(this, 22)));
        this.list.setAdapter(this.pictureAdapter);

        this.pictureAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                // getInstance returns a shared preview object, so context, index, list and buttons
                // are all set again on every tap before start.
                ImagePreview preview = ImagePreview.getInstance();
                preview.setContext(ShowPhotoActvitiy.this.activity);
                preview.setIndex(i);
                preview.setImageList(pictureList);
                preview.setShowCloseButton(true);
                preview.setShowDownButton(false);
                preview.start();
            }
        });

        // bannerView2 is not bound, so it is looked up directly here.
        showBanner(this.bannerView, (ViewGroup) findViewById(R.id.bannerView2));
    }
}
