/*
 * Shows a screen with three red-packet list pages (available, used and expired) in a ViewPager2,
 * with a MagicIndicator tab strip above them. It also handles two ways of reaching the screen.
 * When a non-empty "sendno" argument is present, initEvent claims a pushed red packet through the
 * view model and shows a toast if any came back. When the intent carries the redPacketManage deep
 * link, initView first requires login, then fetches an SMS-link red packet and may show a dialog
 * for it. On that deep-link path, back navigation also starts MainActivity on the home tab before
 * finishing.
 */
package com.bz.zh.ui.rp

import android.content.Context
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.adapter.ViewPager2FragmentAdapter
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityLeftMenuHbBinding
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionFloat
import com.bz.zh.extension.orDefault
import com.bz.zh.extension.showToast
import com.bz.zh.extension.spToPx
import com.bz.zh.extension.userCache
import com.bz.zh.ui.main.HomePageTabType
import com.bz.zh.ui.main.MainActivity
import com.bz.zh.widget.indicator.GradientLineIndicator
import com.bz.zh.widget.indicator.ScaleClipTitleView
import com.jeremyliao.liveeventbus.LiveEventBus
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.ViewPagerHelper

class RedPacketActivity :
    BaseAppCompatActivity<ActivityLeftMenuHbBinding>({ ActivityLeftMenuHbBinding.inflate(it) }) {

    // Serves both the push claim and the SMS-link request; each call returns an observable result
    // that carries isSuccess and data.
    val vm: RedPacketMainVM by viewModels()
    // Read from the "sendno" argument; initEvent sends the push claim only when this is non-empty.
    private val sendNo: String by activityStringArg("sendno")

    // Evaluated once from the intent's data URI as text; a null URI becomes the string "null" in
    // the template, so plain launches give false.
    private val deepLinkFlag: Boolean by lazy {
        "${intent.data}".contains("example-app://redpacket.example/redPacketManage")
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener {
            onBackPressed()
        }

        if (sendNo.length > 0) {
            vm.loadPushRedPacket(userToken, sendNo).observe(this){
                if (it.isSuccess) {
                    val data = it.data
                    val size = data?.hb_list?.size
                    // A null size (missing data or missing list) goes through orDefault before the
                    // comparison, so the toast appears only when the claim returned packets.
                    if (size.orDefault() > 0) {
                        showToast("成功获取红包，请刷新当前可用红包列表")
                    }
                }
            }
        }
    }

    override fun initView() {
        if (isDeepLinkScheme()) {
            // When not logged in, a successful login event recreates the activity so initView runs
            // again; the early return skips building the tabs until then.
            if (!isUserLoggedIn()) {
                LiveEventBus.get("login_state", Boolean::class.java).observe(this) {
                    if (it) {
                        recreate()
                    }
                }
                goLogin()
                return
            }

            // The dialog appears only if the call succeeded, data is present, and both
            // newHbBalance and popHbList are non-empty.
            vm.loadSmsLinkRedPacket().observe(this) {
                if (it.isSuccess) {
                    val data = it.data
                    if (data != null) {
                        val newHbBalance = data.newHbBalance
                        if (!newHbBalance.isNullOrEmpty()) {
                            val popHbList = data.popHbList
                            if (!popHbList.isNullOrEmpty()) {
                                // Stores maxHbId in the user cache before the dialog is shown.
                                userCache.put(
                                    "user_sms_link_rp_id", data.maxHbId.orDefault()
                                )
                                SMSLinkAdRpDialog.newInstance(data)
                                    .showDialog(this@RedPacketActivity.supportFragmentManager)
                            }
                        }
                    }
                }
            }
        }

        // Titles and fragments are matched by index; only the first page gets hint=true, and the
        // status codes "0", "1" and "2" select which list each fragment loads.
        val titles = arrayOf("当前可用", "已使用", "已过期")
        val fragments = ArrayList<Fragment>()
        fragments.add(RedPacketFragment.newInstance(true, "0"))
        fragments.add(RedPacketFragment.newInstance(false, "1"))
        fragments.add(RedPacketFragment.newInstance(false, "2"))

        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleClipTitleView(this@RedPacketActivity, 1.15f)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.textSize =
                    spToPx(this@RedPacketActivity, 14F).toFloat()
                simplePagerTitleView.textColor =
                    getColorValue(this@RedPacketActivity, R.color.color_df_gray_level1)
                simplePagerTitleView.clipColor =
                    getColorValue(this@RedPacketActivity, R.color.color_df_text)
                // A tap on a title switches the pager to that index and records the click for
                // analytics.
                simplePagerTitleView.setOnClickListener { v ->
                    binding.viewPager.currentItem = index
                    ThinkingDataAutoTrackHelper.trackViewOnClick(v)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = GradientLineIndicator(
                    context,
                    getColorValue(context, R.color.color_df_indicator_start),
                    getColorValue(context, R.color.color_df_indicator_end)
                )
                indicator.mode = 2
                indicator.lineWidth = getDimensionFloat(context, R.dimen.dp18)
                indicator.lineHeight = getDimensionFloat(context, R.dimen.dp4)
                indicator.roundRadius = getDimensionFloat(context, R.dimen.dp2)
                return indicator
            }
        }

        // The navigator is attached before ViewPagerHelper.bind, which links pager scrolling to
        // the tab highlight.
        binding.magicIndicator.navigator = commonNavigator
        binding.viewPager.adapter = ViewPager2FragmentAdapter(this, fragments)
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
        // A limit equal to the page count (3) keeps every page alive, so switching tabs does not
        // rebuild the fragments.
        binding.viewPager.offscreenPageLimit = fragments.size
    }

    override fun onBackPressed() {
        if (isDeepLinkScheme()) {
            // Only the deep-link path opens the home tab first; both paths then finish this
            // activity.
            startActivity(MainActivity.createIntent(this, HomePageTabType.Home, true))
        }
        finish()
    }

    override val isSlideBackEnabled: Boolean
        get() = false

    private fun isDeepLinkScheme(): Boolean {
        return deepLinkFlag
    }
}
