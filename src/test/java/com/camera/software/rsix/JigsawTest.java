/*
 * Drives the jigsaw flow from template choice to a saved puzzle, reading pixels to check what each
 * step did. The template screen will not move on without a chosen template. Once one is chosen, it
 * asks the picker for exactly as many pictures as the template has areas and hands the result to
 * the puzzle screen. On that screen the test first checks that each edit button only shows a tip
 * while no piece is selected. It then selects the left piece, mirrors, rotates, flips and replaces
 * it, sets line width, corner radius and line colour, and checks the saved bitmap. Every step
 * relies on the state the steps before it left behind, so their order matters.
 */
package com.camera.software.rsix;

import static com.camera.software.rsix.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.software.rsix.activity.*;
import com.camera.software.rsix.adapter.JigsawLayoutAdapter;
import com.xiaopo.flying.puzzle.PuzzleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class JigsawTest {

    @Test
    public void templatePicturesEditedPuzzleSaved() throws Exception {
        grantPermissions();
        // green left halves show how a piece is turned
        String red = picture("j1.png", 40, 40, Color.RED, Color.GREEN);
        String blue = picture("j2.png", 40, 40, Color.BLUE, Color.GREEN);
        JigsawModelActivity model = Robolectric.buildActivity(JigsawModelActivity.class).setup().get();
        // Lets pending work run so that the template list has bound its items before they are read
        // below.
        idle();
        // a template of two areas side by side and one of three draw apart: the middle is a line, or an area
        RecyclerView templates = model.findViewById(R.id.recycler_jigsaw);
        List<PuzzleLayout> all = ((JigsawLayoutAdapter) templates.getAdapter()).getData();
        // Finds the first template with three areas; the loop assumes there is one, or get throws
        // once it runs past the list.
        int three = 0;
        while (all.get(three).getAreaCount() != 3) {
            three++;
        }
        // Compares the centre pixel of the two-area template's item with the three-area one's: a
        // dividing line in one and an area in the other must not draw the same colour.
        assertNotEquals(px(item(templates, 0), .5f, .5f), px(item(templates, three), .5f, .5f));
        // Pressing next with no template chosen must only tip, as the assertNull on the next
        // started activity confirms.
        model.findViewById(R.id.top_bar_right_text).performClick();
        assertTrue(tip().contains("模板"));
        assertNull(shadowOf(model).getNextStartedActivity());
        tapItem(model.findViewById(R.id.recycler_jigsaw), 0); // two areas side by side
        model.findViewById(R.id.top_bar_right_text).performClick();
        IntentForResult pick = shadowOf(model).getNextStartedActivityForResult();
        // Both min and max equal the two areas of template 0, so the picker is asked for exactly
        // two pictures.
        assertEquals(2, pick.intent.getIntExtra("min", 0));
        assertEquals(2, pick.intent.getIntExtra("max", 0));
        shadowOf(model).receiveResult(pick.intent, Activity.RESULT_OK, picked(red, blue));
        JigsawActivity a = follow(model, JigsawActivity.class);
        View puzzle = a.findViewById(R.id.puzzle_view);
        // A left half that is no longer white means at least one picture has loaded into the
        // puzzle view.
        waitFor(() -> px(puzzle, .25f, .5f) != Color.WHITE);
        // pieces are placed in the order their loads finish
        assertEquals(new HashSet<>(Arrays.asList(Color.RED, Color.BLUE)),
                new HashSet<>(Arrays.asList(px(puzzle, .4f, .5f), px(puzzle, .9f, .5f))));
        // Drops whatever was started so far, so the assertNull after the loop sees only what the
        // four edit buttons start.
        shadowOf(a).clearNextStartedActivities();
        // Four two-character verbs, one per button; for i = 1 the substring is characters 2 to 3,
        // the rotate verb.
        String verbs = "替换旋转镜像翻转";
        int[] edits = {R.id.qtv_puzzle1, R.id.qtv_puzzle2, R.id.qtv_puzzle3, R.id.qtv_puzzle4};
        // With no piece selected, each edit button is expected to show a tip naming its action and
        // start nothing.
        for (int i = 0; i < 4; i++) {
            a.findViewById(edits[i]).performClick();
            assertTrue(tip().contains(verbs.substring(2 * i, 2 * i + 2)));
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        // A drag that starts and ends at the same point acts as a tap.
        drag(puzzle, .25f, .5f, .25f, .5f); // selects the left piece
        a.findViewById(R.id.qtv_puzzle3).performClick(); // mirror
        // Before the mirror, the green half filled the left of the piece; afterwards the pixel at
        // 12% across is no longer green.
        assertNotEquals(Color.GREEN, px(puzzle, .12f, .5f));
        a.findViewById(R.id.qtv_puzzle2).performClick(); // rotate: the green half goes down
        assertEquals(Color.GREEN, px(puzzle, .25f, .8f));
        assertNotEquals(Color.GREEN, px(puzzle, .25f, .2f));
        a.findViewById(R.id.qtv_puzzle4).performClick(); // flip
        // The flip turns the piece upside down, so after the rotate the green half is back at the
        // top.
        assertEquals(Color.GREEN, px(puzzle, .25f, .2f));
        a.findViewById(R.id.qtv_puzzle1).performClick(); // replace
        String magenta = picture("j3.png", 40, 40, Color.MAGENTA, Color.MAGENTA);
        // The replace button opens the picker for one picture; answering with an all-magenta
        // picture must fill the left piece.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked(magenta));
        waitFor(() -> px(puzzle, .25f, .5f) == Color.MAGENTA);
        // Remembers the right piece's colour so that the saved picture can be checked against it.
        int right = px(puzzle, .9f, .5f);
        // line width 6 -> 20, then corner radius 0 -> 40 on the same bar
        View bar = a.findViewById(R.id.degree_seek_bar);
        // Takes one unit of the bar's value as 8 dp of travel, expressed as a fraction of the
        // bar's width. So 14 steps move the width from 6 to 20 and 40 steps move the radius from 0
        // to 40.
        float step = 8 * a.getResources().getDisplayMetrics().density / bar.getWidth();
        a.findViewById(R.id.qtv_puzzle5).performClick();
        drag(bar, .5f, .5f, .5f - 14 * step, .5f);
        a.findViewById(R.id.qtv_puzzle6).performClick();
        // The width and radius buttons share one bar, so choosing the radius deselects the width.
        assertFalse(a.findViewById(R.id.qtv_puzzle5).isSelected());
        drag(bar, .5f, .5f, .5f - 40 * step, .5f);
        // Pressing the radius button a second time hides the shared bar.
        a.findViewById(R.id.qtv_puzzle6).performClick();
        assertEquals(View.INVISIBLE, bar.getVisibility());
        a.findViewById(R.id.qtv_puzzle7).performClick();
        View hue = a.findViewById(R.id.color_picker);
        waitFor(() -> hue.getWidth() > 0);
        // The hue track starts half the strip's height in from the left and is width minus height
        // long, and yellow sits one sixth of the way along the hue circle. For a 300 by 60 strip:
        // (30 + 40) / 300 = 0.233 of the width.
        float yellow = (hue.getHeight() / 2f + (hue.getWidth() - hue.getHeight()) / 6f) / hue.getWidth();
        drag(hue, yellow, .5f, yellow, .5f);
        a.findViewById(R.id.top_bar_right_image).performClick();
        // Reads back the bitmap the puzzle screen saved; near allows small colour differences.
        Bitmap b = saved(a);
        assertTrue(near(Color.MAGENTA, at(b, .25f, .5f)));
        assertTrue(near(right, at(b, .9f, .5f)));
        float line = 12f / b.getWidth(), corner = 22f / b.getWidth(); // in the line; off the round corner
        // Both points must carry the chosen yellow: one lies inside the 20-wide line and the other
        // outside the rounded corner.
        assertTrue(near(Color.YELLOW, at(b, line, .5f)) && near(Color.YELLOW, at(b, corner, corner)));
    }
}
