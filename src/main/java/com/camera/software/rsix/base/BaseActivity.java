/*
 * Base class for the app's screens, built on QMUIActivity. onCreate sets the status bar mode, the
 * entry animation, the layout and the ButterKnife binding, then hands over to the subclass through
 * onPreCreate and initViews. It also offers loading and tip dialogs held in two fields, a runtime
 * permission flow that falls back to retry or settings dialogs, ad hooks through AdManager, and an
 * exit animation in finish. Returns from the system permission settings screen go from
 * onActivityResult to onSystemPermissionBack, and all other results go to handleActivityResult.
 * onDestroy unregisters from EventBus and cancels any dialog still held.
 */
package com.camera.software.rsix.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.camera.software.rsix.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public abstract class BaseActivity extends QMUIActivity {

    /**
     * Context与当前Activity相同
     */
    protected Context context;
    /**
     * Activity的引用，在onCreate中初始化
     */
    protected BaseActivity activity;

    /**
     * 加载中dialog
     */
    private QMUITipDialog loadingDialog;
    /**
     * 提示框
     */
    private QMUITipDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // useImmersiveStatusBar defaults to true, which gives light status bar mode; a subclass
        // returns false to get dark mode instead.
        if (useImmersiveStatusBar()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        // Both fields point at this instance. They are set before onPreCreate and initViews run,
        // but useImmersiveStatusBar is called earlier and cannot rely on them.
        context = this;
        activity = this;
        //设置进出动画
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // onPreCreate runs before the layout is set, so a subclass can do work there that has to
        // come before setContentView.
        onPreCreate();
        setContentView(getContentLayoutId());
        // Binding needs the content view set on the line above, or the required views are not
        // found. initViews comes after it so subclasses see non-null bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    protected boolean useImmersiveStatusBar() {
        return true;
    }

    protected void onPreCreate() {

    }


    /**
     * Description <设置layout><br>
     */
    protected abstract int getContentLayoutId();


    /**
     * Description <初始化控件><br>
     */
    protected abstract void initViews();

    /**
     * Runs the interstitial step (straight on with ads off or no ad loaded), then onViewReady().
     */
    protected void showInterstitialAd() {
        // The shared AdManager is attached to this activity before the interstitial is requested.
        // onViewReady is passed as the callback, so the screen continues once that step ends.
        AdManager adManager = AdManager.getInstance();
        adManager.attach(this);
        adManager.showInterstitial(false, this::onViewReady);
    }

    /**
     * The screen's action after the interstitial step.
     */
    protected void onViewReady() {
    }

    /**
     * Fills the first container with a banner when ads are on; otherwise both stay empty.
     */
    protected void showBanner(ViewGroup container, ViewGroup container2) {
        AdManager.getInstance().showBanner(container);
    }


    /**
     * 显示加载中对话框（可自定义文字）
     */
    protected void showLoadingDialog(String message) {
        // Any earlier loading dialog is dismissed and dropped first, so at most one is held. The
        // no-argument create() builds a dialog the user can cancel, unlike
        // showNonCancelableLoading.
        dismissLoadingDialog();
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(message);
        loadingDialog = builder.create();
        loadingDialog.show();
    }

    /**
     * 显示默认加载中对话框
     */
    protected void showDefaultLoading() {
        // Delegates to the non-cancelable variant, so the user cannot dismiss the default loading
        // dialog; dismissLoadingDialog closes it.
        showNonCancelableLoading("");
    }

    /**
     * 显示默认不可被取消的加载对话框
     */
    protected void showNonCancelableLoading(String message) {
        dismissLoadingDialog();
        loadingDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(message);
        // create(false) makes the dialog non-cancelable, so the back key or a touch outside leaves
        // it showing.
        loadingDialog = builder.create(false);
        loadingDialog.show();
    }

    /**
     * 关闭加载对话框
     */
    protected void dismissLoadingDialog() {
        // Dismisses the dialog but keeps the reference. The next show call replaces it and
        // onDestroy cancels it again. Does nothing when no loading dialog was ever shown.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示提示对话框（类型4），1秒后关闭
     */
    protected void showSuccessTip(View view, String message) {
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(message);
        tipDialog = builder.create();
        tipDialog.show();
        // A tip still showing is closed first. Each scheduled dismissal closes whatever tip is
        // current after 1000 ms, so a tip shown within that second can be closed early.
        view.postDelayed(BaseActivity.this::dismissTipDialog, 1000);
    }

    /**
     * 显示提示对话框（类型2），1秒后关闭
     */
    protected void showFailTip(View view, String message) {
        // Same pattern as showSuccessTip: the old tip is closed, the new one replaces tipDialog,
        // and a close is posted on the given view's queue after 1000 ms.
        dismissTipDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(message);
        tipDialog = builder.create();
        tipDialog.show();
        view.postDelayed(BaseActivity.this::dismissTipDialog, 1000);
    }

    /**
     * 关闭tip对话框
     */
    private void dismissTipDialog() {
        // The isShowing check lets late or repeated calls pass quietly, such as a delayed close
        // that fires after the tip was already closed.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    /**
     * 申请多个运行时权限
     */
    protected void requestAppPermissions(String... permissions) {
        // The request is built on this activity for the whole varargs array. The anonymous
        // callback below decides between onPermissionGranted, the retry dialog and the settings
        // dialog.
        XXPermissions permissionRequest = XXPermissions.with(this);
        permissionRequest.permission(permissions);
        permissionRequest.request(new OnPermissionCallback() { // 将权限请求结果返回自定义类处理
            // One flag per request. If a partial grant triggers both onGranted and onDenied, only
            // the first of them shows a dialog. A retry creates a new callback with a fresh flag.
            boolean handled = false;

            @Override
            public void onGranted(List<String> grantList, boolean isAllGranted) {
                // A full grant always reaches onPermissionGranted, even after a dialog was shown.
                // A partial grant (say two requested, one granted) offers the retry dialog unless
                // one was already shown for this request.
                if (isAllGranted) {
                    onPermissionGranted();
                } else if (!handled) {
                    handled = true;
                    showRetryPermissionDialog(permissions);
                }
            }

            @Override
            public void onDenied(List<String> denyList, boolean quick) {
                if (!handled) {
                    handled = true;
                    // When quick is true, the dialog leading to system settings is shown;
                    // otherwise the user is asked whether to request again.
                    if (quick) {
                        showSettingsPermissionDialog(permissions);
                    } else {
                        showRetryPermissionDialog(permissions);
                    }
                }
            }
        });
    }


    /**
     * 提示重新获取权限
     *
     * @param permissions 权限列表
     */
    private void showRetryPermissionDialog(String... permissions) {
        // Cancel only closes the dialog. Confirm goes to retryRequestPermissions with the original
        // array.
        QMUIDialogBuilder<QMUIDialog.MessageDialogBuilder> builder = new QMUIDialog.MessageDialogBuilder(activity);
        builder.setTitle("相关权限获取失败，是否重新获取权限?")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确认", (dialog, index) -> retryRequestPermissions(permissions, dialog, index))
                .show();
    }

    /**
     * 重新请求权限
     *
     * @param permissions 权限列表
     */
    private void retryRequestPermissions(String[] permissions, QMUIDialog dialog, int index) {
        // Restarts the whole flow with the full original list, not just the denied entries.
        // Confirming again each time can repeat the flow without limit.
        dialog.dismiss();
        requestAppPermissions(permissions);
    }

    /**
     * 提示到设置界面手动开启权限
     *
     * @param permissions 权限列表
     */
    private void showSettingsPermissionDialog(String... permissions) {
        QMUIDialogBuilder<QMUIDialog.MessageDialogBuilder> builder = new QMUIDialog.MessageDialogBuilder(activity);
        builder.setTitle("相关权限被禁止，是否跳转设置界面开启权限?")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确认", (dialog, index) -> openAppSettings(permissions, dialog, index))
                .show();
    }

    /**
     * 打开APP系统设置界面
     *
     * @param permissions 权限列表
     */
    private void openAppSettings(String[] permissions, QMUIDialog dialog, int index) {
        dialog.dismiss();
        // The return from this screen is caught in onActivityResult by XXPermissions.REQUEST_CODE
        // and routed to onSystemPermissionBack, not to onPermissionGranted.
        XXPermissions.startPermissionActivity(this, permissions);
    }

    /**
     * 运行时权限获取成功时调用
     */
    protected void onPermissionGranted() {

    }

    /**
     * 系统权限设置界面返回
     */
    protected void onSystemPermissionBack() {
        // The default only prints to standard output; subclasses override it to react to the
        // return from settings.
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    /**
     * 关闭界面并设置退出动画
     */
    @Override
    public void finish() {
        // overridePendingTransition is called right after super.finish so that the exit animation
        // applies to this close.
        super.finish();
        //进出动画
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //系统权限设置界面返回
        if (requestCode == XXPermissions.REQUEST_CODE) {
            onSystemPermissionBack();
        } else {
            handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 注销EventBus并释放对话框
     */
    @Override
    protected void onDestroy() {
        // Unregistering only when registered lets a subclass register with EventBus or not. It
        // happens before super.onDestroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // The dialogs are cancelled and the fields cleared so that no dialog outlives the
        // destroyed window.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * 非权限设置界面返回时的回调
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
