package com.camera.software.rsix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quexin.pickmedialib.MediaModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import configserver.ConfigServer;

/**
 * What the screen tests share: the config server, granted permissions, pictures, waiting, taps and drags,
 * views, tips and pixels.
 */
public final class TestSupport {
    private static ConfigServer server;

    private TestSupport() {
    }

    /** Starts the config-server stand-in on the port of R.string.base_url, once per JVM sandbox. */
    public static synchronized void startConfigServer() throws IOException {
        if (server == null) {
            try {
                server = ConfigServer.start(18089, new File("stubs/configserver/config.json"));
            } catch (BindException e) {
                // another JVM on this machine serves the same file on that port already
            }
        }
    }

    /** Grants the app's permissions; Environment.isExternalStorageManager() also needs an external dir. */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ShadowEnvironment.addExternalDir("sdcard");
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock) until done holds; background work posts its results to it. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A picture file of one colour, with a differently coloured left half so changes show. */
    public static String picture(String name, int width, int height, int color, int leftColor) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, leftColor);
            }
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** The picker's answer: these picture files chosen. */
    public static Intent picked(String... paths) {
        ArrayList<MediaModel> list = new ArrayList<>();
        for (String p : paths) {
            list.add(new MediaModel(p, p, 1, 40, 40));
        }
        return new Intent().putParcelableArrayListExtra("data", list);
    }

    /** The activity the given one started last, launched with that intent. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        assertTrue("started " + next.getComponent(), expected.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Waits until a opens PsSaveActivity; the picture it gets. */
    public static Bitmap saved(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        assertTrue(next.getComponent().getClassName().endsWith(".PsSaveActivity"));
        return BitmapFactory.decodeFile(next.getStringExtra("Picture"));
    }

    /** Taps the view; returns the screen it started, if any. */
    public static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Scrolls list item position into view; its view. */
    public static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls list item position into view and taps it. */
    public static void tapItem(RecyclerView list, int position) {
        item(list, position).performClick();
        idle();
    }

    /** One touch event at (fx, fy), fractions of the view's size. */
    public static void touch(View v, int action, float fx, float fy) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, fx * v.getWidth(), fy * v.getHeight(), 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Touches the view along x,y pairs given as fractions of its size: down at the first, a move to each next
     * one, up at the last (one pair: a tap); then runs what the gesture posted.
     */
    public static void drag(View v, float... f) {
        touch(v, MotionEvent.ACTION_DOWN, f[0], f[1]);
        for (int i = 2; i < f.length; i += 2) {
            touch(v, MotionEvent.ACTION_MOVE, f[i], f[i + 1]);
        }
        touch(v, MotionEvent.ACTION_UP, f[f.length - 2], f[f.length - 1]);
        idle();
    }

    /** The views of a type under root, in tree order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(find(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    /** The words of the tip showing, or "" (also for a loading dialog, which has none). */
    public static String tip() {
        Dialog d = ShadowDialog.getLatestDialog();
        List<TextView> words = d == null || !d.isShowing() ? List.of() : find(d.getWindow().getDecorView(), TextView.class);
        return words.isEmpty() ? "" : words.get(0).getText().toString();
    }

    /** The pixel at (fx, fy) of the view as drawn now. */
    public static int px(View v, float fx, float fy) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return at(b, fx, fy);
    }

    /** The pixel at (fx, fy), fractions from 0 to 1 of the picture's size. */
    public static int at(Bitmap b, float fx, float fy) {
        return b.getPixel((int) (fx * (b.getWidth() - 1)), (int) (fy * (b.getHeight() - 1)));
    }

    /** The same colour within JPEG's error. */
    public static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 60;
    }
}
