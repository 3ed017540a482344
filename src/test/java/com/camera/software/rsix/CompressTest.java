/*
 * Robolectric tests of the batch compress screen. Pictures arrive through the media picker as 200
 * x 100 noise PNGs. The user chooses a mode (quality, explicit size or proportion) and an output
 * format. compress() then checks that two files with the expected extension, MIME type and
 * dimensions appear in the app's image folder once the screen shows its completion toast and
 * finishes. noise() builds each input, pick() feeds them through the picker result, and format()
 * selects an entry in the format popup. Calls go pick first, then mode and format, then compress.
 */
package com.camera.software.rsix;

import static org.junit.Assert.*;
import static com.camera.software.rsix.TestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.camera.software.rsix.activity.CompressActivity;
import com.camera.software.rsix.adapter.CompressAdapter;
import com.quexin.pickmedialib.MediaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class CompressTest {
    /** A 200x100 PNG of noise in DCIM (where picture() writes), for a lossy format to shrink. */
    private static MediaModel noise(String name) throws Exception {
        // Seed 7 gives the same pixels on every run, 20000 ints fill 200 x 100, and OR-ing with
        // 0xff000000 makes each pixel opaque. Random noise barely shrinks as a PNG, so lossy
        // output comes out much smaller.
        int[] pixels = new Random(7).ints(20000).map(c -> c | 0xff000000).toArray();
        Bitmap b = Bitmap.createBitmap(pixels, 200, 100, Bitmap.Config.ARGB_8888);
        // picture() supplies a file path in DCIM; its 1 x 1 content is overwritten just below.
        File f = new File(picture(name, 1, 1, 0, 0));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The size is the real file length, which qualityModeKeepsSizeWithFewerBytes compares
        // against.
        return new MediaModel(f.getPath(), name, f.length(), 200, 100);
    }

    /** Picks the pictures on the compress screen through the picker. */
    private static CompressActivity pick(CompressActivity a, String... names) throws Exception {
        a.findViewById(R.id.llPickPicture).performClick();
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picker is asked for at most 100 pictures.
        assertEquals(100, picker.getIntExtra("max", 0));
        ArrayList<MediaModel> chosen = new ArrayList<>();
        for (String name : names) {
            chosen.add(noise(name));
        }
        // -1 is RESULT_OK, and the data list carries the chosen MediaModels.
        shadowOf(a).receiveResult(picker, -1, new Intent().putParcelableArrayListExtra("data", chosen));
        idle();
        return a;
    }

    private static CompressActivity open() {
        grantPermissions();
        return Robolectric.buildActivity(CompressActivity.class).setup().get();
    }

    /** Compresses: two files of that extension, type and size in the album folder. */
    private static File[] compress(CompressActivity a, String extension, int width, int height) {
        a.findViewById(R.id.tvCompress).performClick();
        // Compression ends with the screen finishing itself, so the toast and the files are
        // checked only after that.
        waitFor(a::isFinishing);
        assertEquals("压缩完成", ShadowToast.getTextOfLatestToast());
        File[] out = new File(App.getInstance().getImgPath()).listFiles();
        // Exactly two outputs, so the folder must hold nothing else. Each test that compresses
        // leaves two pictures selected.
        assertEquals(2, out.length);
        for (File f : out) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            assertNotNull(BitmapFactory.decodeFile(f.getPath(), o));
            // Decoding fills outMimeType. Both jpg and jpeg mean image/jpeg, and any extension
            // other than webp is expected as JPEG.
            assertEquals(extension.equals("webp") ? "image/webp" : "image/jpeg", o.outMimeType);
            assertTrue(f.getName().endsWith("." + extension));
            assertEquals(width, o.outWidth);
            assertEquals(height, o.outHeight);
        }
        return out;
    }

    private static void format(CompressActivity a, int position) {
        a.findViewById(R.id.llFormat).performClick();
        idle();
        ListView list = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), ListView.class).get(0);
        // Clicks the popup's first ListView with the item view built by its adapter. Position 1
        // gives jpeg and position 2 gives webp, as the tests show.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void qualityModeKeepsSizeWithFewerBytes() throws Exception {
        CompressActivity a = pick(open(), "a.png", "b.png", "c.png");
        RecyclerView list = a.findViewById(R.id.recyclerPicture);
        // Tapping iv_item2 on the third item leaves two pictures, as the count label states.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_item2).performClick();
        assertEquals("已选择2张图片", ((TextView) a.findViewById(R.id.tvPickerSize)).getText().toString());
        ((SeekBar) a.findViewById(R.id.sbQuality)).setProgress(0);
        long source = ((CompressAdapter) list.getAdapter()).getItem(0).getSize();
        for (File f : compress(a, "jpg", 200, 100)) {
            // Quality 0 must bring each file below a quarter of the first source's size while
            // keeping 200 x 100. jpg is the format used when no format is chosen.
            assertTrue(f.length() < source / 4);
        }
    }

    @Test
    public void tipsForNoPictureAndEmptySizeThenSizeModeAsWebp() throws Exception {
        CompressActivity a = open();
        a.findViewById(R.id.tvCompress).performClick();
        assertEquals("请选择图片", tip());
        pick(a, "a.png", "b.png");
        // Size mode requires both fields. Width is asked for first, then height, and nothing is
        // compressed until both are filled in.
        a.findViewById(R.id.rb_type2).performClick();
        a.findViewById(R.id.tvCompress).performClick();
        assertEquals("请输入压缩宽", tip());
        ((EditText) a.findViewById(R.id.etWidth)).setText("40");
        a.findViewById(R.id.tvCompress).performClick();
        assertEquals("请输入压缩高", tip());
        ((EditText) a.findViewById(R.id.etHeight)).setText("30");
        format(a, 2);
        compress(a, "webp", 40, 30);
    }

    @Test
    public void proportionModeScalesBySlider() throws Exception {
        CompressActivity a = pick(open(), "a.png", "b.png");
        a.findViewById(R.id.rb_type3).performClick();
        ((SeekBar) a.findViewById(R.id.sbProportion)).setProgress(40);
        format(a, 1);
        // Slider value 40 shows as 50% and halves the 200 x 100 sources to 100 x 50.
        assertEquals("50%", ((TextView) a.findViewById(R.id.tvProportion)).getText().toString());
        compress(a, "jpeg", 100, 50);
    }
}
