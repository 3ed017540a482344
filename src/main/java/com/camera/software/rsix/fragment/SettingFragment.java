/*
 * Settings screen fragment. initView titles the top bar and shows the recommendation switch icon
 * that matches NoticeSettings, with the switch visible only for one build channel. Clicks routed
 * by viewClick open the feedback screen, open PrivacyActivity with argument 1 or 0, or flip the
 * stored recommendation setting together with its icon and a toast.
 */
package com.camera.software.rsix.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.camera.software.rsix.R;
import com.camera.software.rsix.activity.FeedbackActivity;
import com.camera.software.rsix.activity.PrivacyActivity;
import com.camera.software.rsix.common.AppBaseFragment;
import com.camera.software.rsix.util.NoticeSettings;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

//设置
public class SettingFragment extends AppBaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("个人中心");
        initData();
    }

    private void initData() {
        //根据参数设置通知开启关闭icon

        if (NoticeSettings.isRecommendEnabled()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
        //个性化推荐开关只在vivo渠道显示
        if ("vivo".equals(getString(R.string.channel))) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.qib_user_notice, R.id.feedback, R.id.policy, R.id.layoutPrivacy})
    public void viewClick(View view) {
        // An id not listed in the cases falls through with no action.
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.policy:
                // The policy row passes 1 and the privacy row passes 0; what the number selects is
                // decided inside PrivacyActivity.
                PrivacyActivity.start(getContext(), 1);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.start(getContext(), 0);
                break;
            case R.id.qib_user_notice:
                //个性化推荐
                if (NoticeSettings.isRecommendEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    NoticeSettings.setRecommendEnabled(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    NoticeSettings.setRecommendEnabled(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
