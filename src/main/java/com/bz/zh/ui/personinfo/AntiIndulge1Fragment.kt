/*
 * Fills an anti-indulgence notice from the AntiIndulgeDialogVO passed in the arguments, with one
 * section for order limits and one for recharge limits. Each limit line is hidden when its data is
 * missing, zero or negative, and a section's header is hidden once both of its lines are hidden. A
 * 5-second countdown relabels the confirm button each second and, when it ends, makes the button
 * enabled and fully opaque. Confirm dismisses the parent dialog, and the link opens the protocol
 * page in WebActivity.
 */
package com.bz.zh.ui.personinfo

import android.os.CountDownTimer
import android.view.View
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.DialogAntiIndulge1Binding
import com.bz.zh.extension.getFormattedString
import com.bz.zh.ui.web.WebActivity
import com.velraria.util.DateUtil
import com.bz.zh.vo.AntiIndulgeDialogVO

class AntiIndulge1Fragment : BaseFragment<DialogAntiIndulge1Binding>(DialogAntiIndulge1Binding::inflate) {

	override fun initView() {
		// The caller must store the VO under "data"; if it is absent, the non-null cast of null
		// throws before anything is shown.
		val dialogVO = arguments?.getSerializable("data") as AntiIndulgeDialogVO
		dialogVO.orderData?.also { data ->
			if (data.rent_time_day_begin > 0L && data.rent_time_day_end > 0L) {
				// The timestamps are in seconds, so they are scaled to milliseconds before
				// formatting; 3600 becomes 3600000.
				val begin = DateUtil.instance.formatDate(data.rent_time_day_begin * 1000L, "HH:mm")
				val end = DateUtil.instance.formatDate(data.rent_time_day_end * 1000L, "HH:mm")
				binding.orderLimit1.text = "每日$begin——${end}禁止下单"
			} else {
				binding.orderLimit1.visibility = View.GONE
			}
			var carText = ""
			// Zero still produces text, and only a negative value omits the daily part.
			if (data.dingdan_hour_day >= 0) {
				carText = "每日下单时长不得超过${data.dingdan_hour_day}小时"
			}
			// The holiday part is appended even when the daily part is empty, so day=4, holiday=2
			// gives "...4小时（节假日2小时）", while day=-1, holiday=2 gives only the parenthetical.
			if (data.dingdan_hour_holiday >= 0) {
				carText += "（节假日${data.dingdan_hour_holiday}小时）"
			}
			if (carText.isEmpty()) {
				binding.orderLimit2.visibility = View.GONE
			} else {
				binding.orderLimit2.text = carText
			}
			// This reads the visibility set just above, so it must stay after both line updates.
			if (binding.orderLimit1.visibility == View.VISIBLE || binding.orderLimit2.visibility == View.VISIBLE) {
				binding.limit1.visibility = View.VISIBLE
			} else {
				binding.limit1.visibility = View.GONE
			}
		} ?: apply {
			binding.limit1.visibility = View.GONE
		}
		dialogVO.rechargeData?.also { data ->
			if (data.start_time > 0L && data.end_time > 0L) {
				val begin = DateUtil.instance.formatDate(data.start_time * 1000L, "HH:mm")
				val end = DateUtil.instance.formatDate(data.end_time * 1000L, "HH:mm")
				binding.rechargeLimit1.text = "每日$begin——${end}禁止充值"
			} else {
				binding.rechargeLimit1.visibility = View.GONE
			}
			var carText = ""
			// The "；" separator stays at the end when the monthly cap is negative.
			if (data.moneyDay >= 0) {
				carText = "单次充值金额不得超过${data.moneyDay}元；"
			}
			if (data.moneyMonth >= 0) {
				carText += "每月不得超过${data.moneyMonth}元"
			}
			if (carText.isEmpty()) {
				binding.rechargeLimit2.visibility = View.GONE
			} else {
				binding.rechargeLimit2.text = carText
			}
			if (binding.rechargeLimit1.visibility == View.VISIBLE || binding.rechargeLimit2.visibility == View.VISIBLE) {
				binding.limit2.visibility = View.VISIBLE
			} else {
				binding.limit2.visibility = View.GONE
			}
		} ?: apply {
			binding.limit2.visibility = View.GONE
		}
		// The confirm button becomes usable once the 5-second countdown ends
		object : CountDownTimer(5000, 1000) {
			override fun onTick(millisUntilFinished: Long) {
				// Integer division truncates, so 4999 ms remaining shows "4s".
				binding.know.text = "我知道了（${millisUntilFinished / 1000}s）"
			}

			override fun onFinish() {
				binding.know.isEnabled = true
				binding.know.alpha = 1.0F
				binding.know.text = "我知道了"
			}
		}.start()
		binding.know.setOnClickListener { view -> onParentCloseClick(view) }
		binding.knowLink.setOnClickListener { view -> onProtocolClick(view) }
	}

	override fun initEvent() {
	}

	private fun onParentCloseClick(view: View) {
		// Outside a BaseDialogFragment the click is only tracked and nothing closes.
		if (parentFragment is BaseDialogFragment<*>) {
			(parentFragment as BaseDialogFragment<*>).dismissWithoutStateLoss()
		}
		ThinkingDataAutoTrackHelper.trackViewOnClick(view)
	}

	private fun onProtocolClick(view: View) {
		WebActivity.start(hostContext, getFormattedString(hostContext, R.string.user_anti_indulge_protocol))
		ThinkingDataAutoTrackHelper.trackViewOnClick(view)
	}
}
