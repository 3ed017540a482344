package com.camera.software.rsix;

import static com.camera.software.rsix.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quexin.pickmedialib.MediaModel;

import org.robolectric.shadows.ShadowDialog;

import java.nio.file.*;
import java.util.ArrayList;

/** What JigsawTest and CanvasTest share. */
final class Screens {
    /** The words of the dialog showing last, or "". */
    static String tip() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? words(d.getWindow().getDecorView()) : "";
    }

    private static String words(View v) {
        String s = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += words(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    /** Touch events at (fx, fy) of the view's size, each dx pixels on from the last. */
    static void touch(View v, float fx, float fy, float dx, int... actions) {
        for (int i = 0; i < actions.length; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], fx * v.getWidth() + i * dx, fy * v.getHeight(), 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, or a drag of dx pixels. */
    static void drag(View v, float fx, float fy, float dx) {
        touch(v, fx, fy, dx, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
    }

    /** Waits for the layout pass a change asked for. */
    static void settle(Activity a) {
        waitFor(() -> !a.getWindow().getDecorView().isLayoutRequested());
    }

    /** The pixel at (fx, fy) of the view as drawn now. */
    static int px(View v, float fx, float fy) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return at(b, fx, fy);
    }

    static int at(Bitmap b, float fx, float fy) {
        return b.getPixel((int) (fx * (b.getWidth() - 1)), (int) (fy * (b.getHeight() - 1)));
    }

    /** The same colour within JPEG's error. */
    static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 60;
    }

    /** Scrolls list item pos into view and taps it. */
    static void tapItem(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picker's answer: these picture files chosen. */
    static Intent picked(String... paths) {
        ArrayList<MediaModel> list = new ArrayList<>();
        for (String p : paths) {
            list.add(new MediaModel(p, p, 1, 40, 40));
        }
        return new Intent().putParcelableArrayListExtra("data", list);
    }

    /** Waits until a opens PsSaveActivity; the picture it gets. */
    static Bitmap saved(Activity a) throws Exception {
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        assertTrue(next.getComponent().getClassName().endsWith(".PsSaveActivity"));
        byte[] file = Files.readAllBytes(Paths.get(next.getStringExtra("Picture")));
        return BitmapFactory.decodeByteArray(file, 0, file.length);
    }
}
