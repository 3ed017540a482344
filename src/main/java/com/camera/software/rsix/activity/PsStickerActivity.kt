/*
 * Lets the user place stickers over a picture, then merges them with the picture into one bitmap,
 * saves it and hands its path to PsSaveActivity. initViews loads the picture, sizes the image view
 * and the sticker view to the same fitted box, and builds a horizontal list of sticker types and a
 * five-column grid of stickers. Picking a type slides the grid panel in, and picking a sticker
 * adds it to the sticker view. Saving starts from the base class's onViewReady hook rather than
 * from the confirm button. Back presses close the panel before leaving the screen.
 */
package com.camera.software.rsix.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.camera.software.rsix.App
import com.camera.software.rsix.R
import com.camera.software.rsix.adapter.StickerAdapter
import com.camera.software.rsix.adapter.StickerTypeAdapter
import com.camera.software.rsix.decoration.GridSpacingDecoration
import com.camera.software.rsix.util.ImageUtils
import com.camera.software.rsix.util.StickerUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.zero.magicshow.stickers.StickerHelper
import kotlinx.android.synthetic.main.activity_ps_sticker.*
import kotlin.concurrent.thread

class PsStickerActivity : BaseActivity() {

    private lateinit var mStickerTypeAdapter: StickerTypeAdapter
    private lateinit var mStickerAdapter: StickerAdapter

    override fun getContentLayoutId() = R.layout.activity_ps_sticker

    override fun initViews() {
        // When loadPictureExtra returns true, nothing below runs, so no bitmap, lists or banner
        // are set up.
        if(loadPictureExtra()) return

        top_bar.setTitle("贴纸")

        top_bar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener { finish() }
        // The confirm button only shows an interstitial ad; merging and saving happen in
        // saveSticker, reached from onViewReady.
        top_bar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener { showInterstitialAd() }

        loadBitmap(
                { bitmap ->
                    layoutPicture(bitmap)
                },
                {
                    showFailTip(top_bar, "图片错误")
                }
        )

        initRecyclers()

        showBanner(ps_layout_tools, ps_layout_main)
    }

    override fun onViewReady() {
        super.onViewReady()

        // Posting to top_bar defers the save to a later pass of the UI message queue instead of
        // running it inside the hook.
        top_bar.post {
            saveSticker()
        }
    }

    /**
     * Handles three cases: with no stickers it leaves without saving, with no picture shown it
     * only shows a tip, and otherwise it merges and saves.
     */
    private fun saveSticker() {
        if(sticker.isEmpty()) {
            finish()
        } else if (image.drawable == null) {
            // Without a picture shown (loading failed or not done) there is nothing to save.
            showFailTip(top_bar, "图片错误")
        } else {
            sticker.setLocked(true)
            showDefaultLoading()
            // The sticker layer is drawn here on the UI thread; merging and saving run off it,
            // and the dialog, launch and finish go back through runOnUiThread.
            val layer = sticker.createBitmap()
            thread {
                // layoutPicture set a bitmap on image; the cast fails for any other drawable.
                val drawable = image.drawable as BitmapDrawable
                val bitmap = ImageUtils.mergeBitmap(drawable.bitmap, layer)
                val path = ImageUtils.saveBitmap(context, bitmap, App.getInstance().getCacheTempPath())
                Log.d("TAG", "path:$path")
                runOnUiThread {
                    dismissLoadingDialog()
                    // The activity finishes after launching the save screen, so Back from there
                    // does not return to this editor.
                    PsSaveActivity.Companion.launch(activity, path)
                    finish()
                }
            }
        }
    }

