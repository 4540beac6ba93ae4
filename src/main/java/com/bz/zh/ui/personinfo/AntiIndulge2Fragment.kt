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
		// Throws if "data" is absent, because the cast target is non-null.
		val dialogVO = arguments?.getSerializable("data") as AntiIndulgeDialogVO
		dialogVO.userName?.also { data ->
			binding.k.text = "尊敬的${data}用户，根据防沉迷系统要求 ，您今日下单及充值剩余额度如下，请合理安排您的下单行为"
		}
		dialogVO.orderData?.also { data ->
			if (data.orderLessH >= 0) {
				binding.i.text = "今日游戏剩余时长: " + data.orderLessH + "小时"
			} else {
				binding.e.visibility = View.GONE
			}
		} ?: apply {
			binding.e.visibility = View.GONE
		}
		dialogVO.rechargeData?.also { data ->
			if (data.moneyMonthLess >= 0) {
				binding.j.text = "本月充值剩余额度: " + data.moneyMonthLess + "元"
			} else {
				binding.f.visibility = View.GONE
			}
		} ?: apply {
			binding.f.visibility = View.GONE
		}
		binding.h.setOnClickListener { view -> onDetailClick(view) }
		binding.g.setOnClickListener { view -> onConfirmClick(view) }
		binding.d.setOnClickListener { view -> onCheckClick(view) }
	}

	override fun initEvent() {
	}

	private fun onDetailClick(view: View) {
		val dialog = AntiIndulgeDetailDialog.newInstance()
		dialog.showDialog(requireActivity().supportFragmentManager)
		ThinkingDataAutoTrackHelper.trackViewOnClick(view)
	}

	private fun onConfirmClick(view: View) {
		if (binding.c.isChecked) {
			// Saves the current time in milliseconds only when box c is ticked. If it is unticked,
			// nothing is written.
			getAppCache().put("app_anti_indulge_time", System.currentTimeMillis())
		}
		if (parentFragment is BaseDialogFragment<*>) {
			(parentFragment as BaseDialogFragment<*>).dismissWithoutStateLoss()
		}
		ThinkingDataAutoTrackHelper.trackViewOnClick(view)
	}

	private fun onCheckClick(view: View) {
		// Row d flips c itself, so the checkbox state follows taps on d.
		binding.c.isChecked = !binding.c.isChecked
		ThinkingDataAutoTrackHelper.trackViewOnClick(view)
	}
}
