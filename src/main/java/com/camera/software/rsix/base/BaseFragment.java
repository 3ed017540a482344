/*
 * Base class for QMUI fragments. onCreateView records the host activity and context, inflates the
 * layout from getLayoutId, binds it with ButterKnife and calls initView. onViewCreated calls
 * lazyInit once per instance. onActivityResult routes request code 1025 to onSystemPermissionBack
 * and ignores all other codes, and onDestroy unregisters from EventBus and cancels any dialogs
 * held in the fields.
 */
package com.camera.software.rsix.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {

    /**
     * Context与当前Activity相同
     */
    protected Context context;

    /**
     * 加载中dialog
     */
    private QMUITipDialog loadingDialog;
    /**
     * 提示框
     */
    private QMUITipDialog tipDialog;

    /**
     * 宿主activity的引用，创建视图时赋值
     */
    protected FragmentActivity activity;
    private boolean firstLoad = true;

    @Override
    protected View onCreateView() {
        activity = getActivity();
        context = getContext();
        // Inflating with a null parent means the layout parameters on the layout's root element
        // are not applied. Binding follows right after so that initView sees the bound views.
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * 填充各控件的数据
     */
    protected void initView() {
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        // The flag keeps lazyInit to the first onViewCreated callback of this instance, even when
        // onViewCreated runs again.
        if (firstLoad) {
            lazyInit();
            firstLoad = false;
        }

    }

    /**
     * 只在第一次回调onViewCreated时执行
     */
    protected void lazyInit() {

    }

    /**
     * @return 布局文件id
     */
    protected abstract int getLayoutId();

    /**
     * 系统权限设置界面返回
     */
    protected void onSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //系统权限设置界面返回
        if (requestCode == 1025) {
            onSystemPermissionBack();
        }
    }


    /**
     * 注销EventBus并释放对话框
     */
    @Override
    public void onDestroy() {
        // Same teardown as BaseActivity: the EventBus unregister comes before super.onDestroy,
        // then the dialogs are cancelled and cleared.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
