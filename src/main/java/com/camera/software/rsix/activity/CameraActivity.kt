/*
 * Runs the camera screen: a live preview with a preview size, a filter strip, flash, a grid
 * overlay, a self-timer and an album picker. initViews sets up the layout, the filters and the
 * buttons from saved preferences, then asks for permissions. The preview view is built only in
 * onPermissionGranted, so every camera call before that goes through a null check and does
 * nothing. A shot is saved to a file, handed to PsActivity with a refresh event posted, and the
 * screen closes. The size, timer, filter index and lens side are stored in the spName preferences
 * and restored on the next launch.
 */
package com.camera.software.rsix.activity

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.camera.software.rsix.R
import com.camera.software.rsix.ResourceIds
import com.camera.software.rsix.adapter.CameraFilterAdapter
import com.camera.software.rsix.base.BaseActivity
import com.camera.software.rsix.entity.RefreshMainEvent
import com.camera.software.rsix.util.ImageUtils
import com.camera.software.rsix.util.SpUtils
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction
import com.quexin.pickmedialib.PickMediaContract
import com.quexin.pickmedialib.PickMediaParams
import com.zero.magicshow.core.widget.CameraFocusView
import com.zero.magicshow.core.widget.MagicCameraView2
import com.zero.magicshow.listener.OnInitFilterListener
import com.zero.magicshow.listener.OnTakePhotoListener
import com.zero.magicshow.widget.CountdownView
import lib.filter.base.render.filter.type.FilterType
import org.greenrobot.eventbus.EventBus

@SuppressLint("all")
class CameraActivity : BaseActivity() {

    /**
     * Set only to 0 or 3 by toggleCountdown and saved under countDownKey. Any value above 0 makes
     * takePhoto run the countdown instead of shooting at once.
     */
    private var countdownSeconds = 0
    /**
     * Assigned only inside the block posted by onPermissionGranted. Until then, filter, flash,
     * focus, switch and capture calls reach no camera.
     */
    private var cameraView: MagicCameraView2? = null

    /**
     * Saved under sizeKey and compared in each showSizeMenu action so that picking the current
     * size again does nothing.
     */
    private var cameraSize = 0 // 0 全屏， 2 3:4， 3 1:1
    /**
     * All saved settings are read from and written to this preferences name. Renaming it, or any
     * key below, drops what users have already stored.
     */
    private val spName = "sp_camear"
    private val sizeKey = "camera_size"
    private val backKey = "camera_is_back" //相机
    private val filterKey = "camera_filter" //滤镜
    private val countDownKey = "camera_count_down"

    /**
     * Created first thing in initCamera. initFilterList reads it straight away, so initCamera must
     * run before it.
     */
    private lateinit var spUtils: SpUtils

    private lateinit var filterAdapter: CameraFilterAdapter

    override fun getContentLayoutId() = R.layout.activity_camera

    /**
     * The order matters: initCamera creates spUtils before initFilterList uses it, and the preview
     * itself waits for the permission result.
     */
    override fun initViews() {
        showBanner(findViewById(ResourceIds.fl_container_first), findViewById(ResourceIds.fl_container_second))
        initCamera()
        initFilterList()
        initListeners()
        // When both permissions are held, onPermissionGranted builds the preview.
        // onSystemPermissionBack re-checks them after a return from system settings.
        requestAppPermissions(
            Manifest.permission.CAMERA,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE
        )
    }

