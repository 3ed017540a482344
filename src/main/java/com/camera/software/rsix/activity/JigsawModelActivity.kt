/*
 * Lets the user pick a puzzle layout from a three-column grid, then pick exactly as many media
 * items as that layout has areas, and hands the layout kind, area count, theme and picked items to
 * JigsawActivity. The three local variables are set in the "next" click handler before the picker
 * opens and read later in the picker's result callback, so that order is required.
 */
package com.camera.software.rsix.activity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.camera.software.rsix.R
import com.camera.software.rsix.adapter.JigsawLayoutAdapter
import com.camera.software.rsix.base.BaseActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.quexin.pickmedialib.PickMediaContract
import com.quexin.pickmedialib.PickMediaParams
import com.xiaopo.flying.puzzle.PuzzleLayout
import com.xiaopo.flying.puzzle.layout.slant.NumberSlantLayout
import com.xiaopo.flying.puzzle.layout.straight.NumberStraightLayout
import com.xiaopo.flying.puzzle.slant.SlantPuzzleLayout
import kotlinx.android.synthetic.main.activity_jigsaw_model.*

class JigsawModelActivity : BaseActivity() {

    private lateinit var mAdapter: JigsawLayoutAdapter

    override fun getContentLayoutId(): Int = R.layout.activity_jigsaw_model

    override fun initViews() {
        top_bar.setTitle("拼图")
        top_bar.addLeftBackImageButton().setOnClickListener { finish() }
        // Stay -1 until the "next" button fills them in.
        var mode = -1
        var areaCount = -1
        var theme = -1
        // registerForActivityResult has to be called before the activity is started, which is why
        // it is in initViews and not in the click handler.
        val launcher = registerForActivityResult(PickMediaContract()) {
            // If nothing is picked, this screen stays open and the choice can be made again.
            if (it.isPicked) {
                JigsawActivity.launcher.start(this, mode, areaCount, theme, it.resultData)
                finish()
            }
        }
        top_bar.addRightTextButton("下一步", R.id.top_bar_right_text).setOnClickListener {
            val layout: PuzzleLayout? = mAdapter.getSelectedItem()
            if (layout == null) {
                showSuccessTip(top_bar, "请先选择模板")
                return@setOnClickListener
            }
            // Only these two layout kinds have a theme; any other keeps the value from an earlier
            // tap, or -1.
            if (layout is NumberSlantLayout) {
                theme = layout.theme
            } else if (layout is NumberStraightLayout) {
                theme = layout.theme
            }
            // 0: slant layout, 1: straight layout
            mode = if (layout is SlantPuzzleLayout) 0
            else 1

            areaCount = layout.areaCount
            val pickOptions = PickMediaParams()
            // Equal minimum and maximum make the picker require exactly one item per area.
            pickOptions.minCount(areaCount)
            pickOptions.maxCount(areaCount)
            launcher.launch(pickOptions)
        }
        // The adapter and layout manager are set up only after the RecyclerView has been laid out.
        recycler_jigsaw.post {
            mAdapter = JigsawLayoutAdapter()
            mAdapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Selecting only moves the highlight; tapping the selected item again keeps it
                    // selected.
                    mAdapter.selectedPosition = position
                }
            })
            recycler_jigsaw.layoutManager = GridLayoutManager(this, 3)
            (recycler_jigsaw.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
            recycler_jigsaw.adapter = mAdapter
        }
        showBanner(fl_a, fl_b)
    }
}
