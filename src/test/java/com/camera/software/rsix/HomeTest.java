package com.camera.software.rsix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.ViewGroup;

import com.camera.software.rsix.activity.CameraActivity;
import com.camera.software.rsix.activity.JigsawModelActivity;
import com.camera.software.rsix.activity.PsFilterActivity;
import com.camera.software.rsix.activity.PsMosaicActivity;
import com.camera.software.rsix.activity.SettingActivity;
import com.camera.software.rsix.activity.ShowPhotoActvitiy;
import com.quexin.pickmedialib.PickMediaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** The home screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity main;

    @Before
    public void storage() {
        // Robolectric has no primary external volume until one is added; all-files access is checked on it
        ShadowEnvironment.addExternalDir("sdcard");
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        TestSupport.grantPermissions();
        String picture = TestSupport.picture("home.png", 40, 30, Color.BLUE, Color.RED);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Object[][] screens = {{R.id.camera, CameraActivity.class}, {R.id.iv_top, CameraActivity.class},
                {R.id.myPhoto, ShowPhotoActvitiy.class}, {R.id.mine, SettingActivity.class},
                {R.id.puzzle, JigsawModelActivity.class}};
        for (Object[] screen : screens) {
            click((int) screen[0]);
            assertEquals(((Class<?>) screen[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        Object[][] tools = {{R.id.mosaic, PsMosaicActivity.class}, {R.id.filter, PsFilterActivity.class}};
        for (Object[] tool : tools) {
            click((int) tool[0]);
            ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
            PickMediaActivity picker = Robolectric.buildActivity(PickMediaActivity.class, pick.intent).setup().get();
            TestSupport.waitFor(() -> findGrid(picker).getChildCount() == 1);
            ((ViewGroup) findGrid(picker)).getChildAt(0).performClick();
            ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
            shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) tool[1]).getName(), opened.getComponent().getClassName());
            assertEquals(picture, opened.getStringExtra("Picture"));
        }
    }

    private static ViewGroup findGrid(Activity picker) {
        return (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    @Test
    public void refusedPermissionOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(R.id.camera);
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.getAction());
        shadowOf(main).receiveResult(ask, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
