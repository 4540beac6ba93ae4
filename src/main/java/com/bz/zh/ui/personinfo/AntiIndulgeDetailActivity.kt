/*
 * Shows a read-only anti-indulgence summary built from the AntiIndulgeInfoVO passed under the
 * "data" extra, in three sections: user identity, order limits and recharge limits. Each row whose
 * value is missing, empty or out of range is hidden rather than shown. The status bar is forced
 * transparent and full-screen, so the title bar is padded down by hand to clear it. As the app bar
 * scrolls, the title bar's back button closes the screen and the collapsing toolbar's scrim is
 * toggled.
 */
package com.bz.zh.ui.personinfo

import android.view.View
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityAntiIndulgeDetailBinding
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.getStatusBarHeight
import com.velraria.util.DateUtil
import com.velraria.util.NotchUtil
import com.bz.zh.vo.AntiIndulgeInfoVO
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

class AntiIndulgeDetailActivity :
    BaseAppCompatActivity<ActivityAntiIndulgeDetailBinding>({ ActivityAntiIndulgeDetailBinding.inflate(it) }) {

    // Read from the intent on first use; null when no "data" extra was put, and then every section
    // keeps its layout defaults.
    private val info: AntiIndulgeInfoVO? by lazy { intent.getSerializableExtra("data") as AntiIndulgeInfoVO? }

    override fun applyStatusBar(
        isTransparent: Boolean,
        isFullScreen: Boolean,
        color: Int
    ) {
        // Ignores the caller's flags and always asks for a transparent, full-screen status bar,
        // keeping only the color.
        super.applyStatusBar(true, true, color)
    }

    override fun initView() {
        setStatusPadding()
        info?.userInfo?.let {
            if (it.rname.isNullOrEmpty()) {
                binding.llUserName.visibility = View.GONE
            } else {
                binding.tvUserName.text = it.rname
            }
            // Age uses > 0, so an age of 0 hides the row, while the numeric limits below use >= 0
            // and show a value of 0, e.g. "0时".
            if (it.age > 0) {
                binding.tvUserAge.text = "${it.age}岁"
            } else {
                binding.llAge.visibility = View.GONE
            }
            if (it.authnamestatus.isNullOrEmpty()) {
                binding.llFactName.visibility = View.GONE
            } else {
                binding.tvIsFact.text = it.authnamestatus
            }
        }
        info?.orderData?.let {
            if (it.dingdan_hour_day >= 0) {
                binding.tvDayHourLimit.text = "${it.dingdan_hour_day}时"
            } else {
                binding.llDayHourLimit.visibility = View.GONE
            }
            // Both ends must be positive. The stored values are multiplied by 1000 before HH:mm
            // formatting, e.g. begin 3600 is formatted from 3600000.
            if (it.rent_time_day_begin > 0 && it.rent_time_day_end > 0) {
                val start = DateUtil.instance.formatDate(it.rent_time_day_begin * 1000, "HH:mm")
                val end = DateUtil.instance.formatDate(it.rent_time_day_end * 1000, "HH:mm")
                binding.tvOrderTimeLimit.text = "$start-$end"
            } else {
                binding.llOrderTimeLimit.visibility = View.GONE
            }
            if (it.orderLessH >= 0) {
                binding.tvSurplusHour.text = "${it.orderLessH}时"
            } else {
                binding.llSurplusHour.visibility = View.GONE
            }
        }
        info?.rechargeData?.let {
            if (it.moneyDay >= 0) {
                binding.tvRechargeOnceLimit.text = "${it.moneyDay}元"
            } else {
                binding.llRechargeOnceLimit.visibility = View.GONE
            }
            if (it.moneyMonth >= 0) {
                binding.tvRechargeMonthLimit.text = "${it.moneyMonth}元"
            } else {
                binding.llRechargeMonthLimit.visibility = View.GONE
            }
            if (it.start_time > 0 && it.end_time > 0) {
                val start = DateUtil.instance.formatDate(it.start_time * 1000, "HH:mm")
                val end = DateUtil.instance.formatDate(it.end_time * 1000, "HH:mm")
                binding.tvRechargeTimeLimit.text = "$start-$end"
            } else {
                binding.llRechargeTimeLimit.visibility = View.GONE
            }
            if (it.moneyMonthLess >= 0) {
                binding.tvSurplusRecharge.text = "${it.moneyMonthLess}元"
            } else {
                binding.llSurplusRecharge.visibility = View.GONE
            }
        }
    }

    private fun setStatusPadding() {
        var statusHeight = getStatusBarHeight()
        if (NotchUtil.instance.hasNotch(this)) {
            val scaleFactor = NotchUtil.instance.getNotchScaleFactor(this)
            // The factor is truncated to an Int before multiplying, so 2.5 multiplies by 2, and
            // any factor below 1 gives 0, which the fallback below then replaces.
            statusHeight *= scaleFactor.toInt()
        }
        // Used when neither source gives a positive height.
        if (statusHeight <= 0) {
            statusHeight = getDimensionOffset(this, R.dimen.status_bar_height)
        }
        val margin = getDimensionOffset(this, R.dimen.dp10)
        // The extra dp10 gap keeps the title off the edge of the transparent status bar.
        binding.titleBar.setPadding(0, statusHeight + margin, 0, 0)
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener {
            finish()
        }
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            // 完全展开（verticalOffset = 0）
            if (verticalOffset == 0) {
                binding.collapsing.contentScrim = null
                return@OnOffsetChangedListener
            }
            // totalScrollRange is the largest offset size, so abs >= fullHeight means fully
            // collapsed. With a range of 300, an offset of -300 sets the scrim and -150 clears it.
            val abs = abs(verticalOffset)
            val fullHeight = appBarLayout.getTotalScrollRange()
            if (abs >= fullHeight) {
                binding.collapsing.setContentScrimColor(getColorValue(this, R.color.color_df_white))
            } else {
                binding.collapsing.contentScrim = null
            }
        })

    }

}
