/*
 * Checks the photo editor, each of its tools and the save screen, driving them through Robolectric
 * on 200 by 100 pictures that are blue on the left and red on the right. A tool is started with a
 * "Picture" extra holding the input path and driven through its own controls. It is then confirmed
 * with the top-bar button, and the path it hands on is decoded and compared with the input pixel
 * by pixel. The helpers open, ready, laidOut, confirm, changed and shows wrap these shared steps.
 * Before each test adsOn turns ads on and sets a key; afterwards adsOff clears the key, because it
 * is static state.
 */
package com.camera.software.rsix;

import static com.camera.software.rsix.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.camera.software.rsix.activity.*;
import com.camera.software.rsix.adapter.TypefaceAdapter;
import com.camera.software.rsix.util.AppConfig;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.stickers.StickerView;
import com.zero.magicshow.stickers.TextSticker;
import com.zero.magicshow.widget.MosaicView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lib.filter.base.render.filter.type.FilterType;

/** The editor (PsActivity), its eleven tools and the save/share screen, on pictures made here. */
@RunWith(RobolectricTestRunner.class)
public class PsEditorTest {
    static final int RED = Color.RED, BLUE = Color.BLUE;
    /**
     * The order must match the editor's tool list, position by position; the first test checks
     * each item against this array.
     */
    static final Class<?>[] TOOLS = {PsCropActivity.class, PsRotateActivity.class, PsFilterActivity.class,
            PsLightActivity.class, PsTxtActivity.class, PsStickerActivity.class, PsMosaicActivity.class,
            PsGraffitiActivity.class, PsAdjustActivity.class, PsBlurActivity.class, PsVignetteActivity.class};

    @Before
    public void adsOn() {
        // Runs every screen with ads enabled and a key set, with an SDK initialised through
        // callbacks that do nothing.
        AppConfig.closeAd = false;
        AppConfig.setVivoKey("code");
        TTAdSdk.init(null, null, new TTAdSdk.InitCallback() {
            public void success() {
            }

            public void fail(int code, String msg) {
            }
        });
    }

    @After
    public void adsOff() {
        AppConfig.setVivoKey(null); // static: later tests (the launcher's key) must not see it
    }

    /**
     * Both colours fill one half each: blue on the left and red on the right, 100 pixels apart.
     */
    static String pic(String name) throws Exception {
        return TestSupport.picture(name, 200, 100, RED, BLUE);
    }

    static <T extends Activity> T open(Class<T> type, String picture) {
        // visible() attaches the window, so views get measured and laid out; the picture may be
        // null.
        return Robolectric.buildActivity(type, new Intent().putExtra("Picture", picture)).setup().visible().get();
    }

    /** Opens the tool and waits until the picture is fitted into the view with the given id. */
    static <T extends Activity> T ready(Class<T> type, String picture, int id) {
        T a = open(type, picture);
        View v = a.findViewById(id);
        // A fitted image view has a positive width in its layout params and no layout still
        // pending.
        TestSupport.waitFor(() -> v.getLayoutParams().width > 0 && !v.isLayoutRequested());
        return a;
    }

    static <V extends View> V laidOut(Activity a, int id) {
        V v = a.findViewById(id);
        // Used for controls that are only laid out once their tab is shown.
        TestSupport.waitFor(() -> v.getWidth() > 0);
        return v;
    }

    /** Confirms the tool and returns the picture it hands on: to PsSaveActivity, or back as RESULT_OK. */
    static String confirm(Activity a, boolean toSaveScreen) {
        a.findViewById(R.id.top_bar_right_image).performClick();
        // The tool saves in the background, so the test waits for it to finish before reading what
        // it handed on.
        TestSupport.waitFor(a::isFinishing);
        if (!toSaveScreen) {
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            return shadowOf(a).getResultIntent().getStringExtra("Picture");
        }
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PsSaveActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("Picture");
    }

