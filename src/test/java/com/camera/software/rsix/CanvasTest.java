/*
 * Robolectric tests of the picture layout screens: the mask, frame and space hubs with their
 * history and compare buttons, and the shape, canvas, ratio and frame tool screens that return a
 * ParamsModel. Each test writes two small pictures through picture() and starts a screen with the
 * picture path, and usually a model, in its intent. It then waits until the screen's image view
 * has a drawable and layout has settled before acting. The three hub tests share hub(), which
 * starts each tool named, feeds back a model and pictures, walks the history and checks the saved
 * output. The tool screen tests read the result code and the returned model instead.
 */
package com.camera.software.rsix;

import static com.camera.software.rsix.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.camera.software.rsix.activity.*;
import com.camera.software.rsix.entity.ParamsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CanvasTest {
    /**
     * Paths written by open(). picture is the one each screen receives, and blue is the
     * replacement fed back as an edit or a background.
     */
    private String picture, blue;

    /**
     * Writes both pictures and starts the screen with the picture path and model in its intent. It
     * then waits for the given image view to get a drawable and for layout to settle, so pixel and
     * size checks read a laid-out screen.
     */
    private <T extends Activity> T open(Class<T> c, ParamsModel m, int image) throws Exception {
        picture = picture("c.png", 160, 80, Color.RED, Color.GREEN);
        blue = picture("b.png", 160, 80, Color.BLUE, Color.BLUE);
        T a = Robolectric.buildActivity(c, new Intent().putExtra("Picture", picture).putExtra("Model", m)).setup().get();
        waitFor(() -> ((ImageView) a.findViewById(image)).getDrawable() != null);
        settle(a);
        return a;
    }

    /** Waits for the layout pass a change asked for. */
    private static void settle(Activity a) {
        // A pending layout request means the sizes and paddings a change asked for are not applied
        // yet.
        waitFor(() -> !a.getWindow().getDecorView().isLayoutRequested());
    }

    /**
     * Builds a model with one mask colour and the same vertical and horizontal padding.
     */
    private static ParamsModel model(int color, int pad) {
        ParamsModel m = new ParamsModel();
        m.setMaskColor(color);
        m.setPaddingV(pad);
        m.setPaddingH(pad);
        return m;
    }

    /**
     * Opens a hub, checks what its tools open (+: with the model, -: nothing), feeds back m and a blue picture,
     * steps the history and compares; the saved picture.
     */
    private Bitmap hub(Class<? extends Activity> c, int list, String tools, ParamsModel m) throws Exception {
        // Hubs start with an empty model; m is what the model tool sends back.
        Activity a = open(c, new ParamsModel(), R.id.image_update);
        IntentForResult modelTool = null, tool = null;
        String[] names = tools.split(" ");
        // names must hold at least six entries. The loop visits list items 0 to 5 and skips those
        // marked -.
        for (int i = 0; i < 6; i++) {
            if (!names[i].equals("-")) {
                tapItem(a.findViewById(list), i);
                tool = shadowOf(a).getNextStartedActivityForResult();
                Intent in = tool.intent;
                // Derives the tool name from the short class name. .activity.MaskShapeActivity
                // loses Activity and then its first ten characters, .activity., leaving MaskShape.
                // A + is appended when the intent carries a Model extra.
                assertEquals(names[i], in.getComponent().getShortClassName().replace("Activity", "").substring(10) + (in.hasExtra("Model") ? "+" : ""));
                assertEquals(picture, in.getStringExtra("Picture"));
                // modelTool keeps the first launch that carried a model, and tool keeps the last
                // launch of any kind. At least one entry must be marked +, or modelTool stays null
                // for the result below.
                modelTool = modelTool == null && in.hasExtra("Model") ? tool : modelTool;
            }
        }
        // Model tools answer with result code 1, as the tool screen tests assert. Picture tools
        // answer with RESULT_OK and a picture path.
        shadowOf(a).receiveResult(modelTool.intent, 1, new Intent().putExtra("Model", m));
        shadowOf(a).receiveResult(tool.intent, Activity.RESULT_OK, new Intent().putExtra("Picture", picture));
        // qib_redo steps back through the history and qib_undo steps forward, as the colours the
        // test waits for show.
        View image = a.findViewById(R.id.image_update), back = a.findViewById(R.id.qib_redo);
        back.performClick(); // an edit made from the start drops only the later entries, though one is the start's
        shadowOf(a).receiveResult(tool.intent, Activity.RESULT_OK, new Intent().putExtra("Picture", blue));
        // The pixel at 75% across and mid height shows which picture is on screen.
        waitFor(() -> px(image, .75f, .5f) == Color.BLUE);
        back.performClick();
        waitFor(() -> px(image, .75f, .5f) == Color.RED);
        // Back is disabled once the history is at its start.
        assertFalse(back.isEnabled());
        a.findViewById(R.id.qib_undo).performClick();
        waitFor(() -> px(image, .75f, .5f) == Color.BLUE);
        View compare = a.findViewById(R.id.qib_compare);
        touch(compare, MotionEvent.ACTION_DOWN, 0, 0); // the original shows
        assertEquals(View.VISIBLE, a.findViewById(R.id.image_original).getVisibility());
        assertEquals(View.GONE, image.getVisibility());
        // Lifting the finger brings back the edited image.
        touch(compare, MotionEvent.ACTION_UP, 0, 0);
        assertEquals(View.VISIBLE, image.getVisibility());
        a.findViewById(R.id.top_bar_right_image).performClick();
        Bitmap b = saved(a);
        // The saved picture must have blue at its centre and the yellow mask colour 5 px in from
        // its left edge.
        assertTrue(near(Color.BLUE, at(b, .5f, .5f)));
        assertTrue(near(Color.YELLOW, at(b, 5f / b.getWidth(), .5f)));
        return b;
    }

    @Test
    public void maskShapeColourPictureSaved() throws Exception {
        ParamsModel m = model(Color.YELLOW, 0);
        m.setMaskPosition(0);
        m.setMask(R.mipmap.ic_mask_01_shape); // round: the picture's left end shows the mask colour
        // Item 1 opens nothing, while items 0 and 2 carry the model.
        hub(MaskActivity.class, R.id.recycler_mask, "MaskShape+ - SpaceCanvas+ PsBlur PsTxt PsSticker", m);
    }

    @Test
    public void framePaddingColourPictureSaved() throws Exception {
        ParamsModel m = model(Color.YELLOW, 10);
        m.setPaddingPercentage(40);
        m.setFramePosition(0);
        m.setFrame(R.mipmap.ic_frame_01_big);
        Bitmap b = hub(FrameActivity.class, R.id.recycler_frame, "FramePhoto+ PsFilter SpaceCanvas+ PsBlur PsTxt PsSticker", m);
        // Checks a point 10% into the area inside the 10 px padding; for width 200 that is (10 +
        // 18) / 200 = 0.14. It must match the frame image's own pixel at 10% across, given by
        // ring().
        assertTrue(near(ring(), at(b, (10 + .1f * (b.getWidth() - 20)) / b.getWidth(), .5f)));
    }

    private static int ring() {
        // Decodes the frame drawable and samples it at 10% across and mid height, the relative
        // spot that the frame tests check in their saved output.
        return at(BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.mipmap.ic_frame_01_big), .1f, .5f);
    }

    @Test
    public void spaceRatioPaddingColourPictureSaved() throws Exception {
        ParamsModel m = model(Color.YELLOW, 10);
        m.setRatio("4:3");
        Bitmap b = hub(SpaceActivity.class, R.id.recycler_space, "PsFilter SpaceCanvas+ PsBlur PsTxt PsSticker SpaceRatio+", m);
        // 4:3 is width to height, so 3 * width must equal 4 * height within 4 px of rounding.
        assertEquals(4 * b.getHeight(), 3 * b.getWidth(), 4);
    }

    @Test
    public void maskShapeChosenClearedReturned() throws Exception {
        MaskShapeActivity a = open(MaskShapeActivity.class, new ParamsModel(), R.id.maskShape);
        View shape = a.findViewById(R.id.maskShape);
        for (int i = 0; i < 3; i++) { // choose, clear, choose
            tapItem(a.findViewById(R.id.recyclerMaskShape), 0);
            // With the shape chosen, the point 2% across is transparent; once the shape is
            // cleared, the picture's green shows there.
            assertEquals(i == 1 ? Color.GREEN : Color.TRANSPARENT, px(shape, .02f, .5f));
        }
        a.findViewById(R.id.top_bar_right_image).performClick();
        // The result code is 1, and the returned model carries the chosen shape's position and
        // drawable.
        assertEquals(1, shadowOf(a).getResultCode());
        ParamsModel m = shadowOf(a).getResultIntent().getParcelableExtra("Model");
        assertEquals(0, m.getMaskPosition());
        assertEquals(R.mipmap.ic_mask_01_shape, m.getMask());
    }

    @Test
    public void canvasRatioPaddingColourBackgroundReturned() throws Exception {
        ParamsModel m = model(Color.WHITE, 10);
        m.setRatio("4:3");
        SpaceCanvasActivity a = open(SpaceCanvasActivity.class, m, R.id.iv_picture);
        View box = a.findViewById(R.id.fl_container);
        // From the start, the container follows the model's 4:3 ratio and the picture frame its 10
        // px padding.
        assertEquals(4 * box.getHeight(), 3 * box.getWidth(), 4);
        assertEquals(10, a.findViewById(R.id.fl_picture).getPaddingLeft());
        drag(a.findViewById(R.id.color_list), 0, .5f, 0, .5f); // black
        a.findViewById(R.id.ib_background).performClick();
        // Answers the background picker with picked(blue). The background view becomes visible
        // once that picture is loaded.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(blue));
        waitFor(() -> a.findViewById(R.id.iv_bg).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.top_bar_right_image).performClick();
        assertEquals(1, shadowOf(a).getResultCode());
        m = shadowOf(a).getResultIntent().getParcelableExtra("Model");
        // The returned model carries the colour picked from the strip and the background path.
        assertEquals(Color.BLACK, m.getMaskColor());
        assertEquals(blue, m.getBg());
    }

    @Test
    public void ratioPaddingReturned() throws Exception {
        ParamsModel m = new ParamsModel();
        m.setPaddingPercentage(40);
        SpaceRatioActivity a = open(SpaceRatioActivity.class, m, R.id.img);
        View box = a.findViewById(R.id.fl_picture), img = a.findViewById(R.id.img);
        // rb_ratio2 is the 4:3 option, as the returned ratio asserted below confirms.
        a.findViewById(R.id.rb_ratio2).performClick();
        waitFor(() -> img.getPaddingTop() > 0);
        assertEquals(4 * box.getHeight(), 3 * box.getWidth(), 4);
        // Percentage 40 gives a top padding of a tenth of the box height: a height of 300 gives
        // 300 * 60 / 600 = 30 px.
        assertEquals(box.getHeight() * 60 / 600, img.getPaddingTop());
        a.findViewById(R.id.top_bar_right_image).performClick();
        // Saving finishes the screen only after a delay, so the result is read once it has
        // finished.
        waitFor(a::isFinishing);
        assertEquals(1, shadowOf(a).getResultCode());
        m = shadowOf(a).getResultIntent().getParcelableExtra("Model");
        assertEquals("4:3", m.getRatio());
        // The vertical padding stored in the model is the padding actually applied to the image.
        assertEquals(img.getPaddingTop(), m.getPaddingV());
    }

    @Test
    public void framePhotoFramePaddingSaved() throws Exception {
        FramePhotoActivity a = open(FramePhotoActivity.class, new ParamsModel(), R.id.image);
        View frame = a.findViewById(R.id.frame), box = a.findViewById(R.id.fl_picture);
        for (int i = 0; i < 3; i++) { // choose, clear, choose
            tapItem(a.findViewById(R.id.recycler_frame_photo), 0);
            // Each tap on the same item toggles the frame view: shown, hidden, shown.
            assertEquals(i == 1 ? View.GONE : View.VISIBLE, frame.getVisibility());
        }
        ((SeekBar) a.findViewById(R.id.sb_position)).setProgress(40);
        // Slider value 40 maps to a tenth of the box height, as in ratioPaddingReturned.
        int pad = box.getHeight() * 60 / 600;
        assertEquals(pad, box.getPaddingTop());
        // For a 400 x 200 box, pad is 20 and x = (40 + 0.1 * 320) / 400 = 0.18.
        float x = (2 * pad + .1f * (box.getWidth() - 4 * pad)) / box.getWidth(); // 2:1: twice sideways
        settle(a);
        a.findViewById(R.id.top_bar_right_image).performClick();
        assertTrue(near(ring(), at(saved(a), x, .5f)));
    }

    @Test
    public void framePhotoShowsItsModelAndTipsAnUnreadablePicture() throws Exception {
        ParamsModel m = model(Color.YELLOW, 10);
        m.setFramePosition(0);
        m.setFrame(R.mipmap.ic_frame_01_big);
        FramePhotoActivity a = open(FramePhotoActivity.class, m, R.id.image);
        assertEquals(View.VISIBLE, a.findViewById(R.id.frame).getVisibility());
        assertEquals(10, a.findViewById(R.id.fl_picture).getPaddingTop());
        File bad = new File(new File(picture).getParent(), "bad.png");
        // Three bytes that no image decoder accepts, so loading this picture fails.
        Files.write(bad.toPath(), new byte[]{1, 2, 3});
        // Started without a model, since FramePhotoActivity stays open with only a picture.
        FramePhotoActivity b = Robolectric.buildActivity(FramePhotoActivity.class, new Intent().putExtra("Picture", bad.getPath())).setup().get();
        waitFor(() -> tip().equals("图片错误"));
        ((SeekBar) b.findViewById(R.id.sb_position)).setProgress(40);
        // Keeping the latest dialog lets the wait notice the new dialog the save shows before it
        // ends with the same tip.
        Dialog before = ShadowDialog.getLatestDialog();
        b.findViewById(R.id.top_bar_right_image).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && tip().equals("图片错误"));
        // No screen is started for a picture that cannot be read.
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void screensCloseWithoutPictureOrModel() {
        Class<?>[] screens = {MaskShapeActivity.class, SpaceCanvasActivity.class, SpaceRatioActivity.class,
                FramePhotoActivity.class, MaskActivity.class, FrameActivity.class, SpaceActivity.class, JigsawActivity.class};
        // Each of the eight screens must close when its intent is empty.
        for (int i = 0; i < 8; i++) {
            Intent in = new Intent();
            assertTrue(Robolectric.buildActivity((Class<Activity>) screens[i], in).setup().get().isFinishing());
            in.putExtra("Picture", "p.png"); // only the first three read a model too
            // i > 2 short-circuits, so the later five screens are not built again with only the
            // picture.
            assertTrue(i > 2 || Robolectric.buildActivity((Class<Activity>) screens[i], in).setup().get().isFinishing());
        }
    }
}
