/*
 * Settings screen with a back button, a feedback entry, two PrivacyActivity pages and a
 * personalised-recommendation switch. The switch icon mirrors NoticeSettings.isRecommendEnabled,
 * and each tap flips the stored flag and swaps the icon together so they stay in step.
 * SettingActivity_ViewBinding fills the fields and routes every click here to viewClick.
 */
package com.camera.software.rsix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.camera.software.rsix.R;
import com.camera.software.rsix.ad.AdActivity;
import com.camera.software.rsix.util.NoticeSettings;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingActivity extends AdActivity {

    /**
     * Filled by the ButterKnife binding, which needs non-private fields.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    private void onBackClick(View view) {
        finish();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initViews() {
        this.topBar.setTitle("\u6211\u7684");
        topBar.addLeftBackImageButton().setOnClickListener(view -> onBackClick(view));
        // The icon is chosen from the stored flag, so the screen opens showing the current state.
        this.qib_user_notice.setImageResource(NoticeSettings.isRecommendEnabled() ? R.mipmap.icon_set_notice_open : R.mipmap.icon_set_notice_close);
        // The switch is visible only when the build's channel string resource equals one specific
        // value. On other channels it is GONE, though still bound and clickable in code.
        this.qib_user_notice.setVisibility(("vivo".equals(getString(R.string.channel))) ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.qib_user_notice, R.id.feedback, R.id.policy, R.id.layoutPrivacy})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(this.activity, FeedbackActivity.class));
                return;
            case R.id.layoutPrivacy:
                // The same PrivacyActivity opens with page selector 0 for the privacy row and 1
                // for the policy row.
                PrivacyActivity.start(this.activity, 0);
                return;
            case R.id.policy:
                PrivacyActivity.start(this.activity, 1);
                return;
            case R.id.qib_user_notice:
                String msg;
                // Flips the stored flag and the icon in one step, then reports the new state in a
                // short toast.
                if (NoticeSettings.isRecommendEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    NoticeSettings.setRecommendEnabled(false);
                    msg = "个性化推荐已关闭";
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    NoticeSettings.setRecommendEnabled(true);
                    msg = "个性化推荐已开启";
                }
                Toast.makeText(this.activity, msg, Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }


}