    private fun initCamera() {
        spUtils = SpUtils(this, spName)

        //尺寸
        val anInt = spUtils.getInt(sizeKey, cameraSize)
        // A stored 0, or any value other than 2 or 3, leaves the layout at its default. At this
        // point cameraView is still null, so only the container constraints change.
        cameraSize = anInt
        when (anInt) {
            2 -> {
                setPreviewRatio(3, 4, R.mipmap.ic_camera_size2)
            }
            3 -> {
                setPreviewRatio(1, 1, R.mipmap.ic_camera_size3)
            }
        }

        //倒计时
        countdownSeconds = spUtils.getInt(countDownKey, countdownSeconds)
        // Only 3 is restored to the label, since toggleCountdown never saves any other non-zero
        // value.
        if (countdownSeconds == 3) {
            findViewById<CountdownView>(ResourceIds.countdown_view).setSecond(countdownSeconds.toString())
        }

        //点击外部关闭
        findViewById<FrameLayout>(ResourceIds.fl_camera).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                setFilterPanelVisible(false)
                cameraView?.let {
                    findViewById<CameraFocusView>(ResourceIds.camera_focus_view).showFocus(event.x, event.y)
                    val cameraEngine2 = it.getCameraEngine2()
                    if (cameraEngine2 != null) {
                        cameraEngine2.focusOnTouch(
                            findViewById<CameraFocusView>(ResourceIds.camera_focus_view).width,
                            findViewById<CameraFocusView>(ResourceIds.camera_focus_view).height,
                            event.x,
                            event.y
                        )
                        { findViewById<CameraFocusView>(ResourceIds.camera_focus_view).focusDone() }
                    }
                }
            }
            // Returning false leaves the touch unconsumed, so other handlers on the preview still
            // receive it.
            false
        }
    }

    @SuppressLint("NonConstantResourceId")
    private fun initListeners() {
        //尺寸
        findViewById<QMUIAlphaImageButton>(ResourceIds.qib_size).setOnClickListener { showSizeMenu() }

        //定时
        findViewById<QMUIAlphaImageButton>(ResourceIds.qib_countdown).setOnClickListener { toggleCountdown() }
        // This callback is what captures a timed shot: takePhoto starts the countdown view instead
        // of calling the engine directly.
        findViewById<CountdownView>(ResourceIds.countdown_view).setListener {
            cameraView?.let { it.getCameraEngine2()?.takePhoto() }
        }

        //闪光
        findViewById<QMUIAlphaImageButton>(ResourceIds.qib_flash).setOnClickListener { toggleFlashMode() }

        //翻转
        findViewById<QMUIAlphaImageButton>(ResourceIds.qib_switch).setOnClickListener { onSwitchCameraClick() }

        //回退
        findViewById<QMUIAlphaImageButton>(ResourceIds.qib_back).setOnClickListener { doOnBackPressed() }

        // AndroidX requires registerForActivityResult to run before the activity is started, so it
        // is registered here during setup and not inside the album click listener.
        val pickLauncher =
            registerForActivityResult(PickMediaContract()) { result ->
                if (result.isPicked) {
                    result.resultData
                        .let {
                            // Only the first picked item is used. Its path opens the editor, and
                            // the camera screen then closes.
                            val item = it[0]
                            val url = item.path
                            PsActivity.companion.start(this, url)
                            finish()
                        }
                }
            }

        findViewById<QMUIAlphaTextView>(ResourceIds.qtv_album).setOnClickListener {
            setFilterPanelVisible(false)
            pickLauncher.launch(PickMediaParams().apply { picture() })
        }

        findViewById<QMUIAlphaImageButton>(ResourceIds.qib_take_photo).setOnClickListener { takePhoto() }
        findViewById<QMUIAlphaTextView>(ResourceIds.qtv_filter).setOnClickListener {
            // The panel opens only when it is not already VISIBLE, so a second tap closes it.
            setFilterPanelVisible(findViewById<ConstraintLayout>(ResourceIds.cl_filter).visibility != View.VISIBLE)
        }
        findViewById<QMUIAlphaTextView>(ResourceIds.qtv_grid).setOnClickListener {
            // Any state other than GONE, INVISIBLE included, switches the grid overlay to GONE.
            findViewById<ImageView>(ResourceIds.iv_wg).visibility =
                if (findViewById<ImageView>(ResourceIds.iv_wg).visibility == View.GONE) View.VISIBLE else View.GONE
        }
    }

    private fun initFilterList() {
        // -1 means the original image with no filter. Any other value is an index into the
        // adapter's items.
        val position = spUtils.getInt(filterKey, -1)
        filterAdapter = CameraFilterAdapter(position)
        // The filter is applied, the original tick hidden and the index saved only when
        // setSelectedPosition returns true. The lambda's position shadows the outer one.
        filterAdapter.setOnItemClickListener { adapter, _, position ->
            if (filterAdapter.setSelectedPosition(position)) {
                cameraView?.setFilter(filterAdapter.getItem(position))
                findViewById<QMUIRadiusImageView2>(ResourceIds.qiv2_filter_original_check).visibility = View.GONE
                spUtils.putInt(filterKey, position)
            }
        }

        findViewById<RecyclerView>(ResourceIds.recycler_camera_filter).apply {
            // Inside apply, findViewById is the RecyclerView's own, and it matches the view itself
            // by id. Change animations are turned off so that moving the selection does not
            // animate.
            layoutManager = LinearLayoutManager(this@CameraActivity, LinearLayoutManager.HORIZONTAL, false)
            (findViewById<RecyclerView>(ResourceIds.recycler_camera_filter).itemAnimator as SimpleItemAnimator)
                .setSupportsChangeAnimations(false)
            findViewById<RecyclerView>(ResourceIds.recycler_camera_filter).adapter = filterAdapter
        }

        // A saved filter means the original tile must not look selected.
        if (position != -1) {
            findViewById<QMUIRadiusImageView2>(ResourceIds.qiv2_filter_original_check).visibility = View.GONE
        }

        // The original tile clears the adapter selection, removes the filter and saves -1, which
        // undoes a filter choice.
        findViewById<QMUIRadiusImageView2>(ResourceIds.qiv2_filter_original).setOnClickListener {
            findViewById<QMUIRadiusImageView2>(ResourceIds.qiv2_filter_original_check).visibility = View.VISIBLE
            filterAdapter.setSelectedPosition(-1)
            cameraView?.setFilter(FilterType.NONE)
            spUtils.putInt(filterKey, -1)
        }
    }

    override fun onPermissionGranted() {
        super.onPermissionGranted()

        // The work is posted so that it runs after layout, when fl_camera has a real size.
        // removeAllViews keeps a repeated grant from adding a second preview.
        findViewById<FrameLayout>(ResourceIds.fl_camera_container).post {
            findViewById<FrameLayout>(ResourceIds.fl_camera).removeAllViews()
            cameraView = MagicCameraView2(this@CameraActivity)
            cameraView?.setZOrderOnTop(false)
            // The ratio passed is height over width. For example, a 1080 × 1440 fl_camera gives
            // 1440 / 1080 ≈ 1.33.
            cameraView?.setRatio((findViewById<FrameLayout>(ResourceIds.fl_camera).height.toFloat() / findViewById<FrameLayout>(ResourceIds.fl_camera).width).toFloat())
            // A missing key defaults to the back lens. onSwitchCameraClick writes this value.
            cameraView?.setIsBackCamera(spUtils.getBoolean(backKey, true))
            // The saved filter is applied from this callback rather than right after creation, so
            // it waits until the view reports that its filters are ready.
            cameraView?.setInitFilterListener(object : OnInitFilterListener {
                override fun onInitFilter() {
                    val position = spUtils.getInt(filterKey, -1)
                    if (position != -1) {
                        cameraView?.setFilter(filterAdapter.getItem(position))
                    }
                }
            })
            cameraView?.setTakePhotoListener(object : OnTakePhotoListener {
                // The bitmap is saved outside either runOnUiThread block, on whichever thread
                // delivers this callback. Only the view updates are moved to the UI thread.
                override fun onTakePhoto(bitmap: Bitmap?) {
                    runOnUiThread {
                        // Flash is shown as off after each capture.
                        findViewById<ImageButton>(ResourceIds.qib_flash).isSelected = false
                        findViewById<AppCompatImageButton>(ResourceIds.qib_flash).setImageResource(R.mipmap.ic_camera_flash_off)
                    }

                    val path = ImageUtils.saveBitmap(this@CameraActivity, bitmap)//bitmap到文件
                    runOnUiThread {
                        // This re-enables the shutter that takePhoto disabled, and restores the
                        // timer label that the countdown used.
                        findViewById<ImageButton>(ResourceIds.qib_take_photo).isClickable = true
                        if (countdownSeconds > 0) {
                            findViewById<CountdownView>(ResourceIds.countdown_view).setSecond(countdownSeconds.toString())
                        }
                        PsActivity.companion.start(this@CameraActivity, path)
                        EventBus.getDefault().post(RefreshMainEvent())
                        // The refresh event is posted before finish, so listeners learn about the
                        // new file while the editor opens.
                        finish()
                    }
                }
            })
            findViewById<FrameLayout>(ResourceIds.fl_camera).addView(cameraView)
        }
    }

    private fun setFullScreenRatio() {
        // 16 / 9 ≈ 1.78 is height over width, the same convention setRatio uses in
        // setPreviewRatio.
        cameraView?.setRatio(16f / 9)

        //调整大小
        findViewById<FrameLayout>(ResourceIds.fl_camera_container).apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            // 0 = parent, -1 = unset
            params.topToTop = 0
            params.bottomToBottom = -1
            params.dimensionRatio = "9:16"
            params.height = 0
            layoutParams = params
        }
    }

    private fun setPreviewRatio(
        width: Int,
        height: Int,
        icon: Int
    ) {
        // setRatio takes height over width while dimensionRatio takes width:height, so 3:4 passes
        // 4 / 3 ≈ 1.33 here but "3:4" below. cameraView is assigned only in onPermissionGranted's
        // posted block; before that the call is skipped and only the layout changes.
        cameraView?.setRatio(height.toFloat() / width)

        //调整大小
        findViewById<FrameLayout>(ResourceIds.fl_camera_container).apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            // 0 = parent
            params.topToTop = 0
            // Both the top and bottom are tied to the parent, so the ratio box sits between them
            // instead of hanging from the top as in setFullScreenRatio.
            params.bottomToBottom = 0
            params.dimensionRatio = "$width:$height"
            params.height = 0
            layoutParams = params
        }
    }

    private fun showSizeMenu() {
        setFilterPanelVisible(false)

        // The popup's items are 60 × 70 dp and it is anchored to the size button. Each of its
        // three actions closes the popup first, returns early if that size is already active, and
        // otherwise saves the size and resizes the preview.
        val dialog = QMUIPopups.quickAction(
            context,
            QMUIDisplayHelper.dp2px(context, 60),
            QMUIDisplayHelper.dp2px(context, 70)
        )
        dialog.borderColor(Color.WHITE)
        dialog.bgColor(Color.WHITE)
        dialog.radius(QMUIDisplayHelper.dp2px(context, 5))
        dialog.skinManager(QMUISkinManager.defaultInstance(context))
        dialog.shadow(false)

        dialog.addAction(QMUIQuickAction.Action().apply {
            this.icon(R.mipmap.ic_camera_size1)
            onClick(object : QMUIQuickAction.OnClickListener {
                override fun onClick(
                    quickAction: QMUIQuickAction,
                    menuItem: QMUIQuickAction.Action,
                    position: Int
                ) {
                    quickAction.dismiss()
                    if (cameraSize == 0) {
                        return
                    }
                    cameraSize = 0
                    spUtils.putInt(sizeKey, cameraSize)
                    setFullScreenRatio()
                }
            })
        })
        dialog.addAction(QMUIQuickAction.Action().apply {
            this.icon(R.mipmap.ic_camera_size2)
            onClick(object : QMUIQuickAction.OnClickListener {
                override fun onClick(
                    quickAction: QMUIQuickAction,
                    menuItem: QMUIQuickAction.Action,
                    position: Int
                ) {
                    quickAction.dismiss()
                    if (cameraSize == 2) {
                        return
                    }
                    cameraSize = 2
                    spUtils.putInt(sizeKey, cameraSize)
                    setPreviewRatio(3, 4, R.mipmap.ic_camera_size2)
                }
            })
        })
        dialog.addAction(QMUIQuickAction.Action().apply {
            this.icon(R.mipmap.ic_camera_size3)
            onClick(object : QMUIQuickAction.OnClickListener {
                override fun onClick(
                    quickAction: QMUIQuickAction,
                    menuItem: QMUIQuickAction.Action,
                    position: Int
                ) {
                    quickAction.dismiss()
                    if (cameraSize == 3) {
                        return
                    }
                    cameraSize = 3
                    spUtils.putInt(sizeKey, cameraSize)
                    setPreviewRatio(1, 1, R.mipmap.ic_camera_size3)
                }
            })
        })
        dialog.show(findViewById<QMUIAlphaImageButton>(ResourceIds.qib_size))
    }

    /**
     * The timer is a two-state switch between 0 and 3 seconds. The label shows "3" or is cleared,
     * and the choice is saved right away.
     */
    private fun toggleCountdown() {
        setFilterPanelVisible(false)
        if (countdownSeconds == 0) {
            countdownSeconds = 3
            findViewById<CountdownView>(ResourceIds.countdown_view).setSecond("3")
        } else {
            countdownSeconds = 0
            findViewById<CountdownView>(ResourceIds.countdown_view).setSecond("")
        }
        spUtils.putInt(countDownKey, countdownSeconds)
    }

    private fun takePhoto() {
        setFilterPanelVisible(false)
        // The shutter stays disabled until onTakePhoto re-enables it, so a second tap cannot start
        // another capture or countdown.
        findViewById<ImageButton>(ResourceIds.qib_take_photo).isClickable = false
        if (countdownSeconds > 0) {
            findViewById<CountdownView>(ResourceIds.countdown_view).start(countdownSeconds)
        } else {
            cameraView?.getCameraEngine2()?.takePhoto()
        }
    }

    private fun toggleFlashMode() {
        setFilterPanelVisible(false)
        // The engine is asked for the opposite of the current state, and its reply becomes the
        // button's selected state. With no preview, the result falls back to false, so the flash
        // shows as off.
        findViewById<ImageButton>(ResourceIds.qib_flash).isSelected =
            cameraView?.getCameraEngine2()
                ?.switchFlash(findViewById<ImageButton>(ResourceIds.qib_flash).isSelected.not())
                ?: false

        if (findViewById<ImageButton>(ResourceIds.qib_flash).isSelected) {
            findViewById<AppCompatImageButton>(ResourceIds.qib_flash).setImageResource(R.mipmap.ic_camera_flash)
        } else {
            findViewById<AppCompatImageButton>(ResourceIds.qib_flash).setImageResource(R.mipmap.ic_camera_flash_f)
        }
    }

    private fun setFilterPanelVisible(visible: Boolean) {
        if (visible) {
            findViewById<ConstraintLayout>(ResourceIds.cl_filter).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(ResourceIds.cl_filter).visibility = View.GONE
        }
    }

    private fun onSwitchCameraClick() {
        // If the flash is on, performClick runs toggleFlashMode, which turns it off and also
        // closes the filter panel. Otherwise only the panel is closed.
        if (findViewById<ImageButton>(ResourceIds.qib_flash).isSelected) findViewById<QMUIAlphaImageButton>(
            ResourceIds.qib_flash
        ).performClick() else setFilterPanelVisible(false)
        // The stored value is the negation of switchCamera(). With no camera view it falls back to false, so
        // true is stored.
        val isFrontCamera = cameraView?.switchCamera() ?: false
        spUtils.putBoolean(backKey, isFrontCamera.not())
    }

    /**
     * After a return from the system permission screen, the preview is built only if both
     * permissions are now granted.
     */
    override fun onSystemPermissionBack() {
        super.onSystemPermissionBack()
        if (XXPermissions.isGranted(this, Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            onPermissionGranted()
        }
    }

    override fun doOnBackPressed() {
        // Back first closes an open filter panel, and leaves the screen only when the panel is not
        // VISIBLE.
        if (findViewById<ConstraintLayout>(ResourceIds.cl_filter).visibility == View.VISIBLE) {
            setFilterPanelVisible(false)
        } else {
            super.doOnBackPressed()
        }
    }
}
