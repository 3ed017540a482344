/*
 * Shows one picture scaled to fit its container and lets the user pad it with a seek bar, lay an
 * optional background image and mask colour behind it, and pick a frame overlay from a horizontal
 * list. Every choice is written into mModel, which arrives through the "Model" extra built by
 * newIntent, so reopening the screen with the same model restores padding, background and frame.
 * The loaded bitmap is kept in mBitmap once loading succeeds and drives both layout fitting and
 * padding. Saving captures the on-screen layout, merges it with the shown bitmap on a worker
 * thread, writes the file and opens PsSaveActivity.
 */
package com.camera.software.rsix.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.camera.software.rsix.App
import com.camera.software.rsix.R
import com.camera.software.rsix.adapter.FrameAdapter
import com.camera.software.rsix.entity.ParamsModel
import com.camera.software.rsix.util.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.activity_frame_photo.*
import kotlin.concurrent.thread

class FramePhotoActivity : BasePictureActivity() {

    /**
     * Padding, background, mask colour and frame choice; the seek bar and frame list change it in
     * place.
     */
    private lateinit var mModel: ParamsModel
    private lateinit var mAdapter: FrameAdapter
    /**
     * Assigned only in the loadBitmap success callback, so it stays uninitialized if loading
     * fails.
     */
    private lateinit var mBitmap: Bitmap
    override fun getContentLayoutId(): Int = R.layout.activity_frame_photo

    override fun initViews() {
        // Nothing else in initViews runs when loadPictureExtra() returns true.
        if (loadPictureExtra()) return
        // The caller's model, or ParamsModel's default values without one, is what the padding,
        // background and frame restores below act on.
        mModel = intent.getParcelableExtra("Model") ?: ParamsModel()
        top_bar.setTitle("相框")
        top_bar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener { finish() }
        top_bar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener {
            savePicture()
        }
        loadBitmap({
            mBitmap = it
            fitPictureLayout(mBitmap)
        }, {
            showFailTip(top_bar, "图片错误")
        })
        // Saved padding is applied only when positive; zeros leave the layout's own padding.
        if (mModel.paddingV > 0 || mModel.paddingH > 0) {
            fl_picture.setPadding(
                mModel.paddingH,
                mModel.paddingV,
                mModel.paddingH,
                mModel.paddingV
            )
        }
        sb_position.progress = mModel.paddingPercentage
        tv_position.text = mModel.paddingPercentage.toString()
        sb_position.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                tv_position.text = "$p1"
                mModel.paddingPercentage = p1
                // Without a loaded picture there is nothing to pad.
                if (!::mBitmap.isInitialized) return
                // Higher progress means less padding, and 100 removes it. With fl_picture 1200 px
                // high and progress 40: 1200 / 600 * 60 = 120.
                mModel.paddingV = (fl_picture.height / 600f * (100 - mModel.paddingPercentage)).toInt()
                // Horizontal padding keeps the bitmap's aspect ratio. A 2000x1000 bitmap with
                // paddingV 120 gives paddingH 240.
                mModel.paddingH =
                    (mModel.paddingV * 1f / mBitmap.height * mBitmap.width).toInt()
                fl_picture.setPadding(
                    mModel.paddingH,
                    mModel.paddingV,
                    mModel.paddingH,
                    mModel.paddingV
                )
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }

        })
        // A null or empty bg leaves iv_bg untouched.
        if (!mModel.bg.isNullOrEmpty()) loadBackground()
        v_mask.setBackgroundColor(mModel.maskColor)
        mAdapter = FrameAdapter()
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping the selected frame again clears it; -1 in frame, framePosition and
                // selectedPosition means no frame.
                if (mAdapter.selectedPosition == position) {
                    mModel.frame = -1
                    mModel.framePosition = -1
                    mAdapter.selectedPosition = -1
                    frame.visibility = View.GONE
                } else {
                    mModel.frame = mAdapter.getItem(position).bigIcon
                    mModel.framePosition = position
                    mAdapter.selectedPosition = position
                    frame.visibility = View.VISIBLE
                    frame.setImageResource(mModel.frame)
                }
            }
        })
        recycler_frame_photo.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        (recycler_frame_photo.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        recycler_frame_photo.adapter = mAdapter
        // Restores a frame chosen earlier; mModel.frame must then hold a valid drawable resource.
        if (mModel.framePosition != -1) {
            mAdapter.selectedPosition = mModel.framePosition
            frame.visibility = View.VISIBLE
            frame.setImageResource(mModel.frame)
        }
        showBanner(fl_a, fl_b)
    }

    /**
     * 保存图片
     */
    private fun savePicture() {
        // Without a picture shown (loading failed or not done) there is nothing to save.
        if (image.drawable == null) return showFailTip(top_bar, "图片错误")
        showDefaultLoading()
        // The layout is drawn here on the main thread; merging and saving run off it, and dialog
        // and navigation calls go back through runOnUiThread.
        val layer = ImageUtils.captureLayout(fl_picture)
        // Runs off the main thread; the captured layer was taken beforehand, so the merged result
        // matches what was on screen when saving began.
        thread {
            // image holds the BitmapDrawable that fitPictureLayout set.
            val bitmap = ImageUtils.mergeBitmap(
                (image.drawable as BitmapDrawable).bitmap,
                layer
            )
            val picture = ImageUtils.saveBitmap(context, bitmap, App.getInstance().imgPath)
            runOnUiThread {
                dismissLoadingDialog()
                // The save screen gets the saved picture, and this screen closes after it.
                PsSaveActivity.Companion.launch(activity, picture)
                finish()
            }
        }
    }

    /**
     * Loads mModel.bg through Glide as a bitmap and, when ready, shows the result of
     * ImageUtils.createBackground in iv_bg and lowers the mask to 0.3 alpha so the background
     * shows through. Clearing does nothing, so iv_bg keeps its last bitmap.
     */
    private fun loadBackground() {
        val builder = Glide.with(this)
            .asBitmap()
        builder.load(mModel.bg)
        builder.into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(p0: Drawable?) {

            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                iv_bg.visibility = View.VISIBLE
                iv_bg.setImageBitmap(ImageUtils.createBackground(context, resource))
                v_mask.alpha = 0.3f
            }
        })
    }

    /**
     * 调整图片显示布局
     * @param picture Bitmap 图片
     */
    private fun fitPictureLayout(picture: Bitmap) {
        // Posted so fl_picture has its measured size. Example: a 2000x1000 bitmap (ratio 2) in a
        // 1080x1440 container (ratio 0.75) takes the first branch, giving 1080x540; a taller
        // bitmap instead keeps the container height and scales the width.
        fl_picture.post {
            val layoutParams = fl_picture.layoutParams
            val bitmapRatio = picture.width.toFloat() / picture.height
            val realRatio = fl_picture.width.toFloat() / fl_picture.height
            if (bitmapRatio > realRatio) {
                layoutParams.width = fl_picture.width
                layoutParams.height = (fl_picture.width / bitmapRatio).toInt()
            } else {
                layoutParams.width = (bitmapRatio * fl_picture.height).toInt()
                layoutParams.height = fl_picture.height
            }
            fl_picture.layoutParams = layoutParams
            // Set after resizing; savePicture reads this drawable back as a BitmapDrawable.
            image.setImageBitmap(picture)
        }
    }

    companion object {
        /**
         * The "Model" key matches the getParcelableExtra call in initViews.
         */
        fun newIntent(context: Context?, picture: String, model: ParamsModel): Intent {
            return Intent(context, FramePhotoActivity::class.java).apply {
                putExtra("Picture", picture)
                putExtra("Model", model)
            }
        }
    }
}
