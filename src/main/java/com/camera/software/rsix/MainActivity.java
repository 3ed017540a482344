/*
 * Home screen with feature tiles. onClick only records a feature code in selectedType and asks for
 * an interstitial ad. startSelectedFeature requests the storage permission and then starts the
 * matching activity, or opens an image picker for codes 0 and 1. onMediaPicked later sends the
 * picked image to the mosaic or filter editor according to the request code. onViewReady posts
 * startSelectedFeature once, while selectedType may still be -1.
 */
package com.camera.software.rsix;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import com.camera.software.rsix.activity.CameraActivity;
import com.camera.software.rsix.activity.JigsawModelActivity;
import com.camera.software.rsix.activity.PsFilterActivity;
import com.camera.software.rsix.activity.PsMosaicActivity;
import com.camera.software.rsix.activity.SettingActivity;
import com.camera.software.rsix.activity.ShowPhotoActvitiy;
import com.camera.software.rsix.base.AdManager;
import com.camera.software.rsix.base.BaseActivity;
import com.camera.software.rsix.util.AppConfig;
import com.camera.software.rsix.util.PermissionHelper;
import com.quexin.pickmedialib.PickMediaContract;
import com.quexin.pickmedialib.PickMediaParams;
import com.quexin.pickmedialib.PickMediaResult;

public class MainActivity extends BaseActivity {

    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    // 0 mosaic, 1 filter, 7 puzzle, 8 settings, 9 photos, 10 camera
    private int selectedType = -1;
    /**
     * Registered in initViews; registerForActivityResult must be called before the activity
     * reaches STARTED, and results arrive in onMediaPicked.
     */
    private ActivityResultLauncher<PickMediaParams> pickMediaLauncher;

    /**
     * The permission is requested on each call, and dispatch happens only in the granted callback.
     */
    private void startSelectedFeature() {
        PermissionHelper.requestPermission(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // -1 is the initial value, meaning no tile has been chosen yet, so the callback
                // does nothing.
                if (MainActivity.this.selectedType != -1) {
                    Intent intent;
                    switch (MainActivity.this.selectedType) {
                        case 10: {
                            intent = new Intent(MainActivity.this.context, CameraActivity.class);
                            MainActivity.this.startActivity(intent);
                            break;
                        }
                        case 9: {
                            intent = new Intent(MainActivity.this.context, ShowPhotoActvitiy.class);
                            MainActivity.this.startActivity(intent);
                            break;
                        }
                        case 8: {
                            intent = new Intent(MainActivity.this.context, SettingActivity.class);
                            MainActivity.this.startActivity(intent);
                            break;
                        }
                        case 7: {
                            intent = new Intent(MainActivity.this.context, JigsawModelActivity.class);
                            MainActivity.this.startActivity(intent);
                            break;
                        }
                        // Reached for codes 0 and 1, and for any other code. The code travels
                        // through the picker as the request code: the filter tile sets 1, the
                        // picker returns request code 1, and onMediaPicked opens PsFilterActivity.
                        default: {
                            PickMediaParams params = new PickMediaParams();
                            params.picture();
                            params.requestCode(MainActivity.this.selectedType);
                            MainActivity.this.pickMediaLauncher.launch(params);
                            break;
                        }
                    }
                }
            }
        }, "android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    private void onMediaPicked(PickMediaResult result) {
        if (result.isPicked()) {
            // Only the first picked item's path is used.
            String path = result.getResultData().get(0).getPath();
            // Request codes other than 0 and 1 are ignored.
            switch (result.getRequestCode()) {
                case 0: {
                    PsMosaicActivity.Companion.start(this.context, path);
                    break;
                }
                case 1: {
                    PsFilterActivity.Companion.start(this.context, path);
                    break;
                }
            }
        }
    }

    private void setupBanner() {
        if (AppConfig.closeAd) {
            return;
        }
        // With ad type 2, an interstitial is shown before the banner. closeAd returns before
        // both.
        if (AppConfig.vacation == 2) {
            AdManager adManager = AdManager.getInstance();
            adManager.attach(this);
            adManager.showInterstitial(false);
        }
        // Shown with both banner containers whenever ads are not closed, whatever the ad type.
        showBanner(bannerView, findViewById(R.id.bannerView2));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        pickMediaLauncher = registerForActivityResult(new PickMediaContract(), result -> onMediaPicked(result));
        setupBanner();
    }

    @Override
    protected void onViewReady() {
        // post queues the call on the UI thread message queue, so it runs after onViewReady
        // returns instead of inside it.
        ivTop.post(() -> startSelectedFeature());
    }

    @OnClick
    public void onClick(View view) {
        // iv_top and camera both select 10. An unmatched id keeps the previous selectedType.
        switch (view.getId()) {
            case R.id.mosaic: {
                selectedType = 0;
                break;
            }
            case R.id.iv_top:
            case R.id.camera: {
                selectedType = 10;
                break;
            }
            case R.id.myPhoto: {
                selectedType = 9;
                break;
            }
            case R.id.mine: {
                selectedType = 8;
                break;
            }
            case R.id.filter: {
                selectedType = 1;
                break;
            }
            case R.id.puzzle: {
                selectedType = 7;
                break;
            }
        }
        // Requested on every click, including ids that did not change selectedType.
        showInterstitialAd();
    }
}
