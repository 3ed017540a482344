/*
 * Lets the user preview a picture inside a frame of a chosen aspect ratio, with padding, an
 * optional background image and a color mask, then hands the edited settings back to the caller.
 * The ParamsModel passed in the launch intent is the single shared state: initViews applies its
 * values to the views, the ratio buttons and applyRatioLayout rewrite its ratio and padding, and
 * onViewReady returns it as the result.
 */
package com.camera.software.rsix.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.camera.software.rsix.R
import com.camera.software.rsix.entity.ParamsModel
import com.camera.software.rsix.util.ImageUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import kotlin.math.min

/**
 * 添加空白，调整图片比例
 *
 */
class SpaceRatioActivity : BaseActivity() {

    /**
     * Set in initViews before any listener can run; mutated by the ratio listener and
     * applyRatioLayout, then sent back from onViewReady.
     */
    private lateinit var mModel: ParamsModel

    companion object Launcher {
        /**
         * The "Model" key must match the one read in initViews, or the screen closes at once.
         */
        fun createIntent(context: Context?, picture: String, model: ParamsModel): Intent {
            val intent = Intent(context, SpaceRatioActivity::class.java)
            intent.putExtra("Picture", picture)
            intent.putExtra("Model", model)
            return intent
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_space_ratio
    }

    override fun initViews() {
        // When loadPictureExtra() reports true, none of the setup below runs.
        if (loadPictureExtra()) return

        // A missing model closes the screen, since every later step reads mModel.
        val extraModel = intent.getParcelableExtra<ParamsModel>("Model")
        if (extraModel == null) {
            finish()
            return
        }
        mModel = extraModel

        val topbar = findViewById<QMUITopBarLayout>(R.id.compress_topbar)
        topbar.setTitle("比例")
        topbar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener { finish() }
        topbar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener { showInterstitialAd() }

        // 加载图片
        loadBitmap(
            {
                findViewById<ImageView>(R.id.img).setImageBitmap(it)
            },
            {
                showFailTip(findViewById<QMUITopBarLayout>(R.id.compress_topbar), "图片错误")
            }
        )

        // 初始化比例
        if (mModel.ratio != "1:1") {
            // Skipped for "1:1", so the frame keeps whatever ratio the layout itself declares.
            val frameLayout = findViewById<FrameLayout>(R.id.fl_picture)
            val layoutParams = frameLayout.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = mModel.ratio
            frameLayout.layoutParams = layoutParams
        }
        // These buttons are checked before the listener below is attached, so the padding already
        // in the model stays rather than being recomputed.
        when (mModel.ratio) {
            "4:3" -> findViewById<RadioButton>(R.id.rb_ratio2).isChecked = true
            "4:5" -> findViewById<RadioButton>(R.id.rb_ratio3).isChecked = true
        }

        // 比例改变监听
        findViewById<RadioGroup>(R.id.rg_ratio).setOnCheckedChangeListener { _, checkedId ->
            mModel.ratio =
                when (checkedId) {
                    R.id.rb_ratio1 -> "1:1"
                    R.id.rb_ratio2 -> "4:3"
                    R.id.rb_ratio3 -> "4:5"
                    else -> return@setOnCheckedChangeListener
                }
            // Recomputes the padding from the new frame size, replacing any padding the model
            // arrived with.
            applyRatioLayout()
        }

        // 添加填充
        if (mModel.paddingV > 0 || mModel.paddingH > 0) {
            (findViewById<ImageView>(R.id.img)).setPadding(mModel.paddingH, mModel.paddingV, mModel.paddingH, mModel.paddingV)
        }

        // 添加背景
        if (!mModel.bg.isNullOrEmpty()) {
            val url = mModel.bg
            Glide.with(this)
                .asBitmap()
                .load(url)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        (findViewById<ImageView>(R.id.iv_bg)).run {
                            visibility = View.VISIBLE
                            setImageBitmap(ImageUtils.createBackground(context, resource))
                        }
                        // The mask is dimmed so the loaded background shows through it.
                        findViewById<View>(R.id.v_mask).alpha = 0.3f
                    }

                    // The bitmap is handed straight to the view, so there is nothing to release
                    // here.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }

        // 添加纯色
        findViewById<View>(R.id.v_mask).setBackgroundColor(mModel.maskColor)

        showBanner(findViewById<FrameLayout?>(R.id.fl), findViewById<FrameLayout>(R.id.fl_img))
    }

    /**
     * 应用比例，并按百分比计算间距
     */
    private fun applyRatioLayout() {
        val frameLayout = findViewById<FrameLayout>(R.id.fl_picture)
        val layoutParams = frameLayout.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = mModel.ratio
        frameLayout.layoutParams = layoutParams
        // Deferred with post so the size is read after the new ratio has been requested, not the
        // old size.
        frameLayout.post {
            val w = frameLayout.width
            val h = frameLayout.height
            val min = min(w, h)
            // Padding scales with the shorter side: a 1200x900 frame with paddingPercentage 70
            // gives 900 / 600 * 30 = 45 px.
            mModel.paddingV = (min / 600f * (100 - mModel.paddingPercentage)).toInt()
            // The same value is used on all four sides.
            mModel.paddingH = mModel.paddingV
            findViewById<ImageView>(R.id.img).setPadding(mModel.paddingH, mModel.paddingV, mModel.paddingH, mModel.paddingV)
        }
    }

    /**
     * 回传结果
     */
    override fun onViewReady() {
        super.onViewReady()
        findViewById<QMUITopBarLayout>(R.id.compress_topbar).post {
            val data = Intent()
            data.putExtra("Model", mModel)
            // Returns result code 1 with the edited model under the same "Model" key used to
            // launch.
            setResult(1, data)
            finish()
        }
    }

}
