/*
 * Tests the settings screen, both as SettingActivity and as SettingFragment inside
 * FragmentHostActivity, along with the feedback form and the policy and agreement pages.
 * checkScreen runs the same checks on either host: the rows must start the right screens with the
 * right type, and the notice toggle must flip the recommend setting, its icon and its toast. The
 * JsLog shadow replaces WebView's evaluateJavascript and records each script in a static list,
 * which the agreement test reads after finishing the page by hand. The policy test serves its text
 * from TestSupport's config server, then points RxHttp at an unreachable port to get the bundled
 * page.
 */
package com.camera.software.rsix;

import static org.junit.Assert.*;
import static com.camera.software.rsix.TestSupport.click;
import static com.camera.software.rsix.TestSupport.tip;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.*;
import android.widget.*;

import com.camera.software.rsix.activity.*;
import com.camera.software.rsix.fragment.SettingFragment;
import com.camera.software.rsix.util.NoticeSettings;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.function.Supplier;

import rxhttp.wrapper.param.RxHttp;

/** Settings, feedback, privacy policy, user agreement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.JsLog.class)
public class SettingsTest {
    /**
     * Used for building intents and reading resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Records every script run in a page. */
    @Implements(WebView.class)
    public static class JsLog extends ShadowWebView {
        /**
         * The list is static, so scripts from every WebView in the run go into it; the callback is
         * never called.
         */
        static final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
        }
    }

    /**
     * Compares the toggle's bitmap with the icon's pixel by pixel through sameAs.
     */
    private static boolean shows(Activity a, int icon) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.qib_user_notice)).getDrawable()).getBitmap()
                .sameAs(((BitmapDrawable) a.getDrawable(icon)).getBitmap());
    }

    private static void checkScreen(Supplier<Activity> open) {
        // open is called again later, so a fresh screen can show whether the setting was kept.
        Activity a = open.get();
        // click returns the intent that the click started.
        assertEquals(FeedbackActivity.class.getName(), click(a, R.id.feedback).getComponent().getClassName());
        // The position in this array is the type extra: layoutPrivacy gives 0 and policy gives 1.
        int[] rows = {R.id.layoutPrivacy, R.id.policy};
        for (int type = 0; type < 2; type++) {
            Intent privacy = click(a, rows[type]);
            assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
            assertEquals(type, privacy.getIntExtra("type", -1));
        }
        assertTrue(a.findViewById(R.id.qib_user_notice).isShown());
        assertTrue(shows(a, R.mipmap.icon_set_notice_open));
        click(a, R.id.qib_user_notice);
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        assertFalse(NoticeSettings.isRecommendEnabled());
        assertTrue(shows(a, R.mipmap.icon_set_notice_close));
        // A newly opened screen shows the closed icon, so the setting outlives the screen that
        // changed it.
        assertTrue(shows(open.get(), R.mipmap.icon_set_notice_close));
        // Turning recommendations back on leaves the setting as it was at the start, the state
        // both callers begin from.
        click(a, R.id.qib_user_notice);
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
        assertTrue(NoticeSettings.isRecommendEnabled());
    }

    @Test
    public void settingsActivity() {
        checkScreen(() -> Robolectric.buildActivity(SettingActivity.class).setup().get());
    }

    @Test
    public void settingsFragment() {
        checkScreen(() -> Robolectric.buildActivity(FragmentHostActivity.class, new Intent(app,
                FragmentHostActivity.class).putExtra("Fragment", SettingFragment.class.getName())).setup().get());
    }

    @Test
    public void feedbackNeedsBothFields() {
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.etContent)).setText("Nice");
        // Content alone is refused with a tip and the form stays open; once the contact field is
        // filled, it submits and finishes.
        click(a, R.id.btnSubmit);
        assertEquals("请先填写意见或者联系方式", tip());
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.etphonenum)).setText("555");
        click(a, R.id.btnSubmit);
        assertEquals("提交成功", tip());
        assertTrue(a.isFinishing());
    }

    private ShadowWebView open(int type) {
        PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class,
                new Intent(app, PrivacyActivity.class).putExtra("type", type)).setup().get();
        // Type 0 has the privacy policy title and type 1 the user agreement title.
        assertEquals(type == 0 ? "隐私政策" : "用户协议", ((QMUITopBarLayout) a.findViewById(R.id.topbar)).getTopBar().getTitle());
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
        // The page loads either as data with a base URL or as a plain URL, so the wait accepts
        // either.
        TestSupport.waitFor(() -> web.getLastLoadedUrl() != null || web.getLastLoadDataWithBaseURL() != null);
        return web;
    }

    @Test
    public void privacyPolicyFromServerElseBundled() throws Exception {
        // With the config server running, the policy text from the server is loaded as data.
        TestSupport.startConfigServer();
        assertTrue(open(0).getLastLoadDataWithBaseURL().data.startsWith("This app edits the photos"));
        // Port 1 cannot be reached, so the bundled asset page is loaded instead.
        RxHttp.setBaseUrl("http://localhost:1/");
        try {
            assertEquals("file:///android_asset/privacy_policy.html", open(0).getLastLoadedUrl());
        } finally {
            // Restores the base URL from resources, so later tests reach the normal server.
            RxHttp.setBaseUrl(app.getString(R.string.base_url));
        }
    }

    @Test
    public void agreementGetsCompanyAndAppNames() {
        ShadowWebView web = open(1);
        assertEquals("file:///android_asset/user_agreement.html", web.getLastLoadedUrl());
        // Finishing the page by hand runs the scripts that fill in the company and app names, in
        // that order.
        web.getWebViewClient().onPageFinished(null, web.getLastLoadedUrl());
        assertEquals(List.of("setCompany('Rsix Software')", "textModify('Photo Editor')"), JsLog.scripts);
    }
}
