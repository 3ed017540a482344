/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the integer "type"
 * extra that start puts into the intent. After every page load the WebViewClient calls the page's
 * setCompany and textModify JavaScript functions with the company-name and app-name strings. The
 * privacy policy is first fetched from "api/getPolicy" behind a loading dialog. A bundled asset
 * page is loaded instead when the response is unusable or the request fails. The top bar's back
 * button finishes the activity.
 */
package com.camera.software.rsix.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.camera.software.rsix.R;
import com.camera.software.rsix.entity.PolicyModel;
import com.camera.software.rsix.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DefaultObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

/**
 * 隐私协议或用户协议
 */
public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    public static void start(Context context, int type){
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type",type);  // 0隐私 其他为协议
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initViews() {
        // A missing extra defaults to 0, so the privacy policy path is taken.
        int type = getIntent().getIntExtra("type", 0);

        // JavaScript is enabled because onPageFinished relies on evaluateJavascript to call
        // functions defined in the loaded page.
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置编码类型
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 设置页面加载监听器
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 调用JavaScript中的setCompany方法
                webView.evaluateJavascript("setCompany('"+getString(R.string.companyname)+"')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                webView.evaluateJavascript("textModify('"+getString(R.string.app_name)+"')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });

        // 按类型加载隐私政策或用户协议
        if (type == 0){
            topBar.setTitle("隐私政策");
            loadPolicy();
        }else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }

        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void loadPolicy() {
        showLoadingDialog("加载中...");
        RxHttpFormParam request = RxHttp.postForm("api/getPolicy");
        // The package name is sent as the "umengid" form field to select which policy the server
        // returns.
        request.add("umengid", "com.camera.software.rsix");
        // RxLife.toMain delivers callbacks on the main thread, which the WebView calls in onNext
        // and onError need, and ties the subscription to this activity's lifecycle.
        request.asClass(PolicyModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DefaultObserver<PolicyModel>() {
                    @Override
                    public void onNext(PolicyModel policyModel) {
                        dismissLoadingDialog();
                        // Remote content is used only when code is 200, obj is non-null and
                        // privContent is non-empty; any other response falls back to the bundled
                        // privacy page.
                        if (policyModel.code == 200 && policyModel.obj != null && !TextUtils.isEmpty(policyModel.obj.privContent)){
                            // 将HTML转成String
                            String result = Html.fromHtml(policyModel.obj.privContent).toString();
                            // With a null base URL the content has no origin to resolve relative
                            // links against.
                            webView.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
                        }else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        // Network or parsing failures end here rather than in onNext, so the same
                        // asset fallback is repeated.
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }
                });
    }
}
