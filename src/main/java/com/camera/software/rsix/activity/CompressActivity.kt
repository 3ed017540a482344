/*
 * Lets the user pick up to 100 pictures, choose one of three compression modes and an output
 * format, and then writes a compressed copy of each picture under the app's image path. Picks from
 * the media launcher fill CompressAdapter, and compressPictures walks that adapter's data on a
 * background thread. New picks and removals both refresh the count label. The radio group decides
 * which of three settings panels is visible, and at compress time the checked button picks
 * compressToSize or compressByQuality. The format popup sets compressFormat, which is shared state
 * read during compression, while the file extension comes from the format label's text.
 */
package com.camera.software.rsix.activity

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.camera.software.rsix.App
import com.camera.software.rsix.R
import com.camera.software.rsix.ResourceIds
import com.camera.software.rsix.adapter.CompressAdapter
import com.camera.software.rsix.adapter.CompressFormatAdapter
import com.camera.software.rsix.base.BaseActivity
import com.camera.software.rsix.util.FileNameHelper
import com.camera.software.rsix.util.ImageUtils
import com.camera.software.rsix.util.PermissionHelper
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.quexin.pickmedialib.MediaUtils
import com.quexin.pickmedialib.PickMediaContract
import com.quexin.pickmedialib.PickMediaParams
import com.quexin.pickmedialib.PickMediaResult
import kotlin.concurrent.thread

class CompressActivity : BaseActivity() {

    /**
     * Holds the picked items: its itemCount gates the compress button and the count label, and its
     * data is the list compressPictures iterates.
     */
    private var pictureAdapter: CompressAdapter? = null
    /**
     * Stays null until initPictureList registers it, which is why the pick click handler goes
     * through let.
     */
    private var pickPictureLauncher: ActivityResultLauncher<PickMediaParams>? = null
    /**
     * Built on the first tap of the format row and reused on later taps.
     */
    private var formatPopup: QMUIPopup? = null
    /**
     * Starts as JPEG and changes only when an entry in the format popup is chosen, so it can
     * differ from the format label until the user picks one.
     */
    private var compressFormat = Bitmap.CompressFormat.JPEG

    override fun getContentLayoutId() = R.layout.activity_fun_compress

