/*
 * Shows a bottom-anchored dialog that pages through guide videos, with one FlVideoFragment per URL
 * passed to newInstance. initView reads the URL list back from the arguments and builds a circle
 * indicator with one dot per video. It then binds the indicator to the ViewPager2, so swipes and
 * dot taps move both together. initData sizes the window to full width and lets a touch outside
 * cancel the dialog.
 */
package com.bz.zh.ui.fastlogin

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bz.zh.R
import com.bz.zh.adapter.ViewPager2FragmentAdapter
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogFlVideoGuideBinding
import com.bz.zh.extension.getColorValue
import com.bz.zh.widget.indicator.ScaleCircleNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper

class FlVideoGuideDialog : BaseDialogFragment<DialogFlVideoGuideBinding>(
        DialogFlVideoGuideBinding::inflate
) {

    companion object {
        /**
         * 新建对话框
         *
         * @return FlVideoGuideDialog对话框
         */
        fun newInstance(listUrl: ArrayList<String>): FlVideoGuideDialog {
            val args = Bundle()
            args.putSerializable("list", listUrl)
            val fragment = FlVideoGuideDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getDialogTheme() = R.style.popup_dialog_style

    override fun initView() {
        binding.ivClose.setOnClickListener {
            dismissWithoutStateLoss()
        }

        // The list must have been stored by newInstance under the same "list" key. With three
        // URLs, the indicator gets three circles and the pager gets three pages.
        val list = arguments?.getSerializable("list") as ArrayList<String>

        val indicator = ScaleCircleNavigator(hostContext)
        indicator.circleCount = list.size
        indicator.normalCircleColor = getColorValue(hostContext, R.color.color_df_guide_normal)
        indicator.selectedCircleColor = getColorValue(hostContext, R.color.color_df_guide_selected)
        indicator.setCircleClickListener { index -> binding.viewPager.setCurrentItem(index) }
        binding.magicIndicator.navigator = indicator
        val listFragment = ArrayList<Fragment>()
        for (url in list) {
            val fragment = FlVideoFragment.newInstance(url)
            listFragment.add(fragment)
        }

        binding.viewPager.adapter = ViewPager2FragmentAdapter(this, listFragment)
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
        // Setting the offscreen limit to the page count keeps every video page attached while
        // swiping, instead of recreating it.
        binding.viewPager.offscreenPageLimit = list.size
    }

    override fun initData() {
        val window = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
    }

}
