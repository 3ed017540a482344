/*
 * Lets the user lay a light effect chosen from a horizontal list over a passed-in picture, set its
 * strength and return a merged image. initViews reads the picture and sets up the top bar, list
 * and seek bar. Picking an item loads its large icon into the effect layer, and the seek bar sets
 * that layer's alpha. Confirming with a selection shows an interstitial ad. saveImage, posted from
 * onViewReady, merges the shown bitmap with the captured layer off the main thread and finishes
 * with the saved path as the result.
 */
package com.camera.software.rsix.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.camera.software.rsix.App
import com.camera.software.rsix.R
import com.camera.software.rsix.adapter.LightAdapter
import com.camera.software.rsix.util.ImageUtils
import kotlinx.android.synthetic.main.activity_ps_light.*
import kotlin.concurrent.thread

/**
 * 光效
 */
class PsLightActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context?, picture: String) =
                Intent(context, PsLightActivity::class.java).apply {
                    putExtra("Picture", picture)
                }
    }

    private lateinit var lightAdapter: LightAdapter

    override fun getContentLayoutId() = R.layout.activity_ps_light

    override fun initViews() {
        // When loadPictureExtra returns true nothing below runs, so lightAdapter stays
        // uninitialised and no listeners are set.
        if (loadPictureExtra()) return

        topBar.setTitle("光效")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener { finish() }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener {
            // Position -1 means no effect was chosen, so confirming closes the screen without
            // producing a result.
            if (lightAdapter.selectedPosition == -1) {
                finish()
            } else {
                showInterstitialAd()
            }
        }

        loadBitmap({ showPicture(it) }) {
            showFailTip(topBar, "图片错误")
        }

        lightAdapter = LightAdapter().apply {
            setOnItemClickListener { _, _, position ->
                if (lightAdapter.selectedPosition == position) {
                    return@setOnItemClickListener
                }
                lightAdapter.selectedPosition = position
                special_effects.setImageResource(lightAdapter.getItem(position).bigIcon)
                special_effects.refreshEffect()
            }
        }
        recycler_light.apply {
            layoutManager = LinearLayoutManager(this@PsLightActivity, RecyclerView.HORIZONTAL, false)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = lightAdapter
        }

        // Starting alpha 215 is what the seek bar formula gives for progress 20.
        special_effects.setEffectAlpha(215)

        sb_light.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tv_light.text = "${sb_light.progress}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Alpha is applied only when the drag ends. Progress 0 gives 255, fully opaque,
                // and 50 gives 155, so a higher value makes the effect fainter.
                special_effects.setEffectAlpha(255 - sb_light.progress * 2)
            }
        })

        showBanner(bannerView, bannerView2)
    }

    override fun onViewReady() {
        super.onViewReady()

        // Posting defers the save to a later main-thread message instead of running it inside
        // onViewReady.
        topBar.post {
            saveImage()
        }
    }

    private fun saveImage() {
        // Without a picture shown (loading failed or not done) there is nothing to save.
        if (image.drawable == null) return showFailTip(topBar, "图片错误")
        // The loading dialog stays up until the background work reports back and dismisses it.
        showDefaultLoading()
        // The effect layer is drawn here on the main thread; merging and writing run off it, and
        // the result is set back on the UI thread.
        val layer = ImageUtils.captureLayout(special_effects)
        thread {
            // Merge the picture with the effect layer and save it
            val bitmap = ImageUtils.mergeBitmap(
                    (image.drawable as BitmapDrawable).bitmap,
                    layer
            )
            val path = ImageUtils.saveBitmap(context, bitmap, App.getInstance().cacheTempPath)
            runOnUiThread {
                dismissLoadingDialog()
                setResult(Activity.RESULT_OK, createResultIntent(path))
                finish()
            }
        }
    }

    private fun showPicture(b: Bitmap) {
        fl_picture.post {
            // Fits the bitmap inside the frame while keeping its ratio. A 2000x1000 bitmap (ratio
            // 2) in a 1080x1620 frame (ratio about 0.67) is wider than the frame, so it becomes
            // 1080x540.
            val lp = image.layoutParams
            val ratio = b.width.toFloat() / b.height
            if (ratio > fl_picture.width.toFloat() / fl_picture.height) {
                lp.width = fl_picture.width
                lp.height = (fl_picture.width / ratio).toInt()
            } else {
                lp.width = (fl_picture.height * ratio).toInt()
                lp.height = fl_picture.height
            }
            image.layoutParams = lp
            image.setImageBitmap(b)

            // The effect layer gets exactly the picture's size, so the layer captured in saveImage
            // covers the same area as the bitmap it is merged with.
            val mask = special_effects.layoutParams
            mask.width = lp.width
            mask.height = lp.height
            special_effects.layoutParams = mask
        }
    }
}
