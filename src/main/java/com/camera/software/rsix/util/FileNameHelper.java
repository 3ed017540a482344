package com.camera.software.rsix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File names and copies.
 */
public final class FileNameHelper {

    private static long lastTime;

    private FileNameHelper() {
    }

    /**
     * The last path segment: "/a/b/c.jpg" gives "c.jpg".
     */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Copies src to dst, creating dst's folder. A failure is logged and leaves dst incomplete.
     */
    public static void copy(String src, String dst) {
        File target = new File(dst);
        File dir = target.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A name without extension from the current time to the millisecond, e.g.
     * "IMG_20240131_142501_123". Two calls never return the same name, even within one
     * millisecond.
     */
    public static synchronized String newFileName() {
        long time = Math.max(System.currentTimeMillis(), lastTime + 1);
        lastTime = time;
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date(time));
    }
}
