/*
 * Drives the app from its launcher intent through the first-run dialog and the launcher screen to
 * MainActivity, against the local config server, then checks the settings that server fills in.
 * reached() records and pictures every screen passed, launch() answers the start dialog and home()
 * follows the started activities in turn. Each test starts from the static AppConfig and
 * NoticeSettings values set in reset(). The home-button tests start MainActivity directly and read
 * the intents its buttons start.
 */
package com.camera.software.rsix;

import static com.camera.software.rsix.TestSupport.click;
import static com.camera.software.rsix.TestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.*;
import android.graphics.*;
import android.os.*;
import android.view.*;

import com.camera.software.rsix.activity.*;
import com.camera.software.rsix.util.*;
import com.quexin.pickmedialib.PickMediaActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;

import rxhttp.wrapper.param.RxHttp;

/** Start from the launcher icon; the home buttons. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() throws Exception {
        // Only the first call starts the server; later calls find it set and do nothing.
        TestSupport.startConfigServer();
        // firstRun asserts that closeAd ends false and then sets it true itself, so every test
        // needs it reset here.
        AppConfig.closeAd = false;
        AppConfig.setAppName(null);
        AppConfig.setVivoKey(null);
        NoticeSettings.time = 0;
        // the volume all-files access is checked on
        ShadowEnvironment.addExternalDir("sdcard");
    }

    /** Prints the screen reached; saves its picture in target/screens/. */
    static <T extends Activity> T reached(T a) throws IOException {
        String name = a.getClass().getSimpleName();
        System.out.println("Reached " + name);
        new File("target/screens").mkdirs();
        try (OutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // The file is named after the activity class, so reaching the same screen twice
            // overwrites its picture.
            ImageUtils.captureLayout(a.findViewById(android.R.id.content)).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return a;
    }

    private Activity launch(int answer) throws Exception {
        // The launcher intent comes from the manifest, and its component is built by reflection,
        // so the test never names the start activity.
        Intent icon = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = reached(Robolectric.buildActivity(
                Class.forName(icon.getComponent().getClassName()).asSubclass(Activity.class), icon).setup().get());
        // 0 means no dialog is expected; any other value is a DialogInterface button constant,
        // such as BUTTON_POSITIVE (-1), pressed on the latest dialog, which must be an androidx
        // AlertDialog for the cast to hold.
        if (answer != 0) {
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
            idle();
        }
        return start;
    }

    /** Follows the launcher, once configured, to home. */
    private static void home(Activity from) throws IOException {
        LauncherActivity launcher = reached(TestSupport.follow(from, LauncherActivity.class));
        // The launcher starts MainActivity only after background work posts to the main looper, so
        // this polls for up to ten seconds.
        TestSupport.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        reached(TestSupport.follow(launcher, MainActivity.class));
    }

    @Test
    public void firstRun() throws Exception {
        home(launch(DialogInterface.BUTTON_POSITIVE));
        // These four values come from the config server's file, which shows the fetch reached the
        // server and was applied.
        assertEquals("RSix Camera", AppConfig.getAppName());
        assertEquals("rsix-vivo", AppConfig.getCodeId());
        assertFalse(AppConfig.closeAd);
        assertEquals(300000, NoticeSettings.time);
        // next start: no dialog, ad config by the store key
        AppConfig.closeAd = true;
        home(launch(0));
        // One dialog over the whole test means only the first launch showed it.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(AppConfig.closeAd);
    }

    @Test
    public void refusingClosesTheApp() throws Exception {
        Activity start = launch(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void silentServerStillEndsAtHome() throws Exception {
        // Nothing listens on port 1, so the config request fails; the test then expects closeAd
        // true and still ends at home.
        RxHttp.setBaseUrl("http://localhost:1/");
        try {
            home(launch(DialogInterface.BUTTON_POSITIVE));
            assertTrue(AppConfig.closeAd);
        } finally {
            // Restored in finally so later tests reach the config server again, even after a
            // failed assertion.
            RxHttp.setBaseUrl(app.getString(R.string.base_url));
        }
    }

    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        TestSupport.grantPermissions();
        // A 40 by 30 picture saved to DCIM, for the picker to list as its only entry.
        String picture = TestSupport.picture("home.png", 40, 30, Color.BLUE, Color.RED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // buttons[i] must open screens[i]; both arrays hold seven entries, matching the loop
        // bound.
        int[] buttons = {R.id.camera, R.id.iv_top, R.id.myPhoto, R.id.mine, R.id.puzzle, R.id.mosaic, R.id.filter};
        Class<?>[] screens = {CameraActivity.class, CameraActivity.class, ShowPhotoActvitiy.class,
                SettingActivity.class, JigsawModelActivity.class, PsMosaicActivity.class, PsFilterActivity.class};
        for (int i = 0; i < 7; i++) {
            Intent next = click(main, buttons[i]);
            // Indices 5 and 6, mosaic and filter, start the media picker first, and the real
            // screen follows only after the picker's result.
            if (i > 4) {
                // the picker: the picture, then done
                Activity picker = Robolectric.buildActivity(PickMediaActivity.class, next).setup().get();
                // Under the picker's content root, child 0 holds the list of media and child 1 is
                // the done button.
                ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
                // The picker loads its list in the background, so this waits until the one picture
                // shows.
                TestSupport.waitFor(() -> ((ViewGroup) root.getChildAt(0)).getChildCount() == 1);
                ((ViewGroup) root.getChildAt(0)).getChildAt(0).performClick();
                root.getChildAt(1).performClick();
                // The picker's result code and intent are delivered to MainActivity as if it
                // returned from startActivityForResult.
                shadowOf(main).receiveResult(next, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
                idle();
                next = shadowOf(main).getNextStartedActivity();
                assertEquals(picture, next.getStringExtra("Picture"));
            }
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void refusedPermissionOpensNothing() {
        // With storage management refused, a button click leads to the all-files access screen
        // instead of a feature screen.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent ask = click(main, R.id.camera); // the all-files access screen
        // Cancelling that screen must leave MainActivity starting nothing more.
        shadowOf(main).receiveResult(ask, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
