/*
 * Wires MainActivity's views when constructed. It looks up the banner frame and the top image into
 * target fields. It attaches a debouncing click listener to iv_top and five tile ids, and each
 * listener forwards to target.onClick. Required lookups throw if an id is missing from source, and
 * the quoted description names the field or method in that error. unbind does nothing, so fields
 * and listeners stay in place.
 */
package com.camera.software.rsix;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
	public MainActivity_ViewBinding(final MainActivity target, View source) {
		target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
		// iv_top is looked up once and serves both as the ivTop field and as a click source, which
		// is why its description names both.
		View view = Utils.findRequiredView(source, R.id.iv_top, "field 'ivTop' and method 'onClick'");
		target.ivTop = Utils.castView(view, R.id.iv_top, "field 'ivTop'", ImageView.class);
		// DebouncingOnClickListener ignores a further click that arrives before the previous one
		// has been handled.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		// These five ids get click listeners only, with no field on the target.
		Utils.findRequiredView(source, R.id.mine, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		Utils.findRequiredView(source, R.id.mosaic, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		Utils.findRequiredView(source, R.id.filter, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		Utils.findRequiredView(source, R.id.puzzle, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		Utils.findRequiredView(source, R.id.myPhoto, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		Utils.findRequiredView(source, R.id.camera, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	/**
	 * Left empty: nothing is cleared, so the target keeps its view references.
	 */
	@Override
	public void unbind() {
	}
}
