/*
 * Lets the user edit a picture inside a framed area and keeps a history of image file paths that
 * can be stepped backwards and forwards. initViews seeds the history with the incoming picture and
 * wires a row of six tool icons. initControls sets up the history buttons, a press-to-compare
 * button, a seek bar that insets the picture, and the result launcher. Each tool screen reports
 * back either a new image path, which addRecord appends, or a ParamsModel, which applyParams
 * merges. onViewReady captures the framed layout as a bitmap, writes it to a cache file off the
 * main thread and opens the save screen with that path.
 */
package com.camera.software.rsix.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.camera.software.rsix.App
import com.camera.software.rsix.R
import com.camera.software.rsix.adapter.ResourceIconAdapter
import com.camera.software.rsix.entity.ParamsModel
import com.camera.software.rsix.util.GlideOptions
import com.camera.software.rsix.util.ImageUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import kotlin.concurrent.thread
import kotlin.math.min

class SpaceActivity : BaseActivity() {

    /**
     * Built in initViews; the item positions it reports are passed to launchTool.
     */
    private lateinit var adapter: ResourceIconAdapter

    /**
     * Edit history, oldest first. Element 0 is the picture from the intent, and position indexes
     * the image currently shown.
     */
    private val recordPaths = ArrayList<String>()
    private var position = 0

    /**
     * Current frame settings: mask color, background, ratio and padding. They are sent to the
     * canvas and ratio tools and change only through applyParams or the seek bar.
     */
    private var params = ParamsModel()
    /**
     * One launcher serves all six tools, so its callback tells results apart by resultCode.
     */
    private lateinit var turnLauncher: ActivityResultLauncher<Intent>

    /**
     * Order matters: index i here is the option that launchTool maps to a tool screen. A new list
     * is built on each read.
     */
    private val toolIcons: ArrayList<Int>
        get() {
            return arrayListOf(
                R.mipmap.ic_space_btn01, R.mipmap.ic_space_btn02,
                R.mipmap.ic_space_btn03, R.mipmap.ic_space_btn04,
                R.mipmap.ic_space_btn05, R.mipmap.ic_space_btn06
            )
        }

