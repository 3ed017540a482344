/*
 * Checks the photo grid, the full-screen preview it opens, and the single-picture preview with its
 * share action. The grid test makes three pictures and taps the second. It then reads the
 * preview's images extra, its pager position and its counter text. The other tests cover the empty
 * grid and a shown and shared picture. The last one covers an unreadable file and a missing
 * "Picture" extra. Pictures come from TestSupport's picture helper, and waitFor covers the loads
 * that finish later.
 */
package com.camera.software.rsix;

import static org.junit.Assert.*;
import static com.camera.software.rsix.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.camera.software.rsix.activity.PreviewImgActivity;
import com.camera.software.rsix.activity.ShowPhotoActvitiy;
import com.camera.software.rsix.adapter.PhotoPreviewAdapter;
import com.camera.software.rsix.util.ImageUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.quexin.pickmedialib.MediaUtils;

import cc.shinichi.library.ImagePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
    /**
     * Opens PreviewImgActivity with the given path as its "Picture" extra; a null path is used to
     * test the screen that closes itself.
     */
    private static PreviewImgActivity preview(String picture) {
        return Robolectric.buildActivity(PreviewImgActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PreviewImgActivity.class).putExtra("Picture", picture)).setup().get();
    }

    @Test
    public void gridListsPicturesAndTapPreviewsThatOne() throws Exception {
        String a = picture("a.png", 40, 30, Color.RED, Color.BLUE);
        String b = picture("b.png", 40, 30, Color.GREEN, Color.BLUE);
        // A third picture, saved through the app's own ImageUtils, must be listed just like the
        // two written by picture.
        String c = ImageUtils.saveBitmap(RuntimeEnvironment.getApplication(),
                Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
        ShowPhotoActvitiy s = Robolectric.buildActivity(ShowPhotoActvitiy.class).setup().get();
        RecyclerView grid = s.findViewById(R.id.recycler_picker_video);
        // The grid fills in after a background listing, so the test waits until all three items
        // are attached.
        waitFor(() -> grid.getChildCount() == 3);
        assertEquals(View.GONE, s.findViewById(R.id.empty_view).getVisibility());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Reads the tapped item's path from the adapter, because the order of the grid is not
        // fixed here.
        String tapped = ((PhotoPreviewAdapter) grid.getAdapter()).getItem(1).getPath();

        ImagePreviewActivity p = follow(s, ImagePreviewActivity.class);
        List<String> images = p.getIntent().getStringArrayListExtra("images");
        // containsAll together with size 3 means exactly these three paths, in any order.
        assertTrue(images.containsAll(List.of(a, b, c)) && images.size() == 3);
        View root = p.findViewById(android.R.id.content);
        // The pager's current page must index the tapped path in the images list handed over.
        assertEquals(tapped, images.get(find(root, ViewPager.class).get(0).getCurrentItem()));
        // Position 1 is the second of three items, so the counter reads 2/3.
        assertEquals("2/3", find(root, TextView.class).get(0).getText().toString());
    }

    @Test
    public void noPicturesShowsEmptyView() {
        ShowPhotoActvitiy s = Robolectric.buildActivity(ShowPhotoActvitiy.class).setup().get();
        // a listing started after the screen's: once it is back, the screen's has run too
        boolean[] listed = {false};
        // Starts a second listing on the same screen; its callback only sets the flag.
        MediaUtils.loadImages(s, list -> listed[0] = true);
        waitFor(() -> listed[0]);
        // No pictures were made in this test, so the screen shows its empty view.
        assertEquals(View.VISIBLE, s.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void previewShowsPictureAndSharesIt() throws Exception {
        String path = picture("p.png", 40, 30, Color.RED, Color.BLUE);
        PreviewImgActivity a = preview(path);
        PhotoView view = a.findViewById(R.id.photo_view);
        // The picture loads in the background; until it does, the view has no drawable.
        waitFor(() -> view.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // picture puts its second colour on the left and its first on the right, so blue at the
        // top-left and red at the bottom-right show the shown bitmap is neither scaled nor turned.
        assertEquals(Color.BLUE, shown.getPixel(0, 0));
        assertEquals(Color.RED, shown.getPixel(39, 29));

        a.findViewById(R.id.top_bar_right_text).performClick();
        // Sharing starts a chooser that wraps an ACTION_SEND whose stream is a file Uri of the
        // same path.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void unreadablePictureShowsErrorTipAndNoPictureCloses() throws Exception {
        File bad = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.jpg");
        // A text file with a picture's name cannot be decoded, which must lead to the error tip.
        Files.writeString(bad.toPath(), "not a picture");
        preview(bad.getPath());
        waitFor(() -> tip().equals("图片错误"));
        // Without a "Picture" extra the screen finishes itself at once.
        assertTrue(preview(null).isFinishing());
    }
}
