/*
 * Tests the tabbed video catalogue by hosting its fragment in FragmentHostActivity, tapping every
 * tab and checking that each page lists its slice of VideoModel.getVideos() and that tapping a row
 * starts SimplePlayer with that video's title and clip. A second test does the same after the host
 * activity is recreated. A third drives SimplePlayer itself with a registered ShadowMediaPlayer
 * source: playback starts, the first back press only leaves full screen, the second finishes, and
 * destroying the screen releases the player.
 */
package com.camera.software.rsix;

import static com.camera.software.rsix.TestSupport.find;
import static com.camera.software.rsix.TestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.view.*;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.camera.software.rsix.activity.*;
import com.camera.software.rsix.entity.VideoModel;
import com.camera.software.rsix.fragment.TabFrament;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.*;

/** The video tips catalogue and its player. */
@RunWith(RobolectricTestRunner.class)
public class VideoTipsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static void tap(View v) {
        // Idling runs what the click posted, so a started activity is recorded before the caller
        // reads it.
        v.performClick();
        idle();
    }

    @Test
    public void eachTabShowsItsSliceAndATapOpensThePlayer() {
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class, new Intent(app,
                FragmentHostActivity.class).putExtra("Fragment", TabFrament.class.getName())).setup().get();
        // FragmentHostActivity adds the fragment named in the "Fragment" extra as its content,
        // where this looks it up.
        TabFrament tabs = (TabFrament) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        RecyclerView tabList = host.findViewById(R.id.tabList);
        // Tab 0 runs from 30 to 50, and tabs 1 to 3 take ten videos each from 0, 10 and 20.
        int[] from = {30, 0, 10, 20};
        int[] clip = {R.raw.video_basics, R.raw.video_selfie, R.raw.video_portrait, R.raw.video_scenery};
        // Going from the last tab down, each tap changes the page, since the pager starts at tab
        // 0.
        for (int tab = 3; tab >= 0; tab--) {
            tap(tabList.getChildAt(tab));
            assertEquals(tab, ((ViewPager) host.findViewById(R.id.pager)).getCurrentItem());
            // FragmentPagerAdapter tags each page fragment "android:switcher:<pager
            // id>:<position>".
            RecyclerView page = tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab)
                    .requireView().findViewById(R.id.list1);
            // For tab 2 this is subList(10, 20), ten videos; for tab 0 it is subList(30, 50),
            // twenty.
            List<VideoModel> slice = VideoModel.getVideos().subList(from[tab], tab == 0 ? 50 : from[tab] + 10);
            assertEquals(slice.size(), page.getAdapter().getItemCount());
            assertEquals(slice.get(1).title, ((TextView) page.getChildAt(1).findViewById(R.id.title)).getText());
            tap(page.getChildAt(1));
            Intent play = shadowOf(host).getNextStartedActivity();
            assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
            assertEquals(slice.get(1).title, play.getStringExtra("title"));
            // The player gets an android.resource URI of the tab's raw clip, not the video's own
            // url.
            assertEquals("android.resource://" + app.getPackageName() + "/" + clip[tab], play.getStringExtra("rawId"));
        }
    }

    @Test
    public void aRecreatedCatalogueStillOpensThePlayer() {
        // recreate() tears down the activity and builds a new one whose fragments the manager
        // restores, so this checks that the restored pages still handle taps.
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class, new Intent(app,
                FragmentHostActivity.class).putExtra("Fragment", TabFrament.class.getName())).setup().recreate().get();
        TabFrament tabs = (TabFrament) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Lets the restored child fragments finish attaching before their views are read.
        idle();
        RecyclerView page = tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0")
                .requireView().findViewById(R.id.list1);
        tap(page.getChildAt(1));
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(SimplePlayer.class.getName(), play.getComponent().getClassName());
    }

    /** The view under root showing the text, or null. */
    private static View showing(View root, String text) {
        // contentEquals compares the text as a CharSequence; the first match in tree order wins.
        return find(root, TextView.class).stream().filter(v -> text.contentEquals(v.getText())).findFirst().orElse(null);
    }

    private static boolean fullScreen(SimplePlayer screen) {
        return (screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    @Test
    public void playerPlaysLeavesFullScreenFirstAndReleases() {
        VideoModel video = VideoModel.getVideos().get(0);
        // ShadowMediaPlayer plays only sources registered here; this one lasts 5000 ms with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each player created, so the test can read the state of the player
        // the screen makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<SimplePlayer> controller = Robolectric.buildActivity(SimplePlayer.class, new Intent(app,
                SimplePlayer.class).putExtra("title", video.title).putExtra("rawId", video.url)).setup();
        SimplePlayer screen = controller.get();
        idle();
        assertEquals(video.title, ((QMUITopBarLayout) screen.findViewById(R.id.topbar)).getTopBar().getTitle());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        tap(showing(screen.getWindow().getDecorView(), "全屏"));
        assertTrue(fullScreen(screen));
        // The first back press only leaves full screen, and the screen stays open.
        screen.onBackPressed();
        assertFalse(fullScreen(screen));
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        controller.destroy();
        // Destroying the screen must release its player, which leaves it in END.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
