/*
 * Shows a full-screen launch screen that fetches a remote config, stores ad and feature flags in
 * static AppConfig and NoticeSettings fields, then opens MainActivity, with or without a splash ad
 * first. initViews picks one of two config requests. Both retry on error with the shared
 * retryCount and finish in scheduleAdInit. After a 500 ms delay that starts the ad SDK and loads a
 * splash ad into mSplashContainer, or skips straight to goToMain when closeAd is set. The
 * SDK-init-failure, load-failure, render-failure and ad-close callbacks all end in goToMain.
 */
package com.camera.software.rsix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.camera.software.rsix.MainActivity;
import com.camera.software.rsix.R;
import com.camera.software.rsix.base.BaseActivity;
import com.camera.software.rsix.util.AdManagerHolder;
import com.camera.software.rsix.util.AppConfig;
import com.camera.software.rsix.util.NoticeSettings;
import com.camera.software.rsix.util.ScreenUtils;
import com.camera.software.rsix.entity.AdConfigModel;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DefaultObserver;

import java.util.Map;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class LauncherActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Counts attempts, starting at 1: the first two errors raise it to 2 and then 3 and retry, and
     * the third error (count 3 > 2) gives up and moves on, so at most three requests are sent.
     */
    private int retryCount = 1;

    /**
     * Opens MainActivity and then closes the launcher, clearing the splash container so the ad
     * view is detached first; the null check covers a container that was never bound.
     */
    private void goToMain() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        if (mSplashContainer != null)
            mSplashContainer.removeAllViews();
        finish();
    }

    private void loadAdConfig() {
        // RxLife.toMain ties the request to this activity's lifecycle and delivers results on the
        // main thread, which the later Handler and view calls rely on.
        RxHttpFormParam post = RxHttp.postForm("api/queryConfigByKey");
        post.add("key", AppConfig.getKey());
        post.asClass(AdConfigModel.class)
        .to(RxLife.toMain(this))
        .subscribe(new DefaultObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel adConfigModel) {
                if (adConfigModel.getCode() == 200) {
                    Map<String, String> adConfigMap = adConfigModel.getObj();
                    if (adConfigMap != null) {
                        String status = adConfigMap.get("status");
                        // Status "0" plus a "1.1" value under this build's channel name turns ads
                        // off outright; otherwise the ternary decides.
                        if ("0".equals(status) && "1.1".equalsIgnoreCase(adConfigMap.get(getString(R.string.channel)))) {
                            AppConfig.closeAd = true;
                        } else {
                            String channel = getString(R.string.channel);
                            // && binds before || and both before ?:, so a closeAd of -1 or any
                            // channel other than huawei/vivo uses the "1.1" lookup, e.g. channel
                            // "xiaomi" with map value "1.1" gives true; huawei with closeAd 1
                            // gives true, with 0 gives false.
                            AppConfig.closeAd = adConfigModel.getCloseAd() == -1 || !"huawei".equals(channel) && !"vivo".equals(channel) ? "1.1".equalsIgnoreCase(adConfigMap.get(getString(R.string.channel))) : adConfigModel.getCloseAd() == 1;
                        }
                        // Order matters here: status "0" zeroes the server value, and a meizu
                        // value of "1" or "2" then overrides both.
                        AppConfig.vacation = adConfigModel.getVacation();
                        if ("0".equals(status))
                            AppConfig.vacation = 0;
                        String meizu = adConfigMap.get("meizu");
                        if ("1".equals(meizu)) {
                            AppConfig.vacation = 1;
                        } else if ("2".equals(meizu)) {
                            AppConfig.vacation = 2;
                        }
                        String baidu = adConfigMap.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                // The value is taken as minutes and stored as milliseconds, e.g.
                                // "5" becomes 300000; a non-numeric value leaves the previous time
                                // unchanged.
                                NoticeSettings.time = Integer.parseInt(baidu) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Without a config map, or with a non-200 code, only an explicit closeAd
                        // of 1 turns ads off.
                        AppConfig.closeAd = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    AppConfig.closeAd = adConfigModel.getCloseAd() == 1;
                }
                // Reached on every successful response, so the launch always proceeds once a reply
                // arrives.
                scheduleAdInit();
            }

            @Override
            public void onError(Throwable e) {
                if (retryCount > 2) {
                    // After the retries are used up the launch continues with whatever flags are
                    // already set rather than blocking.
                    scheduleAdInit();
                } else {
                    retryCount++;
                    loadAdConfig();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void loadPackageConfig() {
        RxHttpFormParam post = RxHttp.postForm("api/queryConfigByKey");
        // Queries by the package name and, unlike loadAdConfig, also stores the app name and
        // per-vendor keys; it has no status-"0" shortcut, so the ternary alone sets closeAd.
        post.add("key", "com.camera.software.rsix");
        post.asClass(AdConfigModel.class)
        .to(RxLife.toMain(this))
        .subscribe(new DefaultObserver<AdConfigModel>() {

            @Override
            public void onNext(AdConfigModel adConfigModel) {
                if (adConfigModel.getCode() == 200) {
                    Map<String, String> adConfigMap = adConfigModel.getObj();
                    if (adConfigMap != null) {
                        AppConfig.setAppName(adConfigMap.get("appName"));
                        AppConfig.setHuaweiKey(adConfigMap.get("huawei"));
                        AppConfig.setVivoKey(adConfigMap.get("vivo"));
                        AppConfig.setXiaomiKey(adConfigMap.get("xiaomi"));
                        AppConfig.setOppoKey(adConfigMap.get("oppo"));
                        AppConfig.setThreeKey(adConfigMap.get("three"));
                        String channel = getString(R.string.channel);
                        AppConfig.closeAd = adConfigModel.getCloseAd() == -1 || !"huawei".equals(channel) && !"vivo".equals(channel) ? "1.1".equalsIgnoreCase(adConfigMap.get(getString(R.string.channel))) : adConfigModel.getCloseAd() == 1;
                        AppConfig.vacation = adConfigModel.getVacation();
                        String status = adConfigMap.get("status");
                        if ("0".equals(status))
                            AppConfig.vacation = 0;
                        String meizu = adConfigMap.get("meizu");
                        if ("1".equals(meizu)) {
                            AppConfig.vacation = 1;
                        } else if ("2".equals(meizu)) {
                            AppConfig.vacation = 2;
                        }
                        String baidu = adConfigMap.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                NoticeSettings.time = Integer.parseInt(baidu) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        AppConfig.closeAd = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    AppConfig.closeAd = adConfigModel.getCloseAd() == 1;
                }
                scheduleAdInit();
            }

            @Override
            public void onError(Throwable e) {
                if (retryCount > 2) {
                    scheduleAdInit();
                } else {
                    retryCount++;
                    loadPackageConfig();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void scheduleAdInit() {
        // With no code ID there is nothing to load, so ads are forced off and the delayed call
        // goes straight to MainActivity.
        if (TextUtils.isEmpty(AppConfig.getCodeId())) AppConfig.closeAd = true;
        // The no-argument Handler posts to the current thread's looper, the main thread here,
        // after 500 ms.
        new Handler().postDelayed(() -> initAdSdkAndShowSplash(), 500);
    }

    private void initUmeng() {
        // 初始化友盟
        // 传入appkey和channel
        UMConfigure.init(this, AppConfig.appKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        // mode:页面收集模式，MANUAL：手动模式，AUTO：自动模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Analytics are started only on the ad path. An SDK that is already initialized is reused; a
     * failed init disables ads and still opens MainActivity.
     */
    private void initAdSdkAndShowSplash() {
        if (!AppConfig.closeAd) {
            //友盟初始化
            initUmeng();
            Log.i("广告TAG","开始初始化");
            //判断SDK是否初始化成功
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG","初始化成功1");
                loadSplashAd2();
            } else {
                //穿山甲广告初始化
                AdManagerHolder.initAdSdk(new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Log.i("广告TAG","初始化成功");
                        loadSplashAd2();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG","初始化失败");
                        AppConfig.closeAd = true;
                        goToMain();
                    }
                });
            }
        } else {
            goToMain();
        }
    }

    private void loadSplashAd2(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        float expressViewWidth =  ScreenUtils.getExpressWidth(this);
        float expressViewHeight = ScreenUtils.getExpressHeight(this,height);
        // The image size uses the screen size in pixels, and the express size comes from
        // ScreenUtils' helpers, the height being derived from that screen height.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getCodeId())
                .setExpressViewAcceptedSize(expressViewWidth,expressViewHeight)
                .setImageAcceptedSize(width,height)
                .build();

        // The trailing 3500 is the load timeout in milliseconds passed to the ad SDK.
        AdManagerHolder.getAdManager().createAdNative(this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess() {

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                goToMain();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if (csjSplashAd == null) {
                    return;
                }

                // The container is made visible only here, just before the ad view is attached to
                // it.
                mSplashContainer.setVisibility(View.VISIBLE);

                //显示开屏广告
                csjSplashAd.showSplashView(mSplashContainer);

                //监听广告生命周期
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        // Closing or skipping the ad is the normal way out of the splash screen.
                        goToMain();
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdClicked");
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                goToMain();
            }
        },3500);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViews() {
        // When the launcher is brought to the front of an existing task instead of being freshly
        // started, it closes at once so the running app is not restarted.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets the shared notice counters and flags at each fresh launch, before any config is
        // fetched.
        NoticeSettings.userAction = 0L;
        NoticeSettings.obstruction = 0L;
        NoticeSettings.needLoadAd = true;

        // A key of "1" or a missing code ID means the package-level config, which supplies the
        // keys, is needed first; otherwise the key-specific ad config is used.
        if ("1".equals(AppConfig.getKey()) || TextUtils.isEmpty(AppConfig.getCodeId()))
            loadPackageConfig();
        else
            loadAdConfig();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these calls come before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing launcher leaves without an exit animation.
        overridePendingTransition(0, 0);
    }

}