    // Fits the picture inside fl_picture keeping its aspect ratio; the sticker layer gets the same size
    private fun layoutPicture(bitmap: Bitmap) {
        fl_picture.post {
            val params = image.layoutParams

            // For example, a 4000x3000 bitmap has a scale of 1.333; in a 1080x1200 container
            // (0.9), the picture is wider than the box, so it fills width 1080 and its height
            // becomes 1080/1.333 = 810.
            val widthHeightScale = bitmap.width.toFloat() / bitmap.height
            if(widthHeightScale > fl_picture.width.toFloat() / fl_picture.height) {
                params.width = fl_picture.width
                params.height = (fl_picture.width / widthHeightScale).toInt()
            } else {
                // For a taller picture the height fills the box instead: 1000x2000 gives a scale
                // of 0.5, so in a 1200-high container the width is 600.
                params.width = (fl_picture.height * widthHeightScale).toInt()
                params.height = fl_picture.height
            }

            image.layoutParams = params

            image.setImageBitmap(bitmap)

            // Because the sticker view copies these sizes, the layer made in saveSticker has the
            // image view's size.
            val stickerParams = sticker.layoutParams
            stickerParams.width = params.width
            stickerParams.height = params.height
            sticker.layoutParams = stickerParams
        }
    }

    /**
     * Returns false when it had to close a visible panel, so the caller treats the event as
     * handled, and true when the panel was already hidden. Clearing the selection to -1 means the
     * next tap on any tab opens the panel again.
     */
    private fun hideStickerPanel(): Boolean {
        var result = true
        if(fl_sticker.visibility == View.VISIBLE) {
            result = false
            mStickerTypeAdapter.setSelectedPosition(-1)
            QMUIViewHelper.slideOut(fl_sticker, 200, null, true, QMUIDirection.TOP_TO_BOTTOM)
        }
        return result
    }

    private fun initRecyclers() {
        mStickerTypeAdapter = StickerTypeAdapter()
        mStickerTypeAdapter.setOnItemClickListener(object :OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Tapping the tab that is already selected acts as a toggle and closes the panel.
                if(mStickerTypeAdapter.getSelectedPosition() == position) {
                    hideStickerPanel()
                }else {
                    mStickerTypeAdapter.setSelectedPosition(position)
                    // Only the first tab loads a sticker list; other tabs change the selection and
                    // open the panel with whatever list is already there.
                    if(position == 0) {
                        mStickerAdapter.setList(StickerUtils.getStickers())
                    }
                    if(fl_sticker.visibility != View.VISIBLE) {
                        QMUIViewHelper.slideIn(fl_sticker, 200, null, true, QMUIDirection.BOTTOM_TO_TOP)
                    }
                }
            }
        })

        recycler_sticker_type.layoutManager =
            LinearLayoutManager(
                this,
                RecyclerView.HORIZONTAL,
                false
            )
        (recycler_sticker_type.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_sticker_type.adapter = mStickerTypeAdapter


        mStickerAdapter = StickerAdapter()
        mStickerAdapter.setOnItemClickListener(object :OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The adapter item is converted to an Int before StickerHelper adds that sticker
                // to the sticker view.
                StickerHelper.addSticker(sticker, mStickerAdapter.getItem(position).toInt())
            }
        })
        recycler_sticker.layoutManager =
            GridLayoutManager(this, 5)
        recycler_sticker.addItemDecoration(
            GridSpacingDecoration(
                5,
                QMUIDisplayHelper.dp2px(
                    context,
                    2
                ), QMUIDisplayHelper.dp2px(context, 2)
            )
        )
        recycler_sticker.adapter = mStickerAdapter


        btn_cancel.setOnClickListener {
            hideStickerPanel()
        }
    }

    override fun doOnBackPressed() {
        // The first Back press closes an open panel; the base back handling runs only once the
        // panel is hidden.
        if(hideStickerPanel()) {
            super.doOnBackPressed()
        }
    }

    companion object {
        fun createIntent(context: Context?, picture: String): Intent {
            val intent = Intent(context, PsStickerActivity::class.java)
            // The picture string travels under the "Picture" extra key.
            intent.putExtra("Picture", picture)
            return intent
        }
    }
}
