/*
 * Shows a bottom-sheet dialog of special filter tabs, where each page is a
 * SpecialFilterChildFragment built from the first entry of the list passed to newInstance.
 * setupTabs fills the parallel fragments and tabList lists, wires a MagicIndicator navigator to
 * the ViewPager2, and binds a tab's data to its child when that page is selected. Selections live
 * as selected flags on the nested tab data. Reset clears those flags and refreshes every child,
 * while confirm walks them and posts the result through the FilterVM shared with the parent
 * fragment. Badge counts arrive over the "filter_update_tab_num" event bus and redraw the tab
 * titles.
 */
package com.bz.zh.ui.main.filter

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.bz.zh.R
import com.bz.zh.adapter.ViewPager2FragmentAdapter
import com.bz.zh.base.BaseBottomSheetDialogFragment
import com.bz.zh.databinding.FragmentSpecialFilterBinding
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.fragmentStringArg
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.extension.getDimensionSize
import com.bz.zh.extension.getScreenHeight
import com.bz.zh.extension.toIntOrDefault
import com.bz.zh.extension.toSafeString
import com.bz.zh.vo.CommonFilterData
import com.bz.zh.vo.FilterPropertyData
import com.bz.zh.vo.FilterUpdateNum
import com.bz.zh.vo.SpecialFilterData
import com.bz.zh.widget.indicator.GradientLineIndicator
import com.bz.zh.widget.indicator.ScaleClipTitleView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.drawable.DrawableCreator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule

class SpecialFilterNewDialog : BaseBottomSheetDialogFragment<FragmentSpecialFilterBinding>(FragmentSpecialFilterBinding::inflate) {
    /**
     * Read lazily from the arguments under the "data" key that newInstance writes. It is null when
     * the arguments or the key are missing, and then initView builds no tabs.
     */
    private val spFilter: ArrayList<CommonFilterData>? by lazy {
        arguments?.getSerializable("data") as ArrayList<CommonFilterData>?
    }

    /**
     * Scoped to the parent fragment, so the parent reads the same FilterVM that confirm posts to.
     * requireParentFragment throws if this dialog is not hosted as a child fragment.
     */
    private val filterVm by viewModels<FilterVM>({ requireParentFragment() })

    /**
     * Kept index-aligned with tabList: position i in fragments shows tabList[i]. The navigator
     * count, reset and page binding all rely on that alignment.
     */
    private val fragments = mutableListOf<Fragment>()
    private val tabList = arrayListOf<FilterPropertyData>()

    override fun getStyleRes(): Int = R.style.popup_dialog_style

    private val gameId by fragmentStringArg("game_id")

    companion object {

        // The argument keys written here must match the ones read by spFilter and gameId.
        fun newInstance(
            spFilter: ArrayList<CommonFilterData>,
            gameId: String
        ): SpecialFilterNewDialog {
            val args = Bundle()
            args.putString("game_id", gameId)
            args.putSerializable("data", spFilter)
            val fragment = SpecialFilterNewDialog()
            fragment.arguments = args
            return fragment
        }

    }

    override fun initView() {

        // Only the first filter entry's dataList becomes tabs; any further entries are not read
        // here.
        spFilter?.let {
            setupTabs(it[0].dataList)
        }

        binding.tvReset.clickWithTrigger {
            // Selection state sits three levels deep (tab, group, option), so clearing it means
            // walking every level. Each child then redraws the shared objects through refresh.
            tabList.forEach { item ->
                item.dataList?.forEach {
                    it.dataList?.forEach { item ->
                        item.selected = false
                    }
                }
            }
            // The cast holds because setupTabs is the only place that fills fragments, and it adds
            // only SpecialFilterChildFragment instances.
            fragments.forEach {
                (it as SpecialFilterChildFragment).refresh()
            }
        }

        binding.tvConfirm.clickWithTrigger {
            // Each selected option appends its id and name followed by a comma. Selected options 3
            // and 7 give "3,7,", and no selection gives an empty string.
            val ids=StringBuilder()
            val names=StringBuilder()
            var selectTab=""
            tabList.forEach {
                // Reassigned on every tab, so after the loop it holds the last tab's name.
                selectTab=it.data_name.toSafeString()
                it.dataList?.forEach { item ->
                    item.dataList?.forEach { childItem ->
                        if (childItem.selected) {
                            ids.append("${childItem.id},")
                            names.append("${childItem.data_name},")
                        }
                    }
                }
            }
            filterVm.getSpecialFilterData()
                .postValue(SpecialFilterData(ids.toString(),names.toString(), selectTab))
        }

        LiveEventBus.get("filter_update_tab_num", FilterUpdateNum::class.java)
            .observe(viewLifecycleOwner) {
                // Negative counts are ignored. A match updates the tab's num, and
                // notifyDataSetChanged rebuilds the title views so getTitleView draws the new
                // badge. Tabs are matched by data_name, so tabs sharing a name all receive the
                // count.
                if(it.num>=0){
                    tabList.forEach { tab->
                        if(tab.data_name==it.dataName){
                            tab.num=it.num
                            binding.magicIndicator.navigator?.notifyDataSetChanged()
                        }
                    }
                }
            }
        binding.ivClose.setOnClickListener {
            dismissSafely()
        }
    }

