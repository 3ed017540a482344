/*
 * Binds the four view fields of ShowPhotoActvitiy from the inflated layout. Each lookup is
 * required and type-checked, so a missing id or a wrong view class fails at bind time. No click
 * listeners are attached, and unbind leaves the fields set.
 */
package com.camera.software.rsix.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.software.rsix.R;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class ShowPhotoActvitiy_ViewBinding implements Unbinder {
    public ShowPhotoActvitiy_ViewBinding(ShowPhotoActvitiy showPhotoActvitiy, View view) {
        showPhotoActvitiy.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        showPhotoActvitiy.list = Utils.findRequiredViewAsType(view, R.id.recycler_picker_video, "field 'list'", RecyclerView.class);
        showPhotoActvitiy.empty_view = Utils.findRequiredViewAsType(view, R.id.empty_view, "field 'empty_view'", QMUIEmptyView.class);
        showPhotoActvitiy.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", ViewGroup.class);
    }

    @Override
    public void unbind() {
    }
}