    /** How many pixels of the saved picture clearly differ from the input's. */
    static int changed(String in, String out) throws Exception {
        Bitmap a = BitmapFactory.decodeFile(in), b = BitmapFactory.decodeFile(out);
        // Comparing the sizes as "WxH" strings makes a failing assertion show both sizes at once.
        assertEquals(a.getWidth() + "x" + a.getHeight(), b.getWidth() + "x" + b.getHeight());
        int n = 0;
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                // near tolerates small colour differences, so compression noise is not counted as
                // a change.
                n += near(a.getPixel(x, y), b.getPixel(x, y)) ? 0 : 1;
            }
        }
        return n;
    }

    /** Whether the picture shown in view id has the colour at (fx, middle); while Glide loads the next
     * picture, the placeholder's bitmap may already be recycled, which counts as not yet. */
    static boolean shows(Activity a, int id, float fx, int color) {
        // Assumes the view's drawable is a BitmapDrawable; the recycled check lets the caller keep
        // polling instead of reading a dead bitmap.
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap();
        return !b.isRecycled() && near(at(b, fx, .5f), color);
    }

    @Test
    public void editorOpensEachToolKeepsHistoryComparesAndSaves() throws Exception {
        // start has blue and red halves, edit1 is all red and edit2 is all blue, so the left 10%
        // tells the entries apart.
        String start = pic("start.png"), edit1 = TestSupport.picture("e1.png", 200, 100, RED, RED),
                edit2 = TestSupport.picture("e2.png", 200, 100, BLUE, BLUE);
        PsActivity ps = open(PsActivity.class, start);
        TestSupport.waitFor(() -> ((ImageView) ps.findViewById(R.id.image_original)).getDrawable() != null);
        // Going by the assertions below, back steps to an earlier history entry and forward to a
        // later one.
        View back = ps.findViewById(R.id.qib_redo), forward = ps.findViewById(R.id.qib_undo);
        BooleanSupplier[] showsLeft = {() -> shows(ps, R.id.image_update, .1f, BLUE),
                () -> shows(ps, R.id.image_update, .1f, RED)};
        assertTrue(showsLeft[0].getAsBoolean());
        IntentForResult tool = null;
        // Each tool item must start the matching class with the current picture. Only the last
        // request is kept, and later results are delivered against it.
        for (int i = 0; i < TOOLS.length; i++) {
            item(ps.findViewById(R.id.recycler_ps), i).findViewById(R.id.qib_item).performClick();
            tool = shadowOf(ps).getNextStartedActivityForResult();
            assertEquals(TOOLS[i].getName(), tool.intent.getComponent().getClassName());
            assertEquals(start, tool.intent.getStringExtra("Picture"));
        }
        // With no edit made yet, there is nowhere to go back or forward to.
        assertFalse(back.isEnabled() || forward.isEnabled());
        // A result without a "Picture" extra adds no history entry.
        shadowOf(ps).receiveResult(tool.intent, Activity.RESULT_OK, new Intent());
        assertFalse(back.isEnabled());
        shadowOf(ps).receiveResult(tool.intent, Activity.RESULT_OK, new Intent().putExtra("Picture", edit1));
        TestSupport.waitFor(showsLeft[1]);
        assertTrue(back.isEnabled() && !forward.isEnabled());
        item(ps.findViewById(R.id.recycler_ps), 1).findViewById(R.id.qib_item).performClick();
        // The next tool opened is handed the current entry, edit1, not the original.
        assertEquals(edit1, shadowOf(ps).getNextStartedActivityForResult().intent.getStringExtra("Picture"));
        back.performClick();
        TestSupport.waitFor(showsLeft[0]);
        assertTrue(!back.isEnabled() && forward.isEnabled());
        forward.performClick();
        TestSupport.waitFor(showsLeft[1]);
        assertTrue(back.isEnabled() && !forward.isEnabled());
        // The history is now start, edit1, start; pressing back twice returns to the first start.
        shadowOf(ps).receiveResult(tool.intent, Activity.RESULT_OK, new Intent().putExtra("Picture", start));
        back.performClick();
        back.performClick();
        // a new edit made from an earlier entry drops the entries after it, and only those
        shadowOf(ps).receiveResult(tool.intent, Activity.RESULT_OK, new Intent().putExtra("Picture", edit2));
        // edit2 replaces both later entries, leaving start and edit2, so back is enabled again and
        // forward is not.
        assertTrue(back.isEnabled() && !forward.isEnabled());
        back.performClick();
        assertFalse(back.isEnabled());
        forward.performClick();
        // Going forward shows edit2, which is blue even at 90% across, where start is red.
        TestSupport.waitFor(() -> shows(ps, R.id.image_update, .9f, BLUE));

        View compare = ps.findViewById(R.id.qib_compare), original = ps.findViewById(R.id.image_original);
        // While compare is held, the original picture (red at 90%) takes the place of the edited
        // one; releasing it swaps them back.
        touch(compare, MotionEvent.ACTION_DOWN, 0, 0);
        assertEquals(View.VISIBLE, original.getVisibility());
        assertEquals(View.GONE, ps.findViewById(R.id.image_update).getVisibility());
        assertTrue(shows(ps, R.id.image_original, .9f, RED));
        touch(compare, MotionEvent.ACTION_UP, 0, 0);
        assertEquals(View.GONE, original.getVisibility());
        assertEquals(View.VISIBLE, ps.findViewById(R.id.image_update).getVisibility());

        ps.findViewById(R.id.top_bar_right_image).performClick();
        IntentForResult save = shadowOf(ps).getNextStartedActivityForResult();
        assertEquals(PsSaveActivity.class.getName(), save.intent.getComponent().getClassName());
        // Saving hands the current entry, edit2, to PsSaveActivity; the editor stays open until
        // that screen returns RESULT_OK.
        assertEquals(edit2, save.intent.getStringExtra("Picture"));
        assertFalse(ps.isFinishing());
        shadowOf(ps).receiveResult(save.intent, Activity.RESULT_OK, null);
        assertTrue(ps.isFinishing());
    }
    @Test
    public void saveCopiesIntoTheAlbumSharesOnceAndGoesHome() throws Exception {
        String in = pic("save.png");
        File album = new File(App.getInstance().getImgPath());
        PsSaveActivity save = open(PsSaveActivity.class, in);
        save.findViewById(R.id.save).performClick();
        TestSupport.waitFor(save::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        // The expected toast text is kept as escaped characters.
        assertEquals("\u4fdd\u5b58\u6210\u529f", ShadowToast.getTextOfLatestToast());
        File[] saved = album.listFiles();
        // Exactly one file means the save added a single copy to an album that was empty before.
        assertEquals(1, saved.length);
        // The copy must match the input byte for byte, so saving does not re-encode the picture.
        assertArrayEquals(Files.readAllBytes(Path.of(in)), Files.readAllBytes(saved[0].toPath()));
        // The saved file must also be reported to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));

        PsSaveActivity share = open(PsSaveActivity.class, in);
        // Each share click starts a chooser whose stream lies in the album. The album holds two
        // files after both clicks: the saved copy and one shared copy, which the second share
        // reuses.
        for (int i = 0; i < 2; i++) {
            share.findViewById(R.id.share).performClick();
            TestSupport.waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
            Intent chooser = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(album, new File(stream.getPath()).getParentFile());
            assertEquals(2, album.list().length);
        }
        assertFalse(share.isFinishing());

        PsSaveActivity home = open(PsSaveActivity.class, in);
        // The top-bar button returns RESULT_OK and closes the save screen.
        home.findViewById(R.id.top_bar_right_image).performClick();
        assertTrue(home.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(home).getResultCode());
    }

    @Test
    public void cropSavesTheChosenRatio() throws Exception {
        PsCropActivity a = ready(PsCropActivity.class, pic("crop.png"), R.id.crop_image);
        // Choosing this ratio gives a 100 by 100 square of the full height; both colours still
        // show in it, so the square spans the middle line.
        a.findViewById(R.id.rb_crop2).performClick();
        Bitmap out = BitmapFactory.decodeFile(confirm(a, true));
        assertEquals(100, out.getWidth());
        assertEquals(100, out.getHeight());
        assertTrue(near(at(out, .2f, .5f), BLUE) && near(at(out, .8f, .5f), RED));
    }

    @Test
    public void rotateTurnsAndMirrors() throws Exception {
        PsRotateActivity a = open(PsRotateActivity.class, pic("rotate.png"));
        TestSupport.waitFor(() -> ((ImageView) a.findViewById(R.id.photo_view)).getDrawable() != null);
        a.findViewById(R.id.ib_rotate).performClick();
        a.findViewById(R.id.ib_flip_vertical).performClick();
        // The turn swaps width and height, 200 by 100 becoming 100 by 200, and with the flip the
        // blue half ends up on top.
        Bitmap out = BitmapFactory.decodeFile(confirm(a, true));
        assertEquals(100, out.getWidth());
        assertEquals(200, out.getHeight());
        assertTrue(near(at(out, .5f, .2f), BLUE) && near(at(out, .5f, .8f), RED));
    }

    @Test
    public void filterAppliesAGatedChoice() throws Exception {
        String in = pic("filter.png");
        PsFilterActivity a = ready(PsFilterActivity.class, in, R.id.magicImage);
        // Item 7 must set the INVERT filter, which turns blue into yellow and red into cyan.
        item(a.findViewById(R.id.recyclerFilter), 7).performClick();
        MagicImageView image = a.findViewById(R.id.magicImage);
        TestSupport.waitFor(() -> image.getFilterType() == FilterType.INVERT);
        Bitmap out = BitmapFactory.decodeFile(confirm(a, true));
        assertTrue(near(at(out, .2f, .5f), Color.YELLOW) && near(at(out, .8f, .5f), Color.CYAN));
    }

    @Test
    public void lightLaysAnEffectAtTheChosenStrength() throws Exception {
        String in = pic("light.png");
        PsLightActivity a = ready(PsLightActivity.class, in, R.id.image);
        item(a.findViewById(R.id.recycler_light), 0).performClick();
        SeekBar strength = a.findViewById(R.id.sb_light);
        // Dragging to 80% of the bar sets the strength, and the effect layer's alpha is 255 minus
        // twice the progress; progress 60 gives 135.
        drag(strength, .8f, .5f);
        ImageView effect = a.findViewById(R.id.special_effects);
        assertEquals(255 - strength.getProgress() * 2, effect.getImageAlpha());
        assertTrue(strength.getProgress() > 50);
        // confirm with false: this tool returns RESULT_OK with the path instead of opening the
        // save screen; more than 2000 of 20000 pixels must change.
        assertTrue(changed(in, confirm(a, false)) > 2000);
    }

    @Test
    public void textAddsStyledText() throws Exception {
        String in = pic("text.png");
        PsTxtActivity a = ready(PsTxtActivity.class, in, R.id.image);
        a.findViewById(R.id.btn_add_text).performClick();
        // The add-text dialog is the latest one shown; its first EditText takes the text and its
        // first Button confirms it.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(dialog, EditText.class).get(0).setText("Hello world");
        find(dialog, Button.class).get(0).performClick();
        item(a.findViewById(R.id.recycler_typeface), 2).performClick();
        a.findViewById(R.id.rb_txt2).performClick();
        // The second tab shows the colour list; dragging to its far end picks the last colour.
        drag(laidOut(a, R.id.color_list), 1, .5f);
        a.findViewById(R.id.rb_txt3).performClick();
        SeekBar alpha = laidOut(a, R.id.sb_alpha);
        drag(alpha, .5f, .5f);
        TextSticker text = (TextSticker) ((StickerView) a.findViewById(R.id.sticker)).getCurrentSticker();
        // The sticker's alpha is 55 plus twice the bar's progress, so a half-way drag with
        // progress 50 gives 155.
        assertEquals(55 + alpha.getProgress() * 2, text.getAlpha());
        assertTrue(alpha.getProgress() < 80);
        // The sticker must carry the very typeface object at position 2 in the adapter.
        assertSame(((TypefaceAdapter) ((RecyclerView) a.findViewById(R.id.recycler_typeface)).getAdapter()).getItem(2), text.getTypeface());
        Bitmap out = BitmapFactory.decodeFile(confirm(a, true));
        int white = 0; // white text lifts the red of the blue half (black or cyan would not)
        // Only x below 90 is scanned, keeping clear of the border between the halves at x 100.
        for (int x = 0; x < 90; x++) {
            for (int y = 0; y < 100; y++) {
                white += Color.red(out.getPixel(x, y)) > 100 ? 1 : 0;
            }
        }
        assertTrue(white > 0);
    }

    @Test
    public void stickerAddsTheChosenSticker() throws Exception {
        String in = pic("sticker.png");
        PsStickerActivity a = ready(PsStickerActivity.class, in, R.id.image);
        // Takes the first sticker of the first category; more than 500 changed pixels show that it
        // was drawn into the output.
        item(a.findViewById(R.id.recycler_sticker_type), 0).performClick();
        item(a.findViewById(R.id.recycler_sticker), 0).performClick();
        assertTrue(changed(in, confirm(a, true)) > 500);
    }

    @Test
    public void mosaicPaintsUndoesAndRedoes() throws Exception {
        String in = pic("mosaic.png");
        PsMosaicActivity a = ready(PsMosaicActivity.class, in, R.id.mosaic);
        // Moving the size bar to its end must show 60 as the size.
        drag(a.findViewById(R.id.sb_size), 1, .5f);
        assertEquals("60", ((TextView) a.findViewById(R.id.tv_size)).getText().toString());
        MosaicView mosaic = a.findViewById(R.id.mosaic);
        // A stroke across the middle line, from 30% to 70% of the width, so it covers both halves.
        drag(mosaic, .3f, .5f, .5f, .5f, .7f, .5f);
        a.findViewById(R.id.ib_undo).performClick();
        // Undo removes the only stroke, and redo puts it back before the picture is saved.
        assertFalse(mosaic.hasMosaic());
        a.findViewById(R.id.ib_redo).performClick();
        String out = confirm(a, true);
        assertTrue(changed(in, out) > 3000); // size 60: blocks, so a broad band, mix the halves
        // a block over both halves is one mixed colour, not a blend from one half's colour to the other's
        Bitmap b = BitmapFactory.decodeFile(out);
        List<Integer> mixed = new ArrayList<>();
        for (int x = 0; x < b.getWidth(); x++) {
            int c = b.getPixel(x, b.getHeight() / 2);
            if (!near(c, RED) && !near(c, BLUE)) {
                mixed.add(c);
            }
        }
        assertTrue(mixed.size() > 10);
        // Takes the middle of the mixed run as the reference; at most four pixels, at the block
        // edges, may differ from it.
        int middle = mixed.get(mixed.size() / 2);
        assertTrue(mixed.stream().filter(c -> !near(c, middle)).count() <= 4); // JPEG's edges
    }

    @Test
    public void graffitiDrawsErasesAndUndoes() throws Exception {
        String in = pic("graffiti.png");
        PsGraffitiActivity a = ready(PsGraffitiActivity.class, in, R.id.image);
        View graffiti = a.findViewById(R.id.graffiti);
        // The first colour and the largest size, and then a stroke across the whole width at mid
        // height.
        drag(a.findViewById(R.id.colorList), 0, .5f);
        drag(a.findViewById(R.id.sbSize), 1, .5f);
        drag(graffiti, .1f, .5f, .9f, .5f);
        // The second mode erases: strokes go down at 25% and at 75%, and then actionButton is
        // pressed.
        a.findViewById(R.id.rb_graffiti2).performClick();
        drag(graffiti, .25f, 0, .25f, 1);
        drag(graffiti, .75f, 0, .75f, 1);
        a.findViewById(R.id.actionButton).performClick();
        Bitmap out = BitmapFactory.decodeFile(confirm(a, true));
        // Blue at 25% shows that the first erase was kept; black at 75% shows that the second was
        // undone, and the point at (60%, 62%) lies under the thick stroke.
        assertTrue(near(at(out, .25f, .5f), BLUE));
        assertTrue(near(at(out, .75f, .5f), Color.BLACK) && near(at(out, .6f, .62f), Color.BLACK));
    }

    @Test
    public void adjustChangesPixelsOnlyWhenMoved() throws Exception {
        String in = pic("adjust.png");
        PsAdjustActivity same = ready(PsAdjustActivity.class, in, R.id.magic_image);
        // Confirming with nothing moved closes the tool with RESULT_CANCELED, so the editor adds
        // no history entry.
        same.findViewById(R.id.top_bar_right_image).performClick();
        assertTrue(same.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(same).getResultCode());
        PsAdjustActivity a = ready(PsAdjustActivity.class, in, R.id.magic_image);
        // Moving the two-sided bar to 90% must change more than half of the 20000 pixels.
        drag(a.findViewById(R.id.two_line_seek_bar), .9f, .5f);
        assertTrue(changed(in, confirm(a, false)) > 10000);
    }

    @Test
    public void blurSoftensByTheRadius() throws Exception {
        String in = pic("blur.png");
        PsBlurActivity a = ready(PsBlurActivity.class, in, R.id.blur);
        // The largest radius must soften more than 1000 pixels around the border between the
        // halves.
        drag(a.findViewById(R.id.sb_size), 1, .5f);
        assertTrue(changed(in, confirm(a, true)) > 1000);
    }

    @Test
    public void vignetteSizesItsLayer() throws Exception {
        String in = pic("vignette.png");
        PsVignetteActivity a = open(PsVignetteActivity.class, in);
        View layer = a.findViewById(R.id.iv_vignette), frame = a.findViewById(R.id.fl_vignette);
        TestSupport.waitFor(() -> layer.getVisibility() == View.VISIBLE);
        // The layer starts twice as wide as its frame; for a 400-wide frame that is 800.
        assertEquals(frame.getWidth() * 2, layer.getLayoutParams().width);
        drag(a.findViewById(R.id.sb_size), .5f, .5f);
        // A half-way drag gives one and a half times the frame's width, 600 in that example,
        // within 4 pixels.
        assertEquals(frame.getWidth() * 3 / 2, layer.getLayoutParams().width, 4);
        String path = confirm(a, false);
        Bitmap out = BitmapFactory.decodeFile(path);
        // The output keeps the input's 200 by 100 size; only the darkened edges differ.
        assertEquals(200, out.getWidth());
        assertEquals(100, out.getHeight());
        assertTrue(changed(in, path) > 2000); // the overlay darkens the edges
    }

    @Test
    public void screensCloseWithoutPictureAndTipAnUnreadableOne() throws Exception {
        // A three-byte file beside the test pictures, which cannot be decoded.
        File bad = new File(new File(pic("x.png")).getParent(), "bad.png");
        Files.write(bad.toPath(), new byte[]{1, 2, 3});
        List<Class<?>> screens = new ArrayList<>(List.of(TOOLS));
        screens.add(PsActivity.class);
        // Each tool and the editor must finish when given no picture, and show a new dialog with
        // the error tip when given the unreadable one.
        for (Class<?> type : screens) {
            assertTrue(open((Class<Activity>) type, null).isFinishing());
            // Captured beforehand, so that the wait needs a dialog newer than any earlier one.
            Dialog before = ShadowDialog.getLatestDialog();
            open((Class<Activity>) type, bad.getPath());
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && tip().equals("图片错误"));
        }
        // The save screen also closes itself without a picture.
        assertTrue(open(PsSaveActivity.class, null).isFinishing());
    }

    @Test
    public void toolsTipInsteadOfSavingAnUnreadablePicture() throws Exception {
        File bad = new File(new File(pic("y.png")).getParent(), "bad.png");
        Files.write(bad.toPath(), new byte[]{1, 2, 3});
        for (Class<?> type : List.of(PsLightActivity.class, PsStickerActivity.class, PsTxtActivity.class,
                PsVignetteActivity.class)) {
            Dialog loaded = ShadowDialog.getLatestDialog();
            Activity a = open((Class<Activity>) type, bad.getPath());
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != loaded && tip().equals("图片错误"));
            // These tools only save once an edit is made, so one is made first; the vignette tool
            // saves without one.
            if (a instanceof PsLightActivity) { // an edit, so that confirming saves
                item(a.findViewById(R.id.recycler_light), 0).performClick();
            } else if (a instanceof PsStickerActivity) {
                item(a.findViewById(R.id.recycler_sticker_type), 0).performClick();
                item(a.findViewById(R.id.recycler_sticker), 0).performClick();
            } else if (a instanceof PsTxtActivity) {
                a.findViewById(R.id.btn_add_text).performClick();
                View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
                find(dialog, EditText.class).get(0).setText("Hello");
                find(dialog, Button.class).get(0).performClick();
            }
            Dialog before = ShadowDialog.getLatestDialog();
            a.findViewById(R.id.top_bar_right_image).performClick();
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && tip().equals("图片错误"));
            // After the failed save the tool shows the tip again and stays open.
            assertFalse(a.isFinishing());
        }
    }
}
