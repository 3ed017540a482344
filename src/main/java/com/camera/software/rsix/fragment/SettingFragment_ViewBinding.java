/*
 * ButterKnife binding for SettingFragment. The constructor finds the views, fills the two fields
 * and attaches click listeners that forward to viewClick.
 */
package com.camera.software.rsix.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.camera.software.rsix.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Binds SettingFragment views and routes four clicks to viewClick; each id must exist in the
 * layout.
 */
public class SettingFragment_ViewBinding implements Unbinder {
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source,R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    View view;
    // qib_user_notice is looked up once, stored as an ImageView and also used as a click source; a
    // view of any other type fails the cast with an exception.
    view = Utils.findRequiredView(source,R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
    target.qib_user_notice = Utils.castView(view, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
    // DebouncingOnClickListener drops rapid repeat clicks. All four listeners call the same
    // viewClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source,R.id.feedback, "method 'viewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source,R.id.policy, "method 'viewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source,R.id.layoutPrivacy, "method 'viewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  /**
   * unbind does nothing here, so the fields keep their view references.
   */
  @Override
  public void unbind() {
  }
}
