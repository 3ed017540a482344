/*
 * Lets the user paint over a loaded picture, then merges the painting into the picture and passes
 * the saved result to PsSaveActivity. initViews wires the top bar, starts loadBitmap (whose
 * success path runs showPicture) and calls setupControls. showPicture sizes the ImageView and the
 * GraffitiView to the same rectangle so the painted layer lines up with the image. The colour
 * pickers, size slider and brush/eraser radio group all change the one GraffitiView. saveGraffiti
 * needs the bitmap that showPicture placed in the ImageView and the GraffitiView's paintBit.
 */
package com.camera.software.rsix.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import com.camera.software.rsix.App
import com.camera.software.rsix.R
import com.camera.software.rsix.ResourceIds
import com.camera.software.rsix.util.ImageUtils
import com.camera.software.rsix.view.ColorPickerView
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.widget.GraffitiView
import kotlin.concurrent.thread

class PsGraffitiActivity : BaseActivity() {
    // 涂鸦默认颜色
    private val brushColor = Color.rgb(0, 255, 255)

    override fun getContentLayoutId(): Int {
        return R.layout.activity_ps_graffiti
    }

    override fun initViews() {
        // A true result from loadPictureExtra skips all setup, so no controls, picture or banner
        // are set up for this screen.
        if (loadPictureExtra()) {
            return
        }

        // 初始化标题栏
        findViewById<QMUITopBarLayout>(ResourceIds.topBar).let {
            it.setTitle("涂鸦")
            it.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener { finish() }
            it.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener {
                // When hasGraffiti() returns true, saving goes through showInterstitialAd; otherwise the
                // screen closes without saving.
                if (findViewById<GraffitiView>(ResourceIds.graffiti).hasGraffiti()) {
                    showInterstitialAd()
                } else {
                    finish()
                }
            }
        }

        // 加载图片
        loadBitmap({ bitmap ->
            showPicture(bitmap)
        }) {
            // On failure showPicture never runs, so the GraffitiView keeps its layout visibility
            // and the ImageView gets no bitmap.
            showFailTip(findViewById(ResourceIds.topBar), "图片错误")
        }

        // 初始化控件
        setupControls()

        // 绑定容器布局
        showBanner(findViewById(ResourceIds.firstContainer), findViewById(ResourceIds.secondContainer))
    }

    override fun onViewReady() {
        super.onViewReady()

        // 布局就绪后保存涂鸦
        findViewById<View>(ResourceIds.topBar).post { saveGraffiti() }
    }

    /**
     * 保存涂鸦
     */
    private fun saveGraffiti() {
        // The loading dialog stays up while the worker thread runs; dismissLoadingDialog in the
        // runOnUiThread block closes it.
        showDefaultLoading()

        // 线程保存图片
        thread {
            // 叠加保存图片
            val original = (findViewById<ImageView>(ResourceIds.image).drawable as BitmapDrawable).bitmap
            // The ImageView bitmap and the painted paintBit are combined into one bitmap, which is
            // written under the app's cache temp path.
            val merged = ImageUtils.mergeBitmap(original, findViewById<GraffitiView>(ResourceIds.graffiti).paintBit)
            val picture = ImageUtils.saveBitmap(context, merged, App.getInstance().cacheTempPath)

            // 推送到UI层，激活保存界面
            runOnUiThread {
                dismissLoadingDialog()
                PsSaveActivity.Companion.launch(activity, picture)
                finish()
            }
        }
    }

