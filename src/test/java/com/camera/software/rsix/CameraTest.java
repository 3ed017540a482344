/*
 * Robolectric tests that drive the camera screen the way a user would and check what it passes on.
 * A shutter press saves a photo into the app's image folder and opens the editor with its path.
 * Countdown, size, filter and camera side are restored when the screen is reopened. Back closes
 * the filter panel before the screen, and an album pick goes straight to the editor. open()
 * prepares each screen, and edited() and photo() check the editor launch, so the photo tests reach
 * their pixel checks through the same started-activity checks.
 */
package com.camera.software.rsix;

import static org.junit.Assert.*;
import static com.camera.software.rsix.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.camera.software.rsix.activity.CameraActivity;
import com.camera.software.rsix.activity.PsActivity;
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction;
import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickMediaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * Permissions are granted before setup(), so the screen has them while it is being created.
     * Waiting for a child in fl_camera keeps the tests from pressing buttons before the screen has
     * added its camera view.
     */
    private static CameraActivity open() {
        grantPermissions();
        CameraActivity a = Robolectric.buildActivity(CameraActivity.class).setup().get();
        waitFor(() -> ((ViewGroup) a.findViewById(R.id.fl_camera)).getChildCount() > 0);
        return a;
    }

    /** The picture handed to the editor, which replaced the camera screen. */
    private static String edited(CameraActivity a) {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next
        // launch. The editor must be PsActivity, and the camera screen must have finished itself.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        return next.getStringExtra("Picture");
    }

    /** The photo the shutter saved into the album folder. */
    private static Bitmap photo(CameraActivity a) {
        // peekNextStartedActivity waits without taking the intent, which leaves it for edited().
        // The wait is needed because the save completes later than the click.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        String path = edited(a);
        assertTrue(path.startsWith(App.getInstance().getImgPath()));
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Compares blue, green and red (shifts 0, 8 and 16) with a tolerance of 6 each, and ignores
     * alpha. For example, 0x87ceeb matches 0x8acbe9 but not 0x90ceeb.
     */
    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 6);
        }
    }

    @Test
    public void shutterSavesPhotoForEditor() {
        CameraActivity a = open();
        a.findViewById(R.id.qib_take_photo).performClick();
        Bitmap photo = photo(a);
        // 320 * 16 / 9 = 568.9, rounded to 569.
        assertEquals(569, photo.getHeight()); // 16:9 of the 320 px wide preview
        assertColor(0x87ceeb, photo.getPixel(0, 0)); // the back camera's sky, no filter
    }

    @Test
    public void filterSizeCountdownAndSideRestoredOnReopen() {
        CameraActivity a = open();
        // One tap on the countdown button sets the countdown that the reopened screen shows as 3.
        a.findViewById(R.id.qib_countdown).performClick();
        a.findViewById(R.id.qib_size).performClick();
        idle();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        find(menu, QMUIQuickAction.ItemView.class).get(2).performClick(); // 1:1
        a.findViewById(R.id.qtv_filter).performClick();
        item(a.findViewById(R.id.recycler_camera_filter), 6).performClick(); // INVERT
        a.findViewById(R.id.qib_switch).performClick();
        a.finish();

        CameraActivity b = open();
        assertEquals("3", ((TextView) b.findViewById(R.id.countdown_view)).getText().toString());
        b.findViewById(R.id.qib_take_photo).performClick();
        // At 2.9 s the countdown has not run out, so no editor has started yet. photo() then waits
        // for the rest of it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(b).peekNextStartedActivity());
        Bitmap photo = photo(b);
        assertEquals(photo.getWidth(), photo.getHeight());
        // 0xffffff - 0xf3c6a5 = 0x0c395a, which is each channel subtracted from 255.
        assertColor(0xffffff - 0xf3c6a5, photo.getPixel(0, 0)); // the front camera's top left, inverted
    }

    @Test
    public void backClosesFilterPanelFirstAndAlbumOpensEditor() throws Exception {
        CameraActivity a = open();
        a.findViewById(R.id.qtv_filter).performClick();
        // The first back press only hides the open filter panel; the second one finishes the
        // screen.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.cl_filter).getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        CameraActivity b = open();
        b.findViewById(R.id.qtv_album).performClick();
        // The album button starts the picker for a result. Answering with -1 (RESULT_OK) and a
        // one-item data list makes the screen pass that file to the editor.
        Intent pick = shadowOf(b).getNextStartedActivityForResult().intent;
        assertEquals(PickMediaActivity.class.getName(), pick.getComponent().getClassName());
        String path = picture("a.png", 40, 30, Color.RED, Color.BLUE);
        shadowOf(b).receiveResult(pick, -1, new Intent().putParcelableArrayListExtra("data",
                new ArrayList<>(List.of(new MediaModel(path, "a.png", 1, 40, 30)))));
        assertEquals(path, edited(b));
    }
}
