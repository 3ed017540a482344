/*
 * Shows, until the user accepts, an alert that cannot be cancelled; its message holds two tappable
 * links that open PrivacyActivity on the agreement or the policy. Acceptance is stored in a
 * private preferences file and checked first in showPrivacy, so a user who has accepted never sees
 * the dialog again. A refusal is not stored, so the dialog appears again on the next call. The
 * caller learns the answer through the listener, or from a false return when the dialog was
 * skipped.
 */
package com.camera.software.rsix.view;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.camera.software.rsix.R;
import com.camera.software.rsix.activity.PrivacyActivity;
import com.camera.software.rsix.util.SpUtils;

/**
 * The first-start dialog asking the user to accept the user agreement and the privacy policy.
 */
public final class PrivacyDialog {

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * The read and the write below share this file name and key, so changing either loses
     * acceptances already stored.
     */
    private static final String SP_NAME = "privacy";
    private static final String KEY_AGREED = "agreed";

    private PrivacyDialog() {
    }

    /**
     * Shows the dialog unless the user has already accepted. Returns whether it was shown; the
     * listener hears the user's answer, and acceptance is remembered.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SpUtils sp = new SpUtils(activity, SP_NAME);
        if (sp.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用" + activity.getString(R.string.app_name)
                + "！请您阅读并同意");
        // The agreement link passes type 1 and the policy link type 0, matching the mapping
        // appendLink documents.
        appendLink(text, "《用户协议》", activity, 1);
        text.append("和");
        appendLink(text, "《隐私政策》", activity, 0);
        text.append("后开始使用。");
        TextView message = new TextView(activity);
        // 24 dp converted to pixels. The top padding is half of that (12 dp) and the bottom
        // padding is zero.
        int padding = Math.round(24 * activity.getResources().getDisplayMetrics().density);
        message.setPadding(padding, padding / 2, padding, 0);
        message.setText(text);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so the
        // links would open nothing.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        // The dialog cannot be cancelled, so back presses and outside taps do not dismiss it and
        // the user has to press one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setView(message)
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // The flag is stored before the listener runs, so it is already set if the
                    // listener moves straight on to the next screen.
                    sp.putBoolean(KEY_AGREED, true);
                    listener.onPositiveClick();
                })
                .setNegativeButton("不同意", (dialog, which) -> listener.onNegtiveClick())
                .show();
        return true;
    }

    /**
     * Appends a link opening PrivacyActivity of the given type (0 privacy policy, 1 agreement).
     */
    private static void appendLink(SpannableStringBuilder text, String label, Activity activity, int type) {
        // Recording the length before appending makes the span cover exactly the label.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later out of the link.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.start(activity, type);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
