/*
 * Lets the user try filters on a picture and saves the filtered result. initViews wires the top
 * bar, loads the bitmap and fills a horizontal filter list. adjustPreviewLayout gives the
 * MagicImageView and the imageOriginal ImageView the same aspect-fitted size and the same bitmap.
 * A tap stores its index in selectedPosition, and onViewReady applies that index to both the
 * adapter and the preview. Confirming closes the screen when no filter is set; otherwise it
 * captures and saves the picture and forwards it to PsSaveActivity.
 */
package com.camera.software.rsix.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.camera.software.rsix.App
import com.camera.software.rsix.R
import com.camera.software.rsix.ResourceIds
import com.camera.software.rsix.adapter.FilterAdapter
import com.camera.software.rsix.util.ImageUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.core.widget.MagicImageView
import lib.filter.base.render.filter.type.FilterType
import org.jetbrains.anko.startActivity
import kotlin.concurrent.thread

class PsFilterActivity : BaseActivity() {

    private lateinit var mFilterAdapter: FilterAdapter
    /**
     * Holds the tapped index until onViewReady() copies it into the adapter. A value of -1 means
     * nothing has been tapped yet.
     */
    private var selectedPosition: Int = -1

    override fun getContentLayoutId(): Int {
        return R.layout.activity_ps_filter
    }

    override fun initViews() {
        if (loadPictureExtra()) {
            return
        }
        val topBar = findViewById<QMUITopBarLayout>(ResourceIds.topBar)
        topBar.setTitle("滤镜")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel,R.id.top_bar_left_image).setOnClickListener {
            finish()
        }
        topBar.addRightImageButton(R.mipmap.ic_ps_sure,R.id.top_bar_right_image).setOnClickListener {
            //保存处理后的图片
            saveFilteredImage()
        }
        loadBitmap({ bitmap ->
            adjustPreviewLayout(bitmap)
        },{
            showFailTip(topBar,"图片错误")
        })

        mFilterAdapter = FilterAdapter()
        mFilterAdapter.setOnItemClickListener(OnItemClickListener { _, _, i ->
            if(mFilterAdapter.selectedPosition == i){
                return@OnItemClickListener
            }
            selectedPosition = i
            //前四个滤镜直接应用
            if (selectedPosition < 4) {
                onViewReady()
            } else {
                showInterstitialAd()
            }
        })
        val recycler = findViewById<RecyclerView>(ResourceIds.recyclerFilter)
        recycler.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        //关闭条目刷新动画
        (recycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler.adapter = mFilterAdapter

        showBanner(findViewById<FrameLayout>(ResourceIds.primaryContainer), findViewById<FrameLayout>(ResourceIds.secondaryContainer))
    }

    /**
     * 应用当前选中的滤镜
     */
    override fun onViewReady() {
        super.onViewReady()
        // Posted, so the adapter highlight and the filter change happen together on the main
        // thread, whichever thread calls onViewReady().
        findViewById<QMUITopBarLayout>(ResourceIds.topBar).post {
            mFilterAdapter.selectedPosition = selectedPosition
            findViewById<MagicImageView>(ResourceIds.magicImage).setFilter(mFilterAdapter.getItem(selectedPosition))
        }
    }

    /**
     * 保存处理后的图片
     */
    private fun saveFilteredImage() {
        // With no filter applied there is nothing new to save, so the screen simply closes.
        if (findViewById<MagicImageView>(ResourceIds.magicImage).getFilterType() == FilterType.NONE) {
            finish()
            return
        }
        showDefaultLoading()
        // The capture, the wait and the file write run off the main thread while the loading
        // dialog is shown. The dialog is dismissed and the next screen is opened back on the UI
        // thread.
        thread {
            findViewById<MagicImageView>(ResourceIds.magicImage).capture()
            // Leaves one second between calling capture() and reading bitmap.
            Thread.sleep(1000)
            val picture = ImageUtils.saveBitmap(context,findViewById<MagicImageView>(ResourceIds.magicImage).bitmap,
                App.getInstance().cacheTempPath)
            runOnUiThread{
                dismissLoadingDialog()
                // picture is the path returned by ImageUtils.saveBitmap under the app's temp cache
                // path; this screen closes after handing it on.
                PsSaveActivity.Companion.launch(activity,picture)
                finish()
            }
        }
    }

    /**
     * 根据图片尺寸调整预览布局
     * @param bitmap 预览图
     */
    private fun adjustPreviewLayout(bitmap: Bitmap) {
        findViewById<MagicImageView>(ResourceIds.magicImage).setZOrderOnTop(false)
        findViewById<FrameLayout>(ResourceIds.flPicture).post {
            val magicImage = findViewById<MagicImageView>(ResourceIds.magicImage)
            val params = magicImage!!.layoutParams
            // Aspect fit against flPicture: a 1920x1080 bitmap (1.78) in a 1000x1000 frame becomes
            // 1000x562, while a 1080x1920 bitmap (0.5625) becomes 562x1000.
            if (bitmap.width.toFloat() / bitmap.height > findViewById<FrameLayout>(ResourceIds.flPicture).width.toFloat() /
                    findViewById<FrameLayout>(ResourceIds.flPicture).height) {
                params.width = findViewById<FrameLayout>(ResourceIds.flPicture).width
                params.height = (findViewById<FrameLayout>(ResourceIds.flPicture).width / (bitmap.width.toFloat() / bitmap.height)).toInt()
            } else {
                params.width = ((bitmap.width.toFloat() / bitmap.height) * findViewById<FrameLayout>(ResourceIds.flPicture).height).toInt()
                params.height = findViewById<FrameLayout>(ResourceIds.flPicture).height
            }
            magicImage.layoutParams = params
            magicImage.setImageBitmap(bitmap)
            // imageOriginal gets the same size and the original bitmap, so it covers exactly the
            // area of the filtered preview.
            val maskImage = findViewById<ImageView>(ResourceIds.imageOriginal)
            val maskParams = maskImage!!.layoutParams
            maskParams.width = params.width
            maskParams.height = params.height
            maskImage!!.layoutParams = maskParams
            maskImage.setImageBitmap(bitmap)
        }
    }

    companion object {

        /**
         * Launches directly with the picture path under "Picture"; a null context launches
         * nothing.
         */
        fun start(context: Context?, picture: String) {
            context?.run{
                startActivity<PsFilterActivity>("Picture" to picture)
            }
        }
        /**
         * Builds the same launch intent for callers that start the activity themselves.
         */
        fun createIntent(context: Context?, picture: String): Intent {
            val intent = Intent(context, PsFilterActivity::class.java)
            intent.putExtra("Picture",picture)
            return intent

        }
    }
}
