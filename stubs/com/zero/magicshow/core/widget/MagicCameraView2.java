// Stand-in for MagicShow's camera view and engine (com.zero.magicshow.core.widget), not served: no device camera;
// a generated frame (a gradient per camera side, with the filter) is the preview and the photo.
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zero.magicshow.listener.OnInitFilterListener;
import com.zero.magicshow.listener.OnTakePhotoListener;

import lib.filter.base.render.filter.type.FilterType;

public class MagicCameraView2 extends SurfaceView implements SurfaceHolder.Callback {
    private float ratio = 16f / 9;
    private boolean backCamera = true;
    private FilterType filter = FilterType.NONE;
    private OnInitFilterListener initFilterListener;
    private OnTakePhotoListener takePhotoListener;
    private CameraEngine2 engine;

    public MagicCameraView2(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /** Height over width of the photos taken. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setIsBackCamera(boolean isBackCamera) {
        backCamera = isBackCamera;
        drawPreview();
    }

    public void setInitFilterListener(OnInitFilterListener listener) {
        initFilterListener = listener;
    }

    public void setTakePhotoListener(OnTakePhotoListener listener) {
        takePhotoListener = listener;
    }

    public void setFilter(FilterType type) {
        filter = type;
        drawPreview();
    }

    /** Switches to the other camera; returns true when the front camera is now in use. */
    public boolean switchCamera() {
        backCamera = !backCamera;
        drawPreview();
        return !backCamera;
    }

    /** The engine of the open camera, null while the view is not attached. */
    public CameraEngine2 getCameraEngine2() {
        return engine;
    }

    // The stand-in camera opens with the view, not with its surface (a host may give no surface).
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        engine = new CameraEngine2();
        post(initFilterListener::onInitFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        engine = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        drawPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        drawPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void drawPreview() {
        if (engine == null) {
            return;
        }
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            drawFrame(canvas, canvas.getWidth(), canvas.getHeight(), false);
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    /** Sky over grass from the back camera, warm tones from the front one, through the filter. */
    private void drawFrame(Canvas canvas, int width, int height, boolean flash) {
        Paint paint = new Paint();
        paint.setShader(backCamera
                ? new LinearGradient(0, 0, 0, height, 0xff87ceeb, 0xff3a7d44, Shader.TileMode.CLAMP)
                : new LinearGradient(0, 0, width, height, 0xfff3c6a5, 0xffb07a5a, Shader.TileMode.CLAMP));
        ColorMatrix matrix = MagicImageView.filterMatrix(filter);
        if (flash) {
            matrix.postConcat(new ColorMatrix(new float[]{1.2f, 0, 0, 0, 20, 0, 1.2f, 0, 0, 20, 0, 0, 1.2f, 0, 20,
                    0, 0, 0, 1, 0}));
        }
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawRect(0, 0, width, height, paint);
    }

    public class CameraEngine2 {
        private boolean flash;

        /** Focuses on (x, y) of a w x h view; the callback runs on the main thread when done. */
        public void focusOnTouch(int w, int h, float x, float y, FocusCallback callback) {
            postDelayed(callback::onFocused, 300);
        }

        /** Takes a photo of the preview's width and the set ratio; the listener gets it on a worker thread. */
        public void takePhoto() {
            int width = getWidth(), height = Math.round(getWidth() * ratio);
            boolean withFlash = flash;
            flash = false;
            new Thread(() -> {
                Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                drawFrame(new Canvas(photo), width, height, withFlash);
                takePhotoListener.onTakePhoto(photo);
            }).start();
        }

        /** Turns the flash on or off for the next photo; returns the new state. */
        public boolean switchFlash(boolean on) {
            flash = on;
            return flash;
        }
    }

    public interface FocusCallback {
        void onFocused();
    }
}
