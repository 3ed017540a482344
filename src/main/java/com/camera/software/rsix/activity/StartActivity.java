/*
 * Splash entry that puts the privacy dialog in front of the app and then hands over to
 * LauncherActivity. It finishes itself on every path.
 */
package com.camera.software.rsix.activity;

import com.camera.software.rsix.R;
import com.camera.software.rsix.base.CoreActivity;
import com.camera.software.rsix.view.PrivacyDialog;

import org.jetbrains.anko.internals.AnkoInternals;

import kotlin.Pair;

public final class StartActivity extends CoreActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initViews() {
        // showPrivacy returning false means no dialog is shown, so the app moves on at once. When
        // it returns true, the listener decides: accepting opens LauncherActivity, and declining
        // only closes this screen.
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                StartActivity.this.finish();
            }

            @Override
            public void onNegtiveClick() {
                StartActivity.this.finish();
            }
        })) {
            AnkoInternals.internalStartActivity(this, LauncherActivity.class, new Pair[0]);
            finish();
        }
    }
}
