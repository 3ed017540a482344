/*
 * Collects feedback text and a contact number, and checks that neither field is empty before it
 * shows a success tip and closes the screen. The views are injected by view id, and onViewClick
 * receives the submit button's clicks through the generated binding.
 */
package com.camera.software.rsix.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.camera.software.rsix.R;
import com.camera.software.rsix.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class FeedbackActivity extends BaseActivity {


    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.etContent)
    EditText etContent;

    @BindView(R.id.etphonenum)
    EditText etphonenum;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("建议反馈");
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * The annotation names no ids, so the binding class wires only btnSubmit to this method. The
     * id check below keeps other views from triggering a submit.
     */
    @OnClick
    public void onViewClick(View view) {
        if (view.getId() == R.id.btnSubmit) {

            // Both fields must have text. If either is empty, a failure tip appears and the screen
            // stays open with its input kept.
            if (TextUtils.isEmpty(etphonenum.getText()) || TextUtils.isEmpty(etContent.getText())){
                showFailTip(etContent, "请先填写意见或者联系方式");
                return;
            }
            showSuccessTip(etContent, "提交成功");
            etContent.setText("");
            finish();
        }
    }
}
