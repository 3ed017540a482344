package com.camera.software.rsix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.camera.software.rsix.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap work of the editors: save, compress, rotate, crop, merge, capture and backgrounds.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Writes the bitmap as a new JPEG file in dir (created if missing) and returns its path, or
     * null if it could not be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String dir) {
        String path = dir + "/" + createFileName();
        if (!writeBitmap(bitmap, Bitmap.CompressFormat.JPEG, 100, path)) {
            return null;
        }
        return path;
    }

    /**
     * Saves a camera photo into the album folder.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        return saveBitmap(context, bitmap, App.getInstance().getImgPath());
    }

    /**
     * A new file name with the ".jpg" extension saveBitmap writes.
     */
    public static String createFileName() {
        return FileNameHelper.newFileName() + ".jpg";
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Background for the iv_bg views: the picture blurred (shrunk, then scaled back up with
     * filtering) and darkened, at most the screen's width. The views centre-crop it.
     */
    public static Bitmap createBackground(Context context, Bitmap bitmap) {
        float scale = Math.min(1f, (float) ScreenUtils.getScreenWidth(context) / bitmap.getWidth());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, width / 16), Math.max(1, height / 16), true);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(small, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(0x4D000000);
        return result;
    }

    /**
     * Renders a laid-out view into a bitmap of its size.
     */
    public static Bitmap captureLayout(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Draws overlay over base, scaled to base's size; returns a new bitmap of base's size.
     */
    public static Bitmap mergeBitmap(Bitmap base, Bitmap overlay) {
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);
        canvas.drawBitmap(overlay, null, new Rect(0, 0, base.getWidth(), base.getHeight()),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Crops the largest centred part of the bitmap that has the rect's aspect ratio, at the
     * bitmap's own resolution (what a centre-cropping view of the rect's size shows).
     */
    public static Bitmap cropBitmap(Bitmap bitmap, Rect rect) {
        float scale = Math.min((float) bitmap.getWidth() / rect.width(), (float) bitmap.getHeight() / rect.height());
        int width = Math.min(bitmap.getWidth(), Math.round(rect.width() * scale));
        int height = Math.min(bitmap.getHeight(), Math.round(rect.height() * scale));
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                width, height);
    }

    /**
     * The view's bounds in its own coordinates.
     */
    public static Rect getViewRect(View view) {
        return new Rect(0, 0, view.getWidth(), view.getHeight());
    }

    /**
     * Re-encodes the picture at srcPath scaled to width x height pixels.
     */
    public static void compressToSize(String srcPath, float width, float height, Bitmap.CompressFormat format,
                                      String outPath) {
        Bitmap source = BitmapFactory.decodeFile(srcPath);
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.round(width), Math.round(height), true);
        writeBitmap(scaled, format, 100, outPath);
    }

    /**
     * Re-encodes the picture at srcPath scaled by scale (1 keeps the size) at the given quality.
     */
    public static void compressByQuality(String srcPath, float scale, Bitmap.CompressFormat format, int quality,
                                         String outPath) {
        Bitmap source = BitmapFactory.decodeFile(srcPath);
        Bitmap scaled = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale),
                Math.round(source.getHeight() * scale), true);
        writeBitmap(scaled, format, quality, outPath);
    }

    private static boolean writeBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String path) {
        File dir = new File(path).getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
