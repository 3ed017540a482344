/*
 * Data binding mapper that maps no layouts of its own. Every lookup answers null or 0, and binding
 * is resolved through the two library mappers returned by collectDependencies.
 */
package com.camera.software.rsix;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
	static {
		// Empty layout id lookup
		new SparseIntArray(0);
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
		// No layout ids are registered, so any id yields null here.
		return null;
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
		return null;
	}

	@Override
	public int getLayoutId(String tag) {
		return 0;
	}

	@Override
	public String convertBrIdToString(int localId) {
		return null;
	}

	@Override
	public List<DataBinderMapper> collectDependencies() {
		// The capacity of 2 matches the two dependency mappers added below. The binding framework
		// consults them when this mapper has no match.
		ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
		result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		result.add(new com.chad.library.DataBinderMapperImpl());
		return result;
	}
}
