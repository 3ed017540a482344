/*
 * Butter Knife binder that finds the splash_container view in the source view and assigns it to
 * the target's mSplashContainer as a FrameLayout; findRequiredViewAsType fails if the view is
 * missing or of another type. unbind does nothing.
 */
package com.camera.software.rsix.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.software.rsix.R;

public class LauncherActivity_ViewBinding implements Unbinder {
  public LauncherActivity_ViewBinding(LauncherActivity target, View source) {
    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
  }
}
