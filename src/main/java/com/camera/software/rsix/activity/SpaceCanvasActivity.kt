/*
 * Lets the user edit a ParamsModel for one picture and then hands the model back to the caller.
 * The companion's create builds the launching Intent. initViews reads the "Model" extra and
 * applies its ratio, padding, background, frame and mask color to the views. It then wires
 * listeners that change the same model object in place. The confirm button returns the model
 * through saveAndFinish, while cancel just finishes. Every view lookup goes through findCachedView
 * and its lazily built viewCache, and model must be assigned before any listener or loadBackground
 * runs.
 */
package com.camera.software.rsix.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.camera.software.rsix.R
import com.camera.software.rsix.ResourceIds
import com.camera.software.rsix.entity.ParamsModel
import com.camera.software.rsix.util.ImageUtils
import com.camera.software.rsix.view.ColorPickerView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.quexin.pickmedialib.MediaModel
import com.quexin.pickmedialib.PickMediaContract
import com.quexin.pickmedialib.PickMediaParams
import com.quexin.pickmedialib.PickMediaResult

class SpaceCanvasActivity : BaseActivity() {

    /**
     * Assigned in initViews from the "Model" extra; the pickers, the background menu and
     * saveAndFinish all read and write this one instance.
     */
    private lateinit var model: ParamsModel

    /**
     * Map from view id to looked-up view, created on first use by findCachedView.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Middle stop of the color_list gradient before the user picks anything from color_picker.
     */
    private val initialColor = Color.rgb(0, 255, 255)

    /**
     * Result code 1 tells the caller the model was confirmed; the cancel button finishes without a
     * result, so no edited model leaves the screen that way.
     */
    private fun saveAndFinish() {
        setResult(1, Intent().apply {
            putExtra("Model", model)
        })
        finish()
    }