    private fun setupTabs(list: ArrayList<FilterPropertyData>) {
        // Clearing first keeps repeated calls from appending duplicate tabs and pages.
        fragments.clear()
        tabList.clear()
        list.forEach {
            fragments.add(
                SpecialFilterChildFragment.newInstance(
                    gameId = gameId
                )
            )
            tabList.add(it)
        }

        val pagerAdapter = ViewPager2FragmentAdapter(this,
            fragments)
        binding.viewPager.adapter = pagerAdapter
        // ViewPager2 accepts only a limit of at least 1 or its default constant, so an empty list
        // still passes 1. Keeping every page loaded lets reset reach all children.
        binding.viewPager.offscreenPageLimit = tabList.size.coerceAtLeast(1)

        val commonNavigator = CommonNavigator(hostContext)
        // With adjust mode off, titles keep their own widths and the bar can scroll instead of
        // dividing its width evenly.
        commonNavigator.isAdjustMode = false
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = GradientLineIndicator(context,
                    context.getColorValue(R.color.color_df_primary_button_start),
                    context.getColorValue(R.color.color_df_primary_button_end))
                indicator.mode = 2
                indicator.lineWidth = context.getDimensionFloat(R.dimen.dp14)
                indicator.lineHeight = context.getDimensionFloat(R.dimen.dp3)
                indicator.roundRadius = context.getDimensionFloat(R.dimen.dp2)
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val clipPagerTitleView = ScaleClipTitleView(hostContext)

                clipPagerTitleView.text = tabList[index].data_name.toSafeString()
                clipPagerTitleView.textSize = hostContext.getDimensionFloat(R.dimen.sp15)
                clipPagerTitleView.textColor =
                    hostContext.getColorValue(R.color.color_df_gray_level1)
                clipPagerTitleView.clipColor = hostContext.getColorValue(R.color.color_df_text)
                clipPagerTitleView.typeFace = Typeface.defaultFromStyle(Typeface.BOLD)
                clipPagerTitleView.setOnClickListener {
                    binding.viewPager.currentItem = index
                }
                // A null num gives a plain title with no badge wrapper, and 0 gives a badge with
                // empty text. Counts 1 to 9 get a 15dp oval, and counts above 9 get a rounded
                // rectangle with padding so that several digits fit; for example, 12 shows as "12"
                // in a pill.
                val num=tabList[index].num
                if(num!=null){

                    clipPagerTitleView.text=tabList[index].data_name.toSafeString()

                    val badgePagerTitleView = BadgePagerTitleView(hostContext)
                    badgePagerTitleView.innerPagerTitleView = clipPagerTitleView

                    val badgeTextView = TextView(hostContext)

                    if (num > 0) {
                        badgeTextView.text = "$num"
                        badgeTextView.textSize = 9f
                        badgeTextView.setTextColor(
                            hostContext.getColorValue(R.color.color_df_white))
                        badgeTextView.gravity = Gravity.CENTER

                        if (num > 9) {
                            badgeTextView.background =
                                DrawableCreator.Builder().setShape(DrawableCreator.Shape.Rectangle)
                                    .setCornersRadius(hostContext.getDimensionSize(R.dimen.dp8).toFloat())
                                    .setSolidColor(hostContext.getColorValue(R.color.color_fe3f6d))
                                    .setStrokeWidth(hostContext.getDimensionSize(R.dimen.dp1).toFloat())
                                    .setStrokeColor(hostContext.getColorValue(
                                        R.color.color_df_white)).build()
                            badgeTextView.setPadding(hostContext.getDimensionSize(R.dimen.dp3),
                                hostContext.getDimensionSize(R.dimen.dp1),
                                hostContext.getDimensionSize(R.dimen.dp3),
                                hostContext.getDimensionSize(R.dimen.dp1))
                        } else {
                            badgeTextView.background =
                                DrawableCreator.Builder().setShape(DrawableCreator.Shape.Oval)
                                    .setSizeHeight(hostContext.getDimensionSize(R.dimen.dp15).toFloat())
                                    .setSizeWidth(hostContext.getDimensionSize(R.dimen.dp15).toFloat())
                                    .setCornersRadius(hostContext.getDimensionSize(R.dimen.dp8).toFloat())
                                    .setSolidColor(hostContext.getColorValue(R.color.color_fe3f6d))
                                    .setStrokeWidth(hostContext.getDimensionSize(R.dimen.dp1).toFloat())
                                    .setStrokeColor(hostContext.getColorValue(
                                        R.color.color_df_white)).build()
                        }
                    } else {
                        badgeTextView.text = ""
                    }

                    badgePagerTitleView.badgeView = badgeTextView
                    // Only the oval case fixes the badge to a 15dp square. This must follow the
                    // badgeView assignment, because a freshly made TextView has no layout params
                    // until it is attached.
                    if (num in 1..9) {
                        val textWidth: Int = hostContext.getDimensionSize(R.dimen.dp15)

                        val layoutParams =
                            badgePagerTitleView.badgeView.layoutParams as FrameLayout.LayoutParams
                        layoutParams.width = textWidth
                        layoutParams.height = textWidth
                        badgePagerTitleView.badgeView.layoutParams = layoutParams
                    }

                    // Both rules place the badge at minus 5dp from the title content's right and
                    // top edges, putting it at the title's upper-right corner.
                    badgePagerTitleView.setXBadgeRule(BadgeRule(BadgeAnchor.CONTENT_RIGHT,
                        -1 * hostContext.getDimensionSize(R.dimen.dp5)))
                    badgePagerTitleView.setYBadgeRule(BadgeRule(BadgeAnchor.CONTENT_TOP,
                        -1 * hostContext.getDimensionSize(R.dimen.dp5)))

                    // Keeps the badge showing when its tab is selected, instead of letting the
                    // title view remove it.
                    badgePagerTitleView.isAutoCancelBadge = false

                    return badgePagerTitleView
                }else{
                    return clipPagerTitleView
                }

            }
        }

        binding.magicIndicator.setNavigator(commonNavigator)

        // Forwards the pager's scroll callbacks to the indicator so the underline and title
        // clipping follow the swipe.
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                binding.magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int) {
                binding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                binding.magicIndicator.onPageSelected(position)
                // the pager adapter tags each child fragment as "f" + its item position
                val childFragment = childFragmentManager.findFragmentByTag(
                    "f${binding.viewPager.currentItem}"
                )

                val adapter = binding.viewPager.adapter

                // Binding goes ahead only when the adapter's item count matches the fragments list
                // and the tagged fragment is a SpecialFilterChildFragment. Otherwise the selected
                // page keeps whatever it last showed.
                val isAttached = adapter?.itemCount.toIntOrDefault() == fragments.size

                if (childFragment == null || childFragment !is SpecialFilterChildFragment || !isAttached) return

                // Data is pushed on each selection, so a child receives its tab's data only when
                // its page becomes selected.
                val item = tabList[position]
                childFragment.bindData(item)
            }
        })
    }

     override fun loadData() {
        // The sheet takes 67% of the screen height; for example, a 2400px screen gives a 1608px
        // sheet. Both the window and the root view are sized so the content fills that height.
        val ratio = 0.67
        val height = (getScreenHeight() * ratio).toInt()

        dialog?.window?.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, height)
        view?.layoutParams?.apply {
            width = FrameLayout.LayoutParams.MATCH_PARENT
            this.height = height
        }
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // Tapping outside or pressing back dismisses the dialog, as does the close icon through
        // dismissSafely.
        isCancelable=true
        dialog?.setCanceledOnTouchOutside(true)
    }
}
