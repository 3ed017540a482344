/*
 * Lets the user pick a mask shape over a picture and hands the choice back to the caller.
 * initViews reads the ParamsModel passed under "Model", wires the top bar, loads the bitmap and
 * fills a horizontal shape list. adjustMaskLayout sizes the MaskShapeView to the picture's aspect
 * ratio and reapplies any shape already stored in the model. Tapping a shape updates mModel, the
 * adapter highlight and the view together, and confirming returns mModel through submitResult.
 */
package com.camera.software.rsix.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.camera.software.rsix.R
import com.camera.software.rsix.ResourceIds
import com.camera.software.rsix.adapter.MaskShapeAdapter
import com.camera.software.rsix.entity.ParamsModel
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.widget.MaskShapeView

class MaskShapeActivity:BaseActivity() {
	
	/**
	 * Shared by the click listener, adjustMaskLayout and submitResult; mask holds a drawable
	 * resource id and maskPosition the list index, both -1 when no shape is applied.
	 */
	private lateinit var mModel: ParamsModel
	private lateinit var mAdapter: MaskShapeAdapter
	
	override fun getContentLayoutId(): Int {
		return R.layout.activity_mask_shape
	}
	
	override fun initViews() {
		if (loadPictureExtra()) {
			return
		}
		val p = intent.getParcelableExtra<ParamsModel?>("Model")
		// Without a model there is nothing to edit or return, so the screen closes at once.
		if (p == null) {
			finish()
			return
		}
		mModel = p
		val topBar = findViewById<QMUITopBarLayout>(ResourceIds.topBar)
		topBar.setTitle("图形")
		topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener { finish() }
		topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener {
			//完成选择
			submitResult()
		}
		loadBitmap({ bitmap ->
			adjustMaskLayout(bitmap)
		},{
			showFailTip(topBar,"图片错误")
		})
		
		mAdapter = MaskShapeAdapter()
		// Tapping the highlighted shape again turns it off, and any other tap replaces the current
		// shape, so at most one shape is applied at a time.
		mAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
			//点击了图型
			if (mAdapter.selectedPosition == position) {
				//取消图型效果
				mModel.mask = -1
				mModel.maskPosition = -1
				mAdapter.selectedPosition = -1
				findViewById<MaskShapeView>(ResourceIds.maskShape).setMaskShape(null)
			} else {
				//应用图型效果
				mModel.mask = mAdapter.getItem(position).checkIcon
				mModel.maskPosition = position
				mAdapter.selectedPosition = mModel.maskPosition
				findViewById<MaskShapeView>(ResourceIds.maskShape).setMaskShape(BitmapFactory.decodeResource(resources, mModel.mask))
			}
		})
		val recycler = findViewById<RecyclerView>(ResourceIds.recyclerMaskShape)
		recycler.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
		//关闭条目刷新动画
		(recycler.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
		recycler.adapter = mAdapter
		
		showBanner(findViewById<FrameLayout>(ResourceIds.primaryContainer), findViewById<FrameLayout>(ResourceIds.secondaryContainer))
	}
	
	/**
	 * 返回选择结果
	 */
	private fun submitResult() {
		val i = Intent()
		i.putExtra("Model", mModel)
		// The caller receives result code 1 with the updated model under the same "Model" key it
		// was launched with.
		setResult(1, i)
		finish()
	}
	
	/**
	 * 根据图片尺寸调整预览布局
	 * @param bitmap    预览图
	 */
	private fun adjustMaskLayout(bitmap: Bitmap) {
		findViewById<FrameLayout>(ResourceIds.flPicture).post {
			val maskLayout = findViewById<MaskShapeView>(ResourceIds.maskShape)
			val params = maskLayout.layoutParams
			// Fits the picture inside flPicture while keeping its aspect ratio. A 4000x3000 bitmap
			// (ratio 1.33) in a 1080x1200 frame (ratio 0.9) gets width 1080 and height 810, while
			// a 1000x2000 bitmap (0.5) gets width 600 and height 1200.
			if (bitmap.width.toFloat() / bitmap.height > findViewById<FrameLayout>(ResourceIds.flPicture).width.toFloat() /
					findViewById<FrameLayout>(ResourceIds.flPicture).height) {
				params.width = findViewById<FrameLayout>(ResourceIds.flPicture).width
				params.height = (findViewById<FrameLayout>(ResourceIds.flPicture).width / (bitmap.width.toFloat() / bitmap.height)).toInt()
			} else {
				params.width = (findViewById<FrameLayout>(ResourceIds.flPicture).height * (bitmap.width.toFloat() / bitmap.height)).toInt()
				params.height = findViewById<FrameLayout>(ResourceIds.flPicture).height
			}
			maskLayout.layoutParams = params
			maskLayout.setImageBitmap(bitmap)
			// Posted again so the stored shape is drawn after the resized view is laid out; this
			// restores a selection the model arrived with.
			maskLayout.post {
				if (mModel.maskPosition != -1) {
					mAdapter.selectedPosition = mModel.maskPosition
					findViewById<MaskShapeView>(ResourceIds.maskShape)
							.setMaskShape(BitmapFactory.decodeResource(resources, mModel.mask))
				}
			}
		}
	}
	
	companion object {
		fun createIntent(context: Context?, picture:String, model: ParamsModel): Intent {
			val intent = Intent(context, MaskShapeActivity::class.java)
			// These keys must match what initViews reads.
			intent.putExtra("Picture",picture)
			intent.putExtra("Model",model)
			return intent
		}
	}
}
