// Stands in for the kotlin-android-extensions output for layout activity_frame_photo (the plugin cannot run here).
package kotlinx.android.synthetic.main.activity_frame_photo

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.camera.software.rsix.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

/**
 * Each of these getters calls findViewById on every access, whereas the kotlin-android-extensions
 * plugin caches found views in a per-Activity map.
 */
val Activity.top_bar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.top_bar)!!
val Activity.fl_a: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_a)!!
val Activity.iv_bg: ImageView get() = findViewById<ImageView>(R.id.iv_bg)!!
val Activity.v_mask: View get() = findViewById<View>(R.id.v_mask)!!
val Activity.fl_picture: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_picture)!!
val Activity.image: ImageView get() = findViewById<ImageView>(R.id.image)!!
val Activity.frame: ImageView get() = findViewById<ImageView>(R.id.frame)!!
val Activity.sb_position: SeekBar get() = findViewById<SeekBar>(R.id.sb_position)!!
val Activity.tv_position: TextView get() = findViewById<TextView>(R.id.tv_position)!!
val Activity.recycler_frame_photo: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_frame_photo)!!
val Activity.fl_b: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_b)!!
