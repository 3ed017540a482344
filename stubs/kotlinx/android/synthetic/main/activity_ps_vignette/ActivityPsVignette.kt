// Stands in for the kotlin-android-extensions output for layout activity_ps_vignette (the plugin cannot run here).
package kotlinx.android.synthetic.main.activity_ps_vignette

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import com.camera.software.rsix.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Every access repeats findViewById and throws for a missing view; the plugin caches and returns
 * null.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topBar)!!
val Activity.fl_layer1: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_layer1)!!
val Activity.fl_picture: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_picture)!!
val Activity.image: ImageView get() = findViewById<ImageView>(R.id.image)!!
val Activity.fl_vignette: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_vignette)!!
val Activity.iv_vignette: ImageView get() = findViewById<ImageView>(R.id.iv_vignette)!!
val Activity.sb_size: SeekBar get() = findViewById<SeekBar>(R.id.sb_size)!!
val Activity.fl_layer2: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_layer2)!!
