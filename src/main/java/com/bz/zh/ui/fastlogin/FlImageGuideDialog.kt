/*
 * Shows a full-screen, swipeable pager of images loaded from URL strings, with left and right
 * arrow buttons and a skip button that closes it. create() stores the list in the arguments under
 * "data" and initView reads it back, so the dialog is meant to be built through create(). Arrow
 * visibility is kept in step from two places, onPageScrolled during swipes and the arrow click
 * handlers. Both hide the left arrow on the first page and the right arrow on the last.
 */
package com.bz.zh.ui.fastlogin

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bumptech.glide.Glide
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogFlImgGuideBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class FlImageGuideDialog : BaseDialogFragment<DialogFlImgGuideBinding>(
    DialogFlImgGuideBinding::inflate
) {

    /**
     * This index is set only by the arrow buttons, from the pager's current item. Swipes update
     * the arrows through onPageScrolled instead.
     */
    private var pageIndex = 0

    /**
     * Each item is a URL that Glide loads into the page's ImageView, showing a transparent color
     * until the image arrives.
     */
    inner class VP2ImageAdapter(data: ArrayList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_vp2_image, data) {
        override fun convert(holder: BaseViewHolder, item: String) {
            Glide.with(context).load(item)
                .placeholder(R.color.color_df_transparent)
                .into(holder.getView<ImageView>(R.id.iv_vp_item))
        }
    }

    override fun getDialogTheme(): Int = R.style.popup_dialog_style

    override fun initView() {
        // Needs the list stored by create(); without those arguments this cast fails.
        val images = arguments?.getSerializable("data") as ArrayList<String>
        binding.tvSkip.setOnClickListener {
            onCloseClick(it)
        }
        binding.viewPager.adapter = VP2ImageAdapter(images)
        binding.viewPager.currentItem = 0
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // position is the page at the left edge while scrolling. With three images,
                // position 2 hides the right arrow, and a single image hides both arrows.
                if (position == 0) {
                    binding.ivLeftArrow.visibility = View.GONE
                } else {
                    binding.ivLeftArrow.visibility = View.VISIBLE
                }
                if (position == images.size - 1) {
                    binding.ivRightArrow.visibility = View.GONE
                } else {
                    binding.ivRightArrow.visibility = View.VISIBLE
                }
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }
        })
        binding.ivRightArrow.setOnClickListener {
            // The next index comes from the pager itself, so it stays correct after swipes.
            // Reaching the last index hides this arrow.
            pageIndex = binding.viewPager.currentItem + 1
            binding.viewPager.currentItem = pageIndex
            if (pageIndex == images.size - 1) {
                binding.ivRightArrow.visibility = View.GONE
            }
            if (pageIndex > 0) {
                binding.ivLeftArrow.visibility = View.VISIBLE
            }
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.ivLeftArrow.setOnClickListener {
            // Clamped at 0 so a click on the first page stays there. Moving back from the last
            // page shows the right arrow again.
            pageIndex = binding.viewPager.currentItem - 1
            if (pageIndex < 0) pageIndex = 0
            binding.viewPager.currentItem = pageIndex
            if (pageIndex < images.size - 1) {
                binding.ivRightArrow.visibility = View.VISIBLE
            }
            if (pageIndex == 0) {
                binding.ivLeftArrow.visibility = View.GONE
            }
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun initData() {
        // The window is stretched to the full screen and centred, so the pager fills the display.
        dialog?.window?.run {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setGravity(Gravity.CENTER)
        }
        // Cancelability is set first and the outside-touch setting after it; the skip button
        // closes the dialog through dismissWithoutStateLoss either way.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(true)
    }

    private fun onCloseClick(view: View) {
        dismissWithoutStateLoss()
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    companion object {
        /**
         * Builds an instance whose image list lives in the arguments, which the framework keeps
         * when the fragment is recreated.
         */
        fun create(imgs: ArrayList<String>): FlImageGuideDialog {
            val bundle = Bundle()
            bundle.putSerializable("data", imgs)
            return FlImageGuideDialog().apply {
                arguments = bundle
            }
        }
    }
}
