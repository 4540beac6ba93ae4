/*
 * Shows today's remaining order hours and this month's remaining recharge amount from the
 * AntiIndulgeDialogVO in the arguments, hiding each row when its data is missing or negative. The
 * detail link opens AntiIndulgeDetailDialog on the activity's fragment manager. Confirm saves the
 * current time in the app cache only if the checkbox is ticked, then dismisses the parent dialog.
 */
package com.bz.zh.ui.personinfo

import android.view.View
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.DialogAntiIndulge2Binding
import com.bz.zh.extension.getAppCache
import com.bz.zh.vo.AntiIndulgeDialogVO

class AntiIndulge2Fragment : BaseFragment<DialogAntiIndulge2Binding>(DialogAntiIndulge2Binding::inflate) {

	override fun initView() {
		// A missing "data" argument makes this non-null cast throw.
		val dialogVO = arguments?.getSerializable("data") as AntiIndulgeDialogVO
		// Without a user name, the title keeps its layout text.
		dialogVO.userName?.also { data ->
			binding.title.text = "尊敬的${data}用户，根据防沉迷系统要求 ，您今日下单及充值剩余额度如下，请合理安排您的下单行为"
		}
		dialogVO.orderData?.also { data ->
			if (data.orderLessH >= 0) {
				binding.limit1Text.text = "今日游戏剩余时长: " + data.orderLessH + "小时"
			} else {
				binding.limit1Layout.visibility = View.GONE
			}
		} ?: apply {
			binding.limit1Layout.visibility = View.GONE
		}
		dialogVO.rechargeData?.also { data ->
			if (data.moneyMonthLess >= 0) {
				binding.limit2Text.text = "本月充值剩余额度: " + data.moneyMonthLess + "元"
			} else {
				binding.limit2Layout.visibility = View.GONE
			}
		} ?: apply {
			binding.limit2Layout.visibility = View.GONE
		}
		binding.knowLink.setOnClickListener { view -> onDetailClick(view) }
		binding.know.setOnClickListener { view -> onConfirmClick(view) }
		binding.checkLayout.setOnClickListener { view -> onCheckClick(view) }
	}

	override fun initEvent() {
	}

	private fun onDetailClick(view: View) {
		val dialog = AntiIndulgeDetailDialog.newInstance()
		dialog.showDialog(requireActivity().supportFragmentManager)
		ThinkingDataAutoTrackHelper.trackViewOnClick(view)
	}

	private fun onConfirmClick(view: View) {
		if (binding.check.isChecked) {
			// The value is stored in epoch milliseconds, and nothing is written when the box is
			// unticked.
			getAppCache().put("app_anti_indulge_time", System.currentTimeMillis())
		}
		if (parentFragment is BaseDialogFragment<*>) {
			(parentFragment as BaseDialogFragment<*>).dismissWithoutStateLoss()
		}
		ThinkingDataAutoTrackHelper.trackViewOnClick(view)
	}

	private fun onCheckClick(view: View) {
		// The whole row is the click target, so the checkbox state is flipped here by hand.
		binding.check.isChecked = !binding.check.isChecked
		ThinkingDataAutoTrackHelper.trackViewOnClick(view)
	}
}
