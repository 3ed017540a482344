/*
 * ButterKnife binding for TabFrament that fills btnList from R.id.tabList and pager from
 * R.id.pager, throwing if either view is missing or of the wrong type; unbind does nothing.
 */
package com.camera.software.rsix.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.software.rsix.R;
import com.qmuiteam.qmui.widget.QMUIViewPager;

public class TabFrament_ViewBinding implements Unbinder {
  public TabFrament_ViewBinding(TabFrament target, View source) {
    target.btnList = Utils.findRequiredViewAsType(source,R.id.tabList, "field 'btnList'", RecyclerView.class);
    target.pager = Utils.findRequiredViewAsType(source,R.id.pager, "field 'pager'", QMUIViewPager.class);
  }

  @Override
  public void unbind() {
  }
}
