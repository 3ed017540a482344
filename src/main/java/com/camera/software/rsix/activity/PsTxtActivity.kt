/*
 * Lets the user place text stickers over a loaded picture and export the combined image. initViews
 * reads the picture extra, wires the top bar, loads the bitmap into an aspect-fitted ImageView
 * with the StickerView sized to match, and sets up the typeface, color and alpha controls. The
 * shared textColor, the adapter's selected typeface and the alpha seek bar feed both new stickers
 * and edits to the currently selected TextSticker. savePicture renders the sticker layer, merges
 * it onto the displayed bitmap on a worker thread, writes the result to the temp cache path and
 * opens PsSaveActivity with that file. Views are fetched through findCachedViewById, which keeps
 * each lookup in a map keyed by id.
 */
package com.camera.software.rsix.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.camera.software.rsix.App
import com.camera.software.rsix.R
import com.camera.software.rsix.ResourceIds
import com.camera.software.rsix.adapter.TypefaceAdapter
import com.camera.software.rsix.util.ImageUtils
import com.camera.software.rsix.view.ColorPickerView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.stickers.Sticker
import com.zero.magicshow.stickers.StickerHelper
import com.zero.magicshow.stickers.TextInputDialog
import com.zero.magicshow.stickers.TextSticker
import kotlin.concurrent.thread

