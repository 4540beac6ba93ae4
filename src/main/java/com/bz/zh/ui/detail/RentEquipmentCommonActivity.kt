/*
 * Shows an equipment screen with two swipeable pages, a hot list and a full list, under a tab
 * indicator. The screen's intent arguments are handed to a shared view model before the pager and
 * tabs are built. The title bar's left button closes the screen, and its right button opens the
 * equipment search.
 */
package com.bz.zh.ui.detail

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.bz.zh.R
import com.bz.zh.adapter.ViewPager2FragmentAdapter
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityRentEquipmentCommonBinding
import com.bz.zh.extension.activityIntArg
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.extension.spToPx
import com.bz.zh.widget.indicator.GradientLineIndicator
import com.bz.zh.widget.indicator.ScaleClipTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

class RentEquipmentCommonActivity : BaseAppCompatActivity<ActivityRentEquipmentCommonBinding>(
    ActivityRentEquipmentCommonBinding::inflate
) {
    /**
     * The search click handler reads hid from here rather than from the local argument, so it sees
     * whatever setArgs stored.
     */
    val vm: RentEquipmentCommonVM by viewModels()
    private val hid by activityStringArg("hid")
    private val gameId by activityIntArg("gameId")
    private val indexStr by activityStringArg("indexstr")
    /**
     * Position matters: tabs[i] labels fragments[i], so both lists must keep the same order and
     * length.
     */
    private val tabs by lazy { listOf("热门", "全部") }
    private val fragments by lazy {
        listOf<Fragment>(HotEquipmentShowFragment(), AllEquipmentShowFragment())
    }

    override fun initEvent() {
        binding.titleBar.run {
            setOnLeftClickListener {
                finish()
            }
            rightView.let {
                it.clickWithTrigger {
                    val intent = Intent(
                        this@RentEquipmentCommonActivity,
                        EquipmentSearchActivity::class.java
                    )
                    // Passes the stored hid to the search screen under the key "id".
                    intent.putExtra("id",vm.hid)
                    startActivity(intent)
                }
            }
        }
    }

    override fun initView() {
        // Runs before the pager is set up, so the view model already holds the arguments when the
        // pages are attached.
        vm.setArgs(gameId,hid,indexStr)
        setupPagerAndIndicator()
    }

    override val isSlideBackEnabled = false
    private fun setupPagerAndIndicator() {
        binding.viewPager.run {
            // Set to the page count (2), so both pages stay alive and switching tabs does not
            // recreate them.
            offscreenPageLimit = tabs.size
            adapter = ViewPager2FragmentAdapter(
                this@RentEquipmentCommonActivity, fragments
            )
            // Opens on the second page, the full list, instead of the hot list.
            currentItem = 1
        }
        val navigator = CommonNavigator(this)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount() = tabs.size
            override fun getIndicator(context: Context): IPagerIndicator {
                return GradientLineIndicator(
                    context,
                    getColorValue(R.color.color_df_ff457b),
                    getColorValue(R.color.color_df_ff324b)
                ).apply {
                    mode = 2
                    lineWidth = getDimensionFloat(R.dimen.dp14)
                    lineHeight = getDimensionFloat(R.dimen.dp3)
                    roundRadius = getDimensionFloat(R.dimen.dp2)
                }
            }

            // Clicking a title moves the pager to that tab's index.
            override fun getTitleView(context: Context, index: Int) =
                ScaleClipTitleView(this@RentEquipmentCommonActivity).apply {
                    text = tabs[index]
                    textSize = spToPx(16f)
                    setTextColor(getColorValue(R.color.color_df_text))
                    setTypeFace(Typeface.defaultFromStyle(Typeface.BOLD))
                    setOnClickListener {
                        binding.viewPager.currentItem = index
                    }
                }
        }
        binding.magicIndicator.navigator = navigator
        // Keeps the indicator's selection and line position in step with pager swipes.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(
            binding.magicIndicator,
            binding.viewPager
        )
    }

}