    /**
     * 初始化控件
     */
    private fun setupControls() {
        // 初始化其它控件事件
        findViewById<ColorPickerView>(ResourceIds.colorPicker).setOnColorPickerChangeListener(object :
            ColorPickerView.OnColorPickerChangeListener {
            override fun onColorChanged(picker: ColorPickerView, color: Int) {
                // 设置颜色
                findViewById<ColorPickerView>(ResourceIds.colorList).setColors(
                    Color.BLACK,
                    color,
                    Color.WHITE
                )
                findViewById<GraffitiView>(ResourceIds.graffiti).setColor(
                    findViewById<ColorPickerView>(ResourceIds.colorList).color
                )
            }

            override fun onStartTrackingTouch(picker: ColorPickerView) {}
            override fun onStopTrackingTouch(picker: ColorPickerView) {}
        })

        // 设置滑块颜色
        findViewById<ColorPickerView>(ResourceIds.colorList).setColors(Color.BLACK, brushColor, Color.WHITE)
        findViewById<ColorPickerView>(ResourceIds.colorList).setOnColorPickerChangeListener(object :
            ColorPickerView.OnColorPickerChangeListener {
            // Picking a shade directly on colorList sets the brush colour without changing the
            // gradient.
            override fun onColorChanged(picker: ColorPickerView, color: Int) {
                findViewById<GraffitiView>(ResourceIds.graffiti).setColor(color)
            }

            override fun onStartTrackingTouch(picker: ColorPickerView) {}
            override fun onStopTrackingTouch(picker: ColorPickerView) {}
        })

        // 设置画笔大小
        findViewById<SeekBar>(ResourceIds.sbSize).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The label shows the width the slider stands for, which is the progress plus 5,
                // so progress 10 shows 15. A progress change set from code updates this label too.
                findViewById<TextView>(ResourceIds.tvSize).text = (progress + 5).toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // The width is applied only on release, not on every progress change. It goes to the
            // eraser or the brush depending on isEraser().
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // 改变笔迹线宽
                if (findViewById<GraffitiView>(ResourceIds.graffiti).isEraser()) {
                    // Int plus Float gives a Float here, so progress 10 sets a width of 15f.
                    findViewById<GraffitiView>(ResourceIds.graffiti).eraserWidth =
                        findViewById<SeekBar>(ResourceIds.sbSize).progress + 5.toFloat()
                } else {
                    findViewById<GraffitiView>(ResourceIds.graffiti).graffitiWidth =
                        findViewById<SeekBar>(ResourceIds.sbSize).progress + 5.toFloat()
                }
            }
        })

        // 涂鸦操作按钮
        findViewById<QMUIAlphaImageButton>(ResourceIds.actionButton).setOnClickListener {
            findViewById<GraffitiView>(ResourceIds.graffiti).undo()
        }

        // 设置画笔方式监听
        findViewById<RadioGroup>(ResourceIds.rgGraffiti).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // The brush option shows the colour controls and moves the slider back to the
                // stored brush width. For example, graffitiWidth 15.7 truncates to 15 and gives
                // progress 10. Setting progress from code updates only the label;
                // onStopTrackingTouch does not run, so the width is not written back.
                R.id.rb_graffiti1 -> {
                    // 设置控件可见
                    findViewById<View>(ResourceIds.colorPicker).visibility = View.VISIBLE
                    findViewById<View>(ResourceIds.colorList).visibility = View.VISIBLE

                    // 改变笔迹类型
                    findViewById<GraffitiView>(ResourceIds.graffiti).setEraser(false)

                    // 设置当前笔迹宽度
                    findViewById<SeekBar>(ResourceIds.sbSize).progress =
                        findViewById<GraffitiView>(ResourceIds.graffiti).graffitiWidth.toInt() - 5
                }

                R.id.rb_graffiti2 -> {
                    // 设置控件不可见
                    findViewById<View>(ResourceIds.colorPicker).visibility = View.INVISIBLE
                    findViewById<View>(ResourceIds.colorList).visibility = View.INVISIBLE

                    // 改变笔迹类型
                    findViewById<GraffitiView>(ResourceIds.graffiti).setEraser(true)

                    // 设置当前笔迹宽度
                    findViewById<SeekBar>(ResourceIds.sbSize).progress =
                        findViewById<GraffitiView>(ResourceIds.graffiti).eraserWidth.toInt() - 5
                }
            }
        }
    }

    /**
     * 显示图片且适配view大小
     *
     * @param bitmap 要显示的图片
     */
    private fun showPicture(bitmap: Bitmap) {
        // Posting to flPicture lets its width and height be read after it has been measured. If
        // they are read before that, they are zero.
        findViewById<FrameLayout>(ResourceIds.flPicture).post {
            // 适配view到最大
            val layoutParams = findViewById<ImageView>(ResourceIds.image).layoutParams
            // Aspect-fit: if the picture is relatively wider than the container, it fills the
            // width; otherwise it fills the height. For example, a 2000x1000 bitmap (ratio 2) in a
            // 1080x1600 container (ratio 0.675) gets width 1080 and height 1080/2 = 540.
            if (bitmap.width.toFloat() / bitmap.height > findViewById<FrameLayout>(ResourceIds.flPicture).width.toFloat() / findViewById<FrameLayout>(
                    ResourceIds.flPicture
                ).height
            ) {
                layoutParams.width = findViewById<FrameLayout>(ResourceIds.flPicture).width
                layoutParams.height =
                    (findViewById<FrameLayout>(ResourceIds.flPicture).width / (bitmap.width.toFloat() / bitmap.height)).toInt()
            } else {
                // Height-bound case: for a 1000x2000 bitmap (ratio 0.5) in the same container, the
                // height is 1600 and the width is 0.5*1600 = 800.
                layoutParams.width =
                    ((bitmap.width.toFloat() / bitmap.height) * findViewById<FrameLayout>(ResourceIds.flPicture).height).toInt()
                layoutParams.height = findViewById<FrameLayout>(ResourceIds.flPicture).height
            }

            // 显示大小
            findViewById<ImageView>(ResourceIds.image).layoutParams = layoutParams

            // 显示图片
            findViewById<ImageView>(ResourceIds.image).setImageBitmap(bitmap)

            // 涂鸦view大小与图片一致
            val graffitiParams = findViewById<GraffitiView>(ResourceIds.graffiti).layoutParams
            // The painting layer gets exactly the image's displayed size so paintBit covers the
            // same area as the picture for mergeBitmap.
            graffitiParams.width = layoutParams.width
            graffitiParams.height = layoutParams.height
            findViewById<GraffitiView>(ResourceIds.graffiti).layoutParams = graffitiParams

            // 显示涂鸦view
            findViewById<GraffitiView>(ResourceIds.graffiti).visibility = View.VISIBLE

            // 设置颜色
            findViewById<GraffitiView>(ResourceIds.graffiti).setColor(brushColor)
        }
    }

    companion object {
        /**
         * 跳转到此界面
         *
         * @param context 跳转者
         * @param picture 要编辑的图片地址
         */
        fun createIntent(context: Context?, picture: String): Intent {
            // The picture path is stored under the "Picture" extra key.
            return Intent(context, PsGraffitiActivity::class.java)
                .putExtra("Picture", picture)
        }
    }
}