class PsTxtActivity : BaseActivity() {
    private lateinit var mTypefaceAdapter: TypefaceAdapter
    /**
     * Starts as cyan; it is the color given to new stickers and the middle entry of color_list's
     * three colors.
     */
    private var textColor = Color.rgb(0, 255, 255)
    /**
     * Created on first use inside findCachedViewById rather than at construction.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_ps_txt
    }

    override fun initViews() {
        // When loadPictureExtra returns true, initViews returns before any listener, picture or
        // control is set up.
        if (loadPictureExtra()) return

        (findCachedViewById(ResourceIds.top_bar) as QMUITopBarLayout).setTitle("文字")
        (findCachedViewById(ResourceIds.top_bar) as QMUITopBarLayout).addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener {
            finish()
        }
        (findCachedViewById(ResourceIds.top_bar) as QMUITopBarLayout).addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener {
            // When isEmpty() is true the screen closes without saving; otherwise saving goes through
            // the interstitial step.
            val stickerView = findCachedViewById(ResourceIds.sticker) as StickerView
            if (stickerView.isEmpty()) {
                finish()
            } else {
                showInterstitialAd()
            }
        }

        // loadBitmap takes a success callback and a failure callback: success hands the bitmap to
        // showPicture, failure shows a tip on the top bar.
        loadBitmap({ showPicture(it) }) {
            showFailTip(findCachedViewById(ResourceIds.top_bar) as QMUITopBarLayout, "图片错误")
        }
        initEditControls()
        showBanner(
            findCachedViewById(ResourceIds.fl_first_container) as FrameLayout,
            findCachedViewById(ResourceIds.fl_second_container) as FrameLayout
        )
    }

    override fun onViewReady() {
        super.onViewReady()
        (findCachedViewById(ResourceIds.top_bar) as QMUITopBarLayout).post { savePicture() }
    }

    private fun loadTypefaces() {
        // Creating typefaces from assets runs on a background thread; the adapter is only touched
        // back on the UI thread.
        thread {
            val typefaces = arrayListOf<Typeface>()
            // The default typeface is always first, so the list is never empty; if assets.list
            // returns null, it holds only the default.
            typefaces.add(Typeface.DEFAULT)
            assets.list("typeface")?.forEach {
                typefaces.add(Typeface.createFromAsset(assets, "typeface/$it"))
            }
            runOnUiThread { mTypefaceAdapter.setList(typefaces) }
        }
    }

    private fun showTextDialog() {
        val context = this@PsTxtActivity
        val dialog = TextInputDialog(context)
        dialog.setOnConfirmListener(object : TextInputDialog.OnConfirmListener {
            override fun onConfirm(fontDialog: TextInputDialog) {
                val text = fontDialog.getText()
                // Null or empty text shows a toast and leaves the dialog open; the dialog is only
                // dismissed once text is present.
                if (text.isNullOrEmpty()) {
                    val toast = Toast.makeText(context, "请输入文字！", Toast.LENGTH_SHORT)
                    toast.show()
                } else {
                    fontDialog.dismiss()
                    // The new sticker gets the current textColor, the selected typeface and an
                    // alpha mapped from the seek bar as 55 + progress * 2, so progress 0 gives 55
                    // and progress 100 gives 255, the top of the 0..255 alpha range.
                    StickerHelper.addTextSticker(
                        findCachedViewById(ResourceIds.sticker) as StickerView,
                        text,
                        textColor,
                        mTypefaceAdapter.selectedItem,
                        55 + (findCachedViewById(ResourceIds.sb_alpha) as SeekBar).progress * 2
                    )
                }
            }
        })
        dialog.show()
    }

    private fun showPicture(bitmap: Bitmap) {
        (findCachedViewById(ResourceIds.fl_picture) as FrameLayout).post {
            val image = findCachedViewById(ResourceIds.image) as ImageView
            val flPicture = findCachedViewById(ResourceIds.fl_picture) as FrameLayout
            val layoutParams = image.layoutParams
            // Compares aspect ratios to fit the image inside the frame. Example: a 4000x3000
            // bitmap (1.33) in a 1080x1200 frame (0.9) is wider, so width is 1080 and height 1080
            // / 1.33 = 810; a 1000x2000 bitmap (0.5) takes the else branch with height 1200 and
            // width 1200 * 0.5 = 600.
            if (bitmap.width / bitmap.height.toFloat() >
                    flPicture.width / flPicture.height.toFloat()) {
                layoutParams.width = flPicture.width
                layoutParams.height = (flPicture.width / (bitmap.width / bitmap.height.toFloat())).toInt()
            } else {
                layoutParams.width = (flPicture.height * (bitmap.width / bitmap.height.toFloat())).toInt()
                layoutParams.height = flPicture.height
            }
            image.layoutParams = layoutParams
            image.setImageBitmap(bitmap)

            //贴纸充满全图
            val stickerView = findCachedViewById(ResourceIds.sticker) as StickerView
            // The sticker view gets exactly the image's size, so its createBitmap layer covers the
            // same area as the displayed picture.
            val stickerParams = stickerView.layoutParams
            stickerParams.width = layoutParams.width
            stickerParams.height = layoutParams.height
            stickerView.layoutParams = stickerParams
        }
    }

    private fun savePicture() {
        // Without a picture shown (loading failed or not done) there is nothing to save.
        val drawable = (findCachedViewById(ResourceIds.image) as ImageView).drawable
            ?: return showFailTip(findCachedViewById(ResourceIds.top_bar) as QMUITopBarLayout, "图片错误")
        val stickerView = findCachedViewById(ResourceIds.sticker) as StickerView
        stickerView.setLocked(true)
        showDefaultLoading()
        // The sticker layer is drawn here on the UI thread, before the background merge.
        val layer = stickerView.createBitmap()
        thread {
            // The cast relies on showPicture having used setImageBitmap, which gives the ImageView
            // a BitmapDrawable.
            val bitmap = (drawable as BitmapDrawable).bitmap
            // The sticker layer from createBitmap() is merged onto the displayed bitmap, and the result is
            // written to the app's temp cache path.
            val merged = ImageUtils.mergeBitmap(bitmap, layer)
            val app = App.getInstance()
            val picture = ImageUtils.saveBitmap(context, merged, app.cacheTempPath)
            // Dismissing the loading dialog, opening the save screen and finishing must happen on
            // the UI thread, after the file has been written.
            runOnUiThread {
                dismissLoadingDialog()
                PsSaveActivity.Companion.launch(activity, picture)
                finish()
            }
        }
    }

    private fun initEditControls() {
        mTypefaceAdapter = TypefaceAdapter()
        (mTypefaceAdapter).setOnItemClickListener { _, _, position ->
            if ((mTypefaceAdapter).setSelectedPosition(position)) {
                val stickerView = findCachedViewById(ResourceIds.sticker) as StickerView
                val sticker = stickerView.currentSticker
                if (sticker is TextSticker) {
                    sticker.setTypeface((mTypefaceAdapter).getItem(position))
                    sticker.resizeText()
                    (findCachedViewById(ResourceIds.sticker) as StickerView).invalidate()
                }
            }
        }
        (findCachedViewById(ResourceIds.recycler_typeface) as RecyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        ((findCachedViewById(ResourceIds.recycler_typeface) as RecyclerView).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
        (findCachedViewById(ResourceIds.recycler_typeface) as RecyclerView).adapter = mTypefaceAdapter

        (findCachedViewById(ResourceIds.color_picker) as ColorPickerView).setOnColorPickerChangeListener((object : ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(picker: ColorPickerView?, color: Int) {
                (findCachedViewById(ResourceIds.color_list) as ColorPickerView).setColors(Color.BLACK, color, Color.WHITE)
                textColor = (findCachedViewById(ResourceIds.color_list) as ColorPickerView).color
                val stickerView = findCachedViewById(ResourceIds.sticker) as StickerView
                val sticker = stickerView.currentSticker
                if (sticker is TextSticker) {
                    sticker.setTextColor(textColor)
                    (findCachedViewById(ResourceIds.sticker) as StickerView).invalidate()
                }
            }

            override fun onStartTrackingTouch(picker: ColorPickerView?) {}
            override fun onStopTrackingTouch(picker: ColorPickerView?) {}
        }))
        (findCachedViewById(ResourceIds.color_list) as ColorPickerView).setColors(Color.BLACK, textColor, Color.WHITE)
        (findCachedViewById(ResourceIds.color_list) as ColorPickerView).setOnColorPickerChangeListener((object : ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(picker: ColorPickerView?, color: Int) {
                // Picking directly from color_list sets textColor as given and recolors the
                // selected text sticker.
                textColor = color
                val stickerView = findCachedViewById(ResourceIds.sticker) as StickerView
                val sticker = stickerView.currentSticker
                if (sticker is TextSticker) {
                    sticker.setTextColor(textColor)
                    (findCachedViewById(ResourceIds.sticker) as StickerView).invalidate()
                }
            }

            override fun onStartTrackingTouch(picker: ColorPickerView?) {}
            override fun onStopTrackingTouch(picker: ColorPickerView?) {}
        }))
        (findCachedViewById(ResourceIds.sb_alpha) as SeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                (findCachedViewById(ResourceIds.tv_alpha) as TextView).text = progress.toString() + "%"
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            // Alpha reaches the sticker only when the drag ends, using the same 55 + progress * 2
            // mapping as new stickers.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val stickerView = findCachedViewById(ResourceIds.sticker) as StickerView
                val sticker = stickerView.currentSticker
                if (sticker is TextSticker) {
                    sticker.setAlpha(55 + (findCachedViewById(ResourceIds.sb_alpha) as SeekBar).progress * 2)
                    (findCachedViewById(ResourceIds.sticker) as StickerView).invalidate()
                }
            }
        })
        (findCachedViewById(ResourceIds.sticker) as StickerView).setOnCheckStickerListener(object : StickerView.OnCheckStickerListener {
            override fun onCheck(sticker: Sticker?) {
                if (sticker is TextSticker) {
                    // Selecting a text sticker pulls its typeface and alpha back into the
                    // controls, so later edits start from that sticker's values.
                    mTypefaceAdapter.setSelectedItem(sticker.getTypeface())
                    (findCachedViewById(ResourceIds.sb_alpha) as SeekBar).progress = (sticker.getAlpha() - 55) / 2
                }
            }
        })

        (findCachedViewById(ResourceIds.btn_add_text) as QMUIAlphaImageButton).setOnClickListener { showTextDialog() }
        (findCachedViewById(ResourceIds.rg_txt) as RadioGroup).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Each radio button shows one panel and hides the others: the typeface list, the
                // ll_txt panel, or the alpha seek bar with its label.
                R.id.rb_txt1 -> {
                    (findCachedViewById(ResourceIds.recycler_typeface) as RecyclerView).visibility = View.VISIBLE
                    (findCachedViewById(ResourceIds.ll_txt) as LinearLayout).visibility = View.GONE
                    (findCachedViewById(ResourceIds.sb_alpha) as SeekBar).visibility = View.GONE
                    (findCachedViewById(ResourceIds.tv_alpha) as TextView).visibility = View.GONE
                }
                R.id.rb_txt2 -> {
                    (findCachedViewById(ResourceIds.recycler_typeface) as RecyclerView).visibility = View.GONE
                    (findCachedViewById(ResourceIds.ll_txt) as LinearLayout).visibility = View.VISIBLE
                    (findCachedViewById(ResourceIds.sb_alpha) as SeekBar).visibility = View.GONE
                    (findCachedViewById(ResourceIds.tv_alpha) as TextView).visibility = View.GONE
                }
                R.id.rb_txt3 -> {
                    (findCachedViewById(ResourceIds.recycler_typeface) as RecyclerView).visibility = View.GONE
                    (findCachedViewById(ResourceIds.ll_txt) as LinearLayout).visibility = View.GONE
                    (findCachedViewById(ResourceIds.sb_alpha) as SeekBar).visibility = View.VISIBLE
                    (findCachedViewById(ResourceIds.tv_alpha) as TextView).visibility = View.VISIBLE
                }
            }
        }

        // Typefaces are loaded only after the adapter exists and is attached, since loadTypefaces
        // delivers its list to mTypefaceAdapter.
        loadTypefaces()
    }

    // Looks a view up once and keeps it cached by its id.
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null (an id not found in the layout) reads the same as a missing entry, so
        // findViewById is retried on every call for such ids.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    companion object {
        /**
         * Builds the launch intent carrying the picture path under the "Picture" extra; the
         * context may be null and is passed straight to the Intent constructor.
         */
        fun createIntent(context: Context?, picture: String): Intent {
            val intent = Intent(context, PsTxtActivity::class.java)
            intent.putExtra("Picture", picture)
            return intent
        }
    }
}