    @SuppressLint("ClickableViewAccessibility")
    private fun initControls() {
        // With a single record there is nowhere to step, so both history buttons start disabled.
        findViewById<QMUIAlphaImageButton>(R.id.qib_redo).isEnabled = false
        findViewById<QMUIAlphaImageButton>(R.id.qib_undo).isEnabled = false

        //后退到上一条记录
        findViewById<QMUIAlphaImageButton>(R.id.qib_redo).setOnClickListener {
            // qib_redo steps back despite its name. Because it is disabled at 0, position never
            // goes below 0.
            position--
            if (position == 0) {
                findViewById<QMUIAlphaImageButton>(R.id.qib_redo).isEnabled = false
            }
            findViewById<QMUIAlphaImageButton>(R.id.qib_undo).isEnabled = true
            loadCurrentImage()
        }
        //前进到下一条记录
        findViewById<QMUIAlphaImageButton>(R.id.qib_undo).setOnClickListener {
            position++
            if (position == recordPaths.size - 1) {
                // Disabling this button at the last index keeps position inside recordPaths.
                findViewById<QMUIAlphaImageButton>(R.id.qib_undo).isEnabled = false
            }
            findViewById<QMUIAlphaImageButton>(R.id.qib_redo).isEnabled = true
            loadCurrentImage()
        }
        // While the button is pressed, the untouched original is shown in place of the edited
        // image. Returning false leaves the event unconsumed, so the button's own touch handling
        // still runs.
        findViewById<QMUIAlphaImageButton>(R.id.qib_compare).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                findViewById<ImageView>(R.id.image_original).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.image_update).visibility = View.GONE
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                findViewById<ImageView>(R.id.image_original).visibility = View.GONE
                findViewById<ImageView>(R.id.image_update).visibility = View.VISIBLE
            }
            return@setOnTouchListener false
        }
        findViewById<SeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                findViewById<TextView>(R.id.tv_position).text = progress.toString()
                params.paddingPercentage = progress

                //根据比例重新布局
                params.paddingV = (min(
                    findViewById<FrameLayout>(R.id.fl_picture).width,
                    findViewById<FrameLayout>(R.id.fl_picture).height
                ) / 600f * (100 - params.paddingPercentage)).toInt()
                // The vertical inset above is min(frame width, height) / 600 × (100 − progress).
                // For example, a 1200×900 frame at progress 40 gives 900/600 × 60 = 90 px, and
                // progress 100 gives 0. Horizontal padding takes the same value so the inset is
                // even on all sides. A frame that is not laid out yet has size 0, so its padding
                // is 0.
                params.paddingH = params.paddingV

                //设置padding
                findViewById<ImageView>(R.id.image_update).setPadding(
                    params.paddingH, params.paddingV,
                    params.paddingH, params.paddingV
                )
                // Both image views get the same padding so the compare view lines up with the
                // edited one.
                findViewById<ImageView>(R.id.image_original).setPadding(
                    params.paddingH, params.paddingV,
                    params.paddingH, params.paddingV
                )
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // registerForActivityResult has to run before the activity reaches STARTED, so
        // initControls must stay in the initial setup path.
        turnLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            object : ActivityResultCallback<ActivityResult> {
                override fun onActivityResult(result: ActivityResult) {
                    // RESULT_OK carries a new image path in "Picture". addRecord ignores a null or
                    // empty path.
                    if (result.resultCode == Activity.RESULT_OK) {
                        val data = result.data
                        addRecord(data?.getStringExtra("Picture"))
                    }
                    //返回参数
                    if (result.resultCode == 1) {
                        // Result code 1 carries a ParamsModel under "Model". A missing extra
                        // becomes null, which applyParams ignores.
                        val data = result.data
                        applyParams(data?.getParcelableExtra("Model"))
                    }
                }
            }
        )
    }

    private fun loadCurrentImage() {
        // The current drawable is the placeholder, so the view keeps the previous image while the
        // new one loads. Only image_update changes; image_original keeps the first bitmap for
        // comparison.
        Glide.with(context)
            .load(recordPaths[position])
            .apply(GlideOptions.options)
            .placeholder(findViewById<ImageView>(R.id.image_update).drawable)
            .into(findViewById<ImageView>(R.id.image_update))
    }

    /**
     * option is the tapped icon's adapter position, and any value outside 0–5 launches nothing.
     * Every tool receives the path currently shown, so a tool used after stepping back works from
     * that earlier image.
     */
    private fun launchTool(option: Int) {
        val path = recordPaths[position]
        val intent = when (option) {
            0 -> PsFilterActivity.createIntent(context, path)
            // Only this tool and the ratio tool receive params, the settings that applyParams
            // later merges back.
            1 -> SpaceCanvasActivity.create(context, path, params)
            2 -> PsBlurActivity.Companion.createIntent(context, path)
            3 -> PsTxtActivity.createIntent(context, path)
            4 -> PsStickerActivity.createIntent(context, path)
            5 -> SpaceRatioActivity.createIntent(context, path, params)
            else -> return
        }
        turnLauncher.launch(intent)
    }

    /**
     * 重新设置参数
     */
    private fun applyParams(bean: ParamsModel?) {
        // Each block below compares one field with the current value and touches views only when
        // that field changed.
        if (bean == null) return
        //蒙版
        if (params.maskColor != bean.maskColor) {
            params.maskColor = bean.maskColor
            findViewById<View>(R.id.v_mask).setBackgroundColor(params.maskColor)
        }
        //背景
        if (params.bg != bean.bg) {
            params.bg = bean.bg
            // With no background the mask is fully opaque. With a background it drops to 0.3 alpha
            // so the background shows through.
            if (params.bg.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.iv_bg).visibility = View.GONE
                findViewById<View>(R.id.v_mask).alpha = 1.0f
            } else {
                // The bitmap arrives asynchronously, so iv_bg stays as it was until
                // onResourceReady runs.
                Glide.with(this)
                    .asBitmap()
                    .load(params.bg)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            findViewById<ImageView>(R.id.iv_bg).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.iv_bg).setImageBitmap(
                                ImageUtils.createBackground(context, resource)
                            )
                            findViewById<View>(R.id.v_mask).alpha = 0.3f
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {}

                    })
            }
        }
        //比例
        if (params.ratio != bean.ratio) {
            params.ratio = bean.ratio

            val relativeParams =
                findViewById<FrameLayout>(R.id.fl_picture).layoutParams as ConstraintLayout.LayoutParams
            // dimensionRatio takes a ConstraintLayout ratio string such as "1:1". Assigning the
            // params back makes the frame lay out again.
            relativeParams.dimensionRatio = params.ratio
            findViewById<FrameLayout>(R.id.fl_picture).layoutParams = relativeParams
        }
        //size padding
        if (params.paddingV != bean.paddingV
            || params.paddingH != bean.paddingH
        ) {
            // Padding values are copied as given rather than recomputed from the current frame
            // size.
            params.paddingV = bean.paddingV
            params.paddingH = bean.paddingH

            findViewById<ImageView>(R.id.image_update).setPadding(
                params.paddingH, params.paddingV,
                params.paddingH, params.paddingV
            )
            findViewById<ImageView>(R.id.image_original).setPadding(
                params.paddingH, params.paddingV,
                params.paddingH, params.paddingV
            )
        }
    }

    private fun addRecord(path: String?) {
        if (path.isNullOrEmpty()) return
        // Adding a record after stepping back discards the forward records. For example, [a, b, c]
        // at position 0 plus d becomes [a, d] with position 1.
        if (position < recordPaths.size - 1) {
            // Clearing a subList view removes those elements from recordPaths itself.
            val subList = recordPaths.subList(position + 1, recordPaths.size)
            subList.clear()
        }
        recordPaths.add(path)
        position = recordPaths.size - 1

        // The new record is the last one, so stepping back is possible and stepping forward is
        // not.
        findViewById<QMUIAlphaImageButton>(R.id.qib_redo).isEnabled = true
        findViewById<QMUIAlphaImageButton>(R.id.qib_undo).isEnabled = false

        loadCurrentImage()
    }

    override fun getContentLayoutId() = R.layout.activity_space

    override fun initViews() {
        // When loadPictureExtra returns true, setup stops here and nothing below runs.
        if (loadPictureExtra()) return

        registerSaveLauncher()

        findViewById<QMUITopBarLayout>(R.id.top_bar).setTitle("方形留白")
        findViewById<QMUITopBarLayout>(R.id.top_bar).addLeftBackImageButton().setOnClickListener { onBackPressed() }
        findViewById<QMUITopBarLayout>(R.id.top_bar).addRightImageButton(R.mipmap.ic_ps_save, R.id.top_bar_right_image)
            .setOnClickListener {
                // The save button only calls showInterstitialAd here; capturing and saving are
                // done in onViewReady.
                showInterstitialAd()
            }

        // The original picture becomes record 0, which position already points at.
        recordPaths.add(picture)
        // Both views start from the same bitmap. On failure, a tip is shown on the top bar.
        loadBitmap({ bitmap ->
            findViewById<ImageView>(R.id.image_original).setImageBitmap(bitmap)
            findViewById<ImageView>(R.id.image_update).setImageBitmap(bitmap)
        },
            { showFailTip(findViewById<QMUITopBarLayout>(R.id.top_bar), "图片错误") })

        adapter = ResourceIconAdapter(toolIcons)
        adapter.addChildClickViewIds(R.id.qib_item)
        // Inside this lambda, position is the adapter index; it shadows the history field of the
        // same name.
        adapter.setOnItemChildClickListener { _, _, position -> launchTool(position) }
        findViewById<RecyclerView>(R.id.recycler_space).layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(
                this,
                androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false
            )
        findViewById<RecyclerView>(R.id.recycler_space).adapter = adapter
        adapter.addSpacingDecoration(20)

        // Also registers turnLauncher, which launchTool uses.
        initControls()
        showBanner(
            findViewById<FrameLayout>(R.id.fl_frame_top),
            findViewById<FrameLayout>(R.id.fl_frame_bottom)
        )
    }

    override fun onViewReady() {
        super.onViewReady()
        // The posted block runs after the views are laid out, so fl_picture can be captured at its
        // real size. The capture is drawn on the main thread, file writing happens off it, and
        // only the UI calls return to it.
        findViewById<QMUITopBarLayout>(R.id.top_bar).post {
            showDefaultLoading()
            // The capture covers the whole frame, so padding, mask and background all become part
            // of the saved picture.
            val bitmap = ImageUtils.captureLayout(findViewById<FrameLayout>(R.id.fl_picture))
            thread {
                // The file is written under cacheTempPath, and the returned path is handed to the
                // save screen.
                val path = ImageUtils.saveBitmap(context, bitmap, App.getInstance().cacheTempPath)
                runOnUiThread {
                    dismissLoadingDialog()
                    saveLauncher.launch(PsSaveActivity.Companion.createIntent(context, path))
                }
            }
        }
    }
}
