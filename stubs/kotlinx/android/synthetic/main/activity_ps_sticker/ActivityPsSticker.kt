// Stands in for the kotlin-android-extensions output for layout activity_ps_sticker (the plugin cannot run here).
package kotlinx.android.synthetic.main.activity_ps_sticker

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.camera.software.rsix.R
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.stickers.StickerView

/**
 * Every getter here calls findViewById on each access, with no view cache, unlike the
 * kotlin-android-extensions plugin, which caches views per Activity.
 */
val Activity.top_bar: QMUITopBarLayout get() = findViewById<QMUITopBarLayout>(R.id.top_bar)!!
val Activity.ps_layout_tools: FrameLayout get() = findViewById<FrameLayout>(R.id.ps_layout_tools)!!
val Activity.fl_picture: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_picture)!!
val Activity.image: ImageView get() = findViewById<ImageView>(R.id.image)!!
val Activity.sticker: StickerView get() = findViewById<StickerView>(R.id.sticker)!!
val Activity.fl_sticker: LinearLayout get() = findViewById<LinearLayout>(R.id.fl_sticker)!!
val Activity.btn_cancel: QMUIAlphaImageButton get() = findViewById<QMUIAlphaImageButton>(R.id.btn_cancel)!!
val Activity.recycler_sticker: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_sticker)!!
val Activity.recycler_sticker_type: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_sticker_type)!!
val Activity.ps_layout_main: FrameLayout get() = findViewById<FrameLayout>(R.id.ps_layout_main)!!
