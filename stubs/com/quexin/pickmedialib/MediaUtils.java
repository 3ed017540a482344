// Stand-in for pickmedialib's MediaUtils (com.quexin.pickmedialib), not served: lists the device's pictures; media scan.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class MediaUtils {

    public interface Callback {
        void onLoaded(ArrayList<MediaModel> list);
    }

    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp", ".heic"};

    /** Loads the pictures, newest first, on a worker thread; the callback runs on the main thread. */
    public static void loadImages(Activity activity, Callback callback) {
        Context context = activity.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<MediaModel> list = queryImages(context);
            main.post(() -> callback.onLoaded(list));
        }).start();
    }

    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    private static ArrayList<MediaModel> queryImages(Context context) {
        Map<String, MediaModel> found = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        // Without the storage permission MediaStore refuses; the folder walk below still runs.
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null)) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(0);
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                path = new File(path).getAbsolutePath();
                found.put(path, c.getInt(3) > 0 ? new MediaModel(path, c.getString(1), c.getLong(2), c.getInt(3),
                        c.getInt(4)) : fromFile(new File(path)));
            }
        } catch (SecurityException ignored) {
        }
        walk(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), found);
        walk(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), found);

        ArrayList<MediaModel> list = new ArrayList<>(found.values());
        Map<String, Long> modified = new LinkedHashMap<>();
        for (MediaModel model : list) {
            modified.put(model.getPath(), new File(model.getPath()).lastModified());
        }
        Collections.sort(list, (a, b) -> Long.compare(modified.get(b.getPath()), modified.get(a.getPath())));
        return list;
    }

    private static void walk(File dir, Map<String, MediaModel> found) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                walk(file, found);
            } else if (isImage(file) && !found.containsKey(file.getAbsolutePath())) {
                found.put(file.getAbsolutePath(), fromFile(file));
            }
        }
    }

    private static boolean isImage(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String extension : EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    private static MediaModel fromFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return new MediaModel(file.getAbsolutePath(), file.getName(), file.length(), options.outWidth,
                options.outHeight);
    }
}
