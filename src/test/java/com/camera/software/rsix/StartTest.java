package com.camera.software.rsix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.camera.software.rsix.activity.LauncherActivity;
import com.camera.software.rsix.util.AppConfig;
import com.camera.software.rsix.util.NoticeSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;

/** The start path, as from the launcher icon: privacy dialog, launcher with the config server, home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void reset() throws Exception {
        TestSupport.startConfigServer();
        AppConfig.closeAd = false;
        AppConfig.vacation = 0;
        AppConfig.setAppName(null);
        AppConfig.setHuaweiKey(null);
        AppConfig.setVivoKey(null);
        AppConfig.setXiaomiKey(null);
        AppConfig.setOppoKey(null);
        AppConfig.setThreeKey(null);
        NoticeSettings.time = 0;
    }

    /** Starts the manifest's launcher activity as the home screen does. */
    static Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> start = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return reached(Robolectric.buildActivity(start, intent).setup().get());
    }

    /** Says which screen was reached and keeps a picture of it under target/screens/. */
    static <T extends Activity> T reached(T activity) throws Exception {
        System.out.println("Reached " + activity.getClass().getSimpleName());
        View view = activity.findViewById(android.R.id.content);
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            new File("target/screens").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/screens/" + activity.getClass().getSimpleName() + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return activity;
    }

    /** Follows the launcher, once its config requests are done, to the home screen. */
    static MainActivity home(Activity from) throws Exception {
        LauncherActivity launcher = reached(TestSupport.follow(from, LauncherActivity.class));
        TestSupport.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return reached(TestSupport.follow(launcher, MainActivity.class));
    }

    static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRun() throws Exception {
        Activity start = launch();
        answer(DialogInterface.BUTTON_POSITIVE);
        home(start);
        // the package config of the stand-in server, applied for the vivo channel
        assertEquals("RSix Camera", AppConfig.getAppName());
        assertEquals("rsix-vivo", AppConfig.getCodeId());
        assertFalse(AppConfig.closeAd);
        assertEquals(5 * 60 * 1000, NoticeSettings.time);

        // next start: no dialog, straight on (now with the ad config of the store key)
        AppConfig.closeAd = true;
        home(launch());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(AppConfig.closeAd);
    }

    @Test
    public void refusingClosesTheApp() throws Exception {
        Activity start = launch();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void silentServerStillEndsAtHome() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        l.f.i.p.setBaseUrl("http://localhost:" + port + "/");
        try {
            Activity start = launch();
            answer(DialogInterface.BUTTON_POSITIVE);
            home(start);
            // no code id came, so ads are off
            assertTrue(AppConfig.closeAd);
            assertNull(AppConfig.getAppName());
        } finally {
            l.f.i.p.setBaseUrl(RuntimeEnvironment.getApplication().getString(R.string.base_url));
        }
    }
}
