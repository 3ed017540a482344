// Stands in for the kotlin-android-extensions output for layout activity_ps_light (the plugin cannot run here).
package kotlinx.android.synthetic.main.activity_ps_light

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.camera.software.rsix.R
import com.camera.software.rsix.view.SpecialEffectsView
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * As in this file's other getters, every access calls findViewById again, unlike
 * kotlin-android-extensions, which keeps found views in a per-Activity cache.
 */
val Activity.topBar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.topBar)!!
val Activity.bannerView: FrameLayout get() = findViewById<FrameLayout>(R.id.bannerView)!!
val Activity.fl_picture: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_picture)!!
val Activity.image: ImageView get() = findViewById<ImageView>(R.id.image)!!
val Activity.special_effects: SpecialEffectsView get() = findViewById<SpecialEffectsView>(R.id.special_effects)!!
val Activity.sb_light: SeekBar get() = findViewById<SeekBar>(R.id.sb_light)!!
val Activity.tv_light: TextView get() = findViewById<TextView>(R.id.tv_light)!!
val Activity.recycler_light: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_light)!!
val Activity.bannerView2: FrameLayout get() = findViewById<FrameLayout>(R.id.bannerView2)!!
