// Stands in for the kotlin-android-extensions output for layout activity_jigsaw_model (the plugin cannot run here).
package kotlinx.android.synthetic.main.activity_jigsaw_model

import android.app.Activity
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.camera.software.rsix.R
import com.qmuiteam.qmui.widget.QMUITopBarLayout

val Activity.top_bar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.top_bar)!!
val Activity.fl_a: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_a)!!
val Activity.recycler_jigsaw: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_jigsaw)!!
val Activity.fl_b: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_b)!!
