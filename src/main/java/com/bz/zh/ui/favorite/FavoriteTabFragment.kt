/*
 * Configures the favorites page header on top of its parent fragment: no tab indicator, a title
 * bar pushed below the status bar, scaling tab titles and a button that opens the main drawer. Tab
 * title clicks switch the pager, except that the first two tabs only record the click when no user
 * token is present. selectTab lets other code switch tabs directly.
 */
package com.bz.zh.ui.favorite

import android.view.View
import android.widget.FrameLayout
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getStatusBarHeight
import com.bz.zh.extension.spToPx
import com.bz.zh.ui.main.MainActivity
import com.bz.zh.widget.indicator.ScaleClipTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class FavoriteTabFragment : FavoriteTabParentFragment() {
    override fun createIndicator(): IPagerIndicator? {
        // Returning null leaves the tab bar without an indicator.
        return null
    }

    override fun adjustIndicatorMargin() {
        val topTitleLayoutParams = binding.topLayout.layoutParams as FrameLayout.LayoutParams
        // The top margin is the status bar height plus 10dp, so the title row sits clear of the
        // status bar.
        topTitleLayoutParams.topMargin = getStatusBarHeight() + dpToPx(hostContext, 10f)
        binding.topLayout.layoutParams = topTitleLayoutParams
    }

    override fun createTitleView(title: String, tabPosition: Int): IPagerTitleView {
        val titleView = ScaleClipTitleView(hostContext, 1.38f, true)
        titleView.text = title
        titleView.textSize = spToPx(hostContext, 16f).toFloat()
        titleView.setTextColor(getColorValue(hostContext, R.color.color_df_text))
        titleView.setOnClickListener { v: View? ->
            if (tabPosition == 0 || tabPosition == 1){
                val isNotLoggedIn = userToken.isEmpty()
                if (isNotLoggedIn) {
                    ThinkingDataAutoTrackHelper.trackViewOnClick(v)
                    return@setOnClickListener
                }
                binding.vpCollection.currentItem = tabPosition
            }else binding.vpCollection.currentItem = tabPosition
            ThinkingDataAutoTrackHelper.trackViewOnClick(v)
        }
        return titleView
    }

    override fun initView() {
        super.initView()
        binding.imageOpenDrawer.setOnClickListener { v: View? ->
            with(activity as MainActivity){
                openDrawerLayout()
            }
            ThinkingDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    fun selectTab(position: Int) {
        binding.vpCollection.currentItem = position
    }
}
