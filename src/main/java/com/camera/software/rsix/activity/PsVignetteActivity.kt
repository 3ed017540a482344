/*
 * Lets the user lay a vignette over a picture passed as a string extra, then returns a saved copy.
 * showBitmap fits the picture into fl_picture, sizes fl_vignette to match and shows the overlay at
 * double size, while a seek bar resizes it. saveImage, queued from onViewReady, merges the overlay
 * with the picture beneath it on a worker thread, saves it and finishes with RESULT_OK.
 */
package com.camera.software.rsix.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.SeekBar
import com.camera.software.rsix.App
import com.camera.software.rsix.R
import com.camera.software.rsix.util.ImageUtils
import kotlinx.android.synthetic.main.activity_ps_vignette.*
import kotlin.concurrent.thread

/**
 * 暗角滤镜
 */
class PsVignetteActivity : BaseActivity() {

    companion object Launcher{

        /**
         * The picture string travels under the "Picture" extra key.
         */
        fun createIntent(context: Context?, picture: String): Intent {
            val intent = Intent(context, PsVignetteActivity::class.java)
            intent.putExtra("Picture", picture)
            return intent
        }

    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_ps_vignette
    }

    override fun initViews() {
        // A true result ends setup here, leaving bar, seek bar and picture unset.
        if(loadPictureExtra()) return

        topBar.setTitle("暗角")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image)
            .setOnClickListener {
                finish()
            }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image)
            .setOnClickListener {
                showInterstitialAd()
            }

        loadBitmap({
            showBitmap(it)
        },{
            showFailTip(topBar, "图片错误")
        })


        sb_size.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {

            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            // Resizes only on release, not while dragging: progress 25 gives scale 0.75, so a
            // 400-px-wide fl_vignette gets a 700-px-wide overlay.
            override fun onStopTrackingTouch(p0: SeekBar?) {
                scaleVignette(1 - sb_size.progress / 100f)
            }

        })
        showBanner(fl_layer1, fl_layer2)
    }

    override fun onViewReady() {
        super.onViewReady()

        topBar.post {
            saveImage()
        }
    }

    // Grows the vignette overlay beyond its container by the given fraction
    private fun scaleVignette(scale: Float) {
        // Reads fl_vignette's laid-out size; with scale 1 the overlay is twice the container each
        // way.
        val params = iv_vignette.layoutParams
        params.width =
            fl_vignette.width + (fl_vignette.width * scale).toInt()
        params.height =
            fl_vignette.height + (fl_vignette.height * scale).toInt()
        iv_vignette.layoutParams = params
    }

    private fun showBitmap(b: Bitmap) {
        // Posted so fl_picture has been measured; before layout its size is zero.
        fl_picture.post {
            val params = image.layoutParams
            val scale = b.width / b.height.toFloat()
            val sContainer = fl_picture.width / fl_picture.height.toFloat()
            // Keeps the aspect ratio: a 1200x800 bitmap (1.5) in a 1000x1000 container (1.0) is
            // wider, so it gets 1000x666.
            if (scale > sContainer) {
                params.width = fl_picture.width
                params.height = (params.width / scale).toInt()
            } else {
                params.width = (fl_picture.height * scale).toInt()
                params.height = fl_picture.height
            }
            image.layoutParams = params

            image.setImageBitmap(b)

            // fl_vignette matches the shown picture, so the overlay is clipped to it.
            val paramsV = fl_vignette.layoutParams
            paramsV.width = params.width
            paramsV.height = params.height
            fl_vignette.layoutParams = paramsV
            // Posted again so scaleVignette sees fl_vignette's new size; the overlay stays hidden
            // until then.
            fl_vignette.post {
                scaleVignette(1f)
                iv_vignette.visibility = View.VISIBLE
            }

        }
    }

    private fun saveImage() {
        // Without a picture shown (loading failed or not done) there is nothing to save.
        if (image.drawable == null) return showFailTip(topBar, "图片错误")
        showDefaultLoading()
        // The vignette overlay, as fl_vignette clips it, is drawn here on the UI thread.
        val layer = ImageUtils.captureLayout(fl_vignette)
        thread {
            // showBitmap has set a bitmap on image.
            val d = image.drawable as BitmapDrawable
            // The picture's part under fl_vignette, with the overlay drawn over it.
            val bitmap = ImageUtils.mergeBitmap(ImageUtils.cropBitmap(d.bitmap, ImageUtils.getViewRect(fl_vignette)), layer)
            val path = ImageUtils.saveBitmap(context, bitmap, App.getInstance().cacheTempPath)
            runOnUiThread {
                dismissLoadingDialog()
                // The caller gets the saved file's path through the result intent.
                setResult(Activity.RESULT_OK, createResultIntent(path))
                finish()
            }
        }
    }

}