    private fun loadBackground() {
        // model.bg is a path string, set either from the incoming model or from the media picker
        // result.
        Glide.with(this).asBitmap().load(model.bg)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {}

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    findCachedView<ImageView>(ResourceIds.iv_bg).visibility = View.VISIBLE
                    findCachedView<ImageView>(ResourceIds.iv_bg).setImageBitmap(
                        ImageUtils.createBackground(
                            context,
                            resource
                        )
                    )
                    // An alpha of 0.3 lets the background image show through the mask color;
                    // removing the background sets the alpha back to 1.0.
                    findCachedView<View>(ResourceIds.v_mask).alpha = 0.3f
                }
            })
    }

    // Sizes the picture frame to the bitmap's aspect ratio within the available area.
    private fun fitPictureFrame(b: Bitmap) {
        // Posting waits until fl_picture has been laid out, so its width and height are real
        // values and not zero.
        findCachedView<FrameLayout>(ResourceIds.fl_picture).post {
            val p = findCachedView<FrameLayout>(ResourceIds.fl_picture).layoutParams
            val ratio: Float = b.width.toFloat() / b.height.toFloat()
            val pRatio = findCachedView<FrameLayout>(ResourceIds.fl_picture).width.toFloat() /
                    findCachedView<FrameLayout>(ResourceIds.fl_picture).height
            // Example: a 400x200 bitmap (ratio 2.0) in a 300x300 frame (ratio 1.0) gets 300x150; a
            // 200x400 bitmap (ratio 0.5) gets 150x300.
            if (ratio > pRatio) {
                p.width = findCachedView<FrameLayout>(ResourceIds.fl_picture).width
                p.height = (findCachedView<FrameLayout>(ResourceIds.fl_picture).width / ratio).toInt()
            } else {
                p.width = (findCachedView<FrameLayout>(ResourceIds.fl_picture).height * ratio).toInt()
                p.height = findCachedView<FrameLayout>(ResourceIds.fl_picture).height
            }
            findCachedView<FrameLayout>(ResourceIds.fl_picture).layoutParams = p
            findCachedView<ImageView>(ResourceIds.iv_picture).setImageBitmap(b)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_space_canvas
    }

    override fun initViews() {
        // When loadPictureExtra returns true, initViews stops before model is read or any view is
        // set up.
        if (loadPictureExtra()) {
            return
        }
        // A missing or null "Model" extra closes the screen at once.
        model = intent.getParcelableExtra("Model") ?: run {
            finish()
            return
        }
        findCachedView<QMUITopBarLayout>(ResourceIds.top_bar).setTitle("画布")
        findCachedView<QMUITopBarLayout>(ResourceIds.top_bar).addLeftImageButton(
            R.mipmap.ic_ps_cancel, R.id.top_bar_left_image
        ).setOnClickListener { finish() }
        findCachedView<QMUITopBarLayout>(ResourceIds.top_bar).addRightImageButton(
            R.mipmap.ic_ps_sure, R.id.top_bar_right_image
        ).setOnClickListener { saveAndFinish() }
        // The first lambda gets the loaded bitmap and sizes the frame to it; the second shows a
        // failure tip anchored on the top bar.
        loadBitmap({ fitPictureFrame(it) }, {
            showFailTip(findCachedView<QMUITopBarLayout>(ResourceIds.top_bar), "图片错误")
        })
        // Any other ratio string is applied as the ConstraintLayout dimensionRatio of
        // fl_container, so it must use a form that ConstraintLayout can parse, such as "3:4".
        if (model.ratio != "1:1") {
            val params = findCachedView<FrameLayout>(ResourceIds.fl_container).layoutParams as ConstraintLayout.LayoutParams
            params.dimensionRatio = model.ratio
            findCachedView<FrameLayout>(ResourceIds.fl_container).layoutParams = params
        }
        // The same horizontal padding goes on both sides, and the same vertical padding on top and
        // bottom.
        if (model.paddingV > 0 || model.paddingH > 0) {
            findCachedView<FrameLayout>(ResourceIds.fl_picture).setPadding(
                model.paddingH,
                model.paddingV,
                model.paddingH,
                model.paddingV
            )
        }
        if (!model.bg.isNullOrEmpty()) {
            loadBackground()
        }
        // A framePosition of -1 means no frame; otherwise model.frame is used as a drawable
        // resource id.
        if (model.framePosition != -1) {
            findCachedView<ImageView>(ResourceIds.frame).visibility = View.VISIBLE
            findCachedView<ImageView>(ResourceIds.frame).setImageResource(model.frame)
        }
        findCachedView<View>(ResourceIds.v_mask).setBackgroundColor(model.maskColor)
        findCachedView<ColorPickerView>(ResourceIds.color_picker).setOnColorPickerChangeListener(object :
            ColorPickerView.OnColorPickerChangeListener {
            override fun onStartTrackingTouch(colorPicker: ColorPickerView?) {}

            override fun onColorChanged(picker: ColorPickerView?, color: Int) {
                // Each pick rebuilds color_list as a black-to-picked-to-white gradient, so the
                // mask takes color_list's current color and not the raw picked color.
                findCachedView<ColorPickerView>(ResourceIds.color_list).setColors(
                    Color.BLACK,
                    color,
                    Color.WHITE
                )
                model.maskColor = findCachedView<ColorPickerView>(ResourceIds.color_list).color
                findCachedView<View>(ResourceIds.v_mask).setBackgroundColor(model.maskColor)
            }

            override fun onStopTrackingTouch(colorPicker: ColorPickerView?) {}
        })
        findCachedView<ColorPickerView>(ResourceIds.color_list).setColors(Color.BLACK, initialColor, Color.WHITE)
        findCachedView<ColorPickerView>(ResourceIds.color_list).setOnColorPickerChangeListener(object :
            ColorPickerView.OnColorPickerChangeListener {
            override fun onStartTrackingTouch(colorPicker: ColorPickerView?) {}

            override fun onColorChanged(picker: ColorPickerView?, color: Int) {
                // This picker sets the mask color directly from its own selection.
                model.maskColor = color
                findCachedView<View>(ResourceIds.v_mask).setBackgroundColor(model.maskColor)
            }

            override fun onStopTrackingTouch(colorPicker: ColorPickerView?) {}
        })
        // The Activity Result API only accepts this registration before the activity reaches
        // STARTED, so initViews must run during creation.
        val launcher = registerForActivityResult(PickMediaContract()) { result: PickMediaResult ->
            if (result.isPicked) {
                // Only the first picked item is used.
                model.bg = (result.resultData[0] as MediaModel).path
                loadBackground()
            }
        }
        findCachedView<QMUIAlphaImageButton>(ResourceIds.ib_background).setOnClickListener {
            // With no background set, the picker opens straight away; otherwise a menu offers to
            // replace or remove the background.
            if (model.bg.isNullOrEmpty()) {
                launcher.launch(PickMediaParams())
            } else {
                val builder = QMUIDialog.MenuDialogBuilder(this)
                builder.addItems(
                    arrayOf("重选画布背景", "移除当前背景"),
                    DialogInterface.OnClickListener { di, which ->
                        di.dismiss()
                        // Index 0 re-picks; any other index clears bg, hides the background image
                        // and makes the mask fully opaque again.
                        if (which == 0) {
                            launcher.launch(PickMediaParams())
                        } else {
                            model.bg = null
                            findCachedView<ImageView>(ResourceIds.iv_bg).visibility = View.GONE
                            findCachedView<View>(ResourceIds.v_mask).alpha = 1.0f
                        }
                    }
                )
                builder.show()
            }
        }
        showBanner(
            findCachedView<FrameLayout>(ResourceIds.fl_first),
            findCachedView(ResourceIds.fl_second)
        )
    }

    // Looks up a view by id, caching the result.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        // The map is created on the first lookup.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null entry, whether never looked up or stored as null, triggers a fresh findViewById.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view as T
    }

    companion object {
        /**
         * The "Picture" and "Model" keys must match the keys read in this activity; start it for a
         * result to receive the edited model under code 1.
         */
        fun create(context: Context?, picture: String, model: ParamsModel): Intent {
            return Intent(context, SpaceCanvasActivity::class.java).apply {
                putExtra("Picture", picture)
                putExtra("Model", model)
            }
        }
    }
}