    override fun initViews() {
        findViewById<QMUITopBarLayout>(ResourceIds.topBar).setTitle("图片压缩")
        findViewById<QMUITopBarLayout>(ResourceIds.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        showBanner(
            findViewById<FrameLayout>(ResourceIds.adContainer1),
            findViewById<FrameLayout>(ResourceIds.adContainer2)
        )
        initPictureList()
        bindListeners()
    }

    private fun initPictureList() {
        // A cancelled pick (isPicked false) leaves the current list and label untouched; otherwise
        // the picked data goes to setList and the count label is recomputed.
        pickPictureLauncher = registerForActivityResult(PickMediaContract()) { result: PickMediaResult ->
            if (result.isPicked) {
                pictureAdapter?.setList(result.resultData)
                refreshPickedCount()
            }
        }
        pictureAdapter = CompressAdapter()
        pictureAdapter?.addChildClickViewIds(R.id.iv_item2)
        // The tapped child view's position removes that item, then the label is refreshed so the
        // count matches the list.
        pictureAdapter?.setOnItemChildClickListener { _, _, position ->
            pictureAdapter?.removeAt(position)
            refreshPickedCount()
        }
        findViewById<RecyclerView>(ResourceIds.recyclerPicture).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(ResourceIds.recyclerPicture).adapter = pictureAdapter
        (findViewById<RecyclerView>(ResourceIds.recyclerPicture).itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false
    }

    @SuppressLint("SetTextI18n")
    private fun bindListeners() {
        // Each known id makes exactly one panel visible and hides the other two; any other id
        // changes nothing.
        findViewById<RadioGroup>(ResourceIds.rgType).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_type1 -> {
                    findViewById<ConstraintLayout>(ResourceIds.clType1).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(ResourceIds.clType2).visibility = View.GONE
                    findViewById<ConstraintLayout>(ResourceIds.clType3).visibility = View.GONE
                }
                R.id.rb_type2 -> {
                    findViewById<ConstraintLayout>(ResourceIds.clType1).visibility = View.GONE
                    findViewById<ConstraintLayout>(ResourceIds.clType2).visibility = View.VISIBLE
                    findViewById<ConstraintLayout>(ResourceIds.clType3).visibility = View.GONE
                }
                R.id.rb_type3 -> {
                    findViewById<ConstraintLayout>(ResourceIds.clType1).visibility = View.GONE
                    findViewById<ConstraintLayout>(ResourceIds.clType2).visibility = View.GONE
                    findViewById<ConstraintLayout>(ResourceIds.clType3).visibility = View.VISIBLE
                }
            }
        }

        findViewById<SeekBar>(ResourceIds.sbQuality)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // The shown value is progress plus 10, so a progress of 0 shows 10.
                    // compressPictures uses the same sum as the quality in the first mode.
                    findViewById<TextView>(ResourceIds.tvQuality).text =
                        (progress + 10).toString()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}

            })

        findViewById<SeekBar>(ResourceIds.sbProportion)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // The same plus-10 offset is shown as a percentage, so a progress of 0 shows
                    // "10%".
                    findViewById<TextView>(ResourceIds.tvProportion).text =
                        "${progress + 10}%"
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}

            })

        findViewById<LinearLayout>(ResourceIds.llPickPicture).setOnClickListener {
            pickPictureLauncher?.let {
                val option = PickMediaParams()
                option.picture()
                // Caps a single pick at 100 pictures.
                option.maxCount(100)
                it.launch(option)
            }
        }

        findViewById<LinearLayout>(ResourceIds.llFormat).setOnClickListener {
            if (formatPopup == null) {
                buildFormatPopup()
            }
            // The popup is anchored to the format label, and choosing an entry writes the new
            // format back into that label.
            formatPopup?.show(findViewById<TextView>(ResourceIds.tvFormat))
        }

        findViewById<TextView>(ResourceIds.tvCompress).setOnClickListener {
            val count = pictureAdapter?.itemCount ?: 0
            // The checks run in order: an empty list fails first, then, only in the second mode,
            // an empty width and then an empty height. compressPictures runs only from the
            // permission callback once every check passes.
            when {
                count <= 0 -> showFailTip(findViewById(ResourceIds.topBar), "请选择图片")
                findViewById<RadioButton>(ResourceIds.rbType2).isChecked &&
                        findViewById<EditText>(
                            ResourceIds.etWidth
                        ).text.toString().isEmpty() -> showFailTip(
                    findViewById(ResourceIds.topBar),
                    "请输入压缩宽"
                )
                findViewById<RadioButton>(ResourceIds.rbType2).isChecked &&
                        findViewById<EditText>(
                            ResourceIds.etHeight
                        ).text.toString().isEmpty() -> showFailTip(
                    findViewById(ResourceIds.topBar),
                    "请输入压缩高"
                )
                else -> PermissionHelper.requestPermission(
                    this,
                    PermissionHelper.PermissionCallback { compressPictures() },
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE
                )
            }
        }

    }


    private fun compressPictures() {
        // The dialog is shown on the UI thread before the worker starts and is dismissed in the
        // runOnUiThread block at the end.
        showLoadingDialog("正在压缩...")
        // Compression runs on a background thread; the UI is updated afterwards
        thread {
            when {
                // In the second mode the width and height text are parsed as floats, for example
                // "800" becomes 800f, and each picture is passed to compressToSize with the
                // current compressFormat.
                findViewById<RadioButton>(ResourceIds.rbType2).isChecked -> pictureAdapter?.data
                    ?.forEach {
                        // Each output path is imgPath, a fresh name from FileNameHelper, and the
                        // format label's text as the extension, for example a name ending in
                        // ".webp" when "webp" is selected.
                        val path =
                            "${App.getInstance().imgPath}/${FileNameHelper.newFileName()}.${findViewById<TextView>(
                                ResourceIds.tvFormat
                            ).text}"
                        ImageUtils.compressToSize(
                            it.path,
                            findViewById<EditText>(ResourceIds.etWidth).text.toString()
                                .toFloat(),
                            findViewById<EditText>(ResourceIds.etHeight).text.toString()
                                .toFloat(), compressFormat,
                            path
                        )
                        // Each written file's path is passed to MediaUtils.scanFile straight after
                        // its compression call.
                        MediaUtils.scanFile(
                            this@CompressActivity,
                            path
                        )
                    }
                else -> {
                    val shardRatio: Float
                    val quality: Int
                    // The first mode keeps a ratio of 1 and takes quality from the seek bar, so a
                    // progress of 70 gives quality 80. The third mode takes the ratio from the
                    // proportion bar and fixes quality at 90.
                    if (findViewById<RadioButton>(ResourceIds.rbType1).isChecked) {
                        shardRatio = 1F
                        quality = findViewById<SeekBar>(ResourceIds.sbQuality).progress + 10
                    } else {
                        // The ratio is the proportion the label shows, progress plus 10, so a
                        // progress of 50 gives 0.6.
                        shardRatio = (findViewById<SeekBar>(
                            ResourceIds.sbProportion
                        ).progress + 10) / 100f
                        quality = 90
                    }
                    // Every picture uses the same ratio, quality and format, which are computed
                    // once before the loop.
                    pictureAdapter?.data?.forEach {
                        val path =
                            "${App.getInstance().imgPath}/${FileNameHelper.newFileName()}.${findViewById<TextView>(
                                ResourceIds.tvFormat
                            ).text}"
                        ImageUtils.compressByQuality(
                            it.path, shardRatio, compressFormat, quality,
                            path
                        )

                        MediaUtils.scanFile(
                            this@CompressActivity,
                            path
                        )
                    }
                }
            }
            // Dismissing the dialog, the toast and finish touch the UI, so they are posted back to
            // the main thread after the whole list has been processed.
            runOnUiThread {
                dismissLoadingDialog()
                Toast.makeText(context, "压缩完成", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    private fun buildFormatPopup() {
        // The list positions are 0 "jpg", 1 "jpeg" and 2 "webp"; the listener maps them to formats
        // by index.
        val adapter = CompressFormatAdapter(this, listOf("jpg", "jpeg", "webp"))
        val listener = AdapterView.OnItemClickListener { _, _, position, _ ->
            findViewById<TextView>(ResourceIds.tvFormat).text = adapter.getItem(position)
            // Only position 2 selects WEBP, so both "jpg" (0) and "jpeg" (1) give JPEG.
            compressFormat = when (position) {
                2 -> Bitmap.CompressFormat.WEBP
                else -> Bitmap.CompressFormat.JPEG
            }
            formatPopup?.dismiss()
        }
        // Creates a list popup 97dp wide and at most 100dp tall. The cast is needed because
        // bgColor returns the base popup type, and the chained calls that follow are QMUIPopup
        // methods.
        formatPopup = (QMUIPopups.listPopup(
            this, QMUIDisplayHelper.dpToPx(97),
            QMUIDisplayHelper.dpToPx(100), adapter, listener
        ).bgColor(-1) as QMUIPopup)
            .radius(QMUIDisplayHelper.dpToPx(8))
            .arrow(true)
            .offsetYIfBottom(QMUIDisplayHelper.dpToPx(15))
            .offsetYIfTop(QMUIDisplayHelper.dpToPx(15))
            .edgeProtection(QMUIDisplayHelper.dpToPx(16))
    }

    /**
     * When the list is empty the label is cleared to an empty string; otherwise the count is
     * placed between the two fixed text parts, for example 3 items shows the number 3.
     */
    private fun refreshPickedCount() {
        val count = pictureAdapter?.itemCount ?: 0
        findViewById<TextView>(ResourceIds.tvPickerSize).text =
            if (count > 0) "${"已选择"}${count}${"张图片"}" else ""
    }

}
