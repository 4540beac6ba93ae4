/*
 * Shows a centered, full-width help dialog for users who cannot find an order. It offers two
 * actions: contacting customer service, which dismisses the dialog and then opens
 * CustomerServiceActivity, or simply closing it. Both buttons record the click for analytics.
 */
package com.bz.zh.ui.order

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper

import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogOrderListQuestionBinding
import com.bz.zh.ui.web.CustomerServiceActivity

/**
 * 找不到订单引导弹窗
 */
class OrderListQuestionDialog: BaseDialogFragment<DialogOrderListQuestionBinding>(DialogOrderListQuestionBinding::inflate) {
    companion object {
        fun newInstance(): OrderListQuestionDialog {
            return OrderListQuestionDialog()
        }
    }

    override fun initView() {
        binding.tvService.setOnClickListener {
            onContactServiceClick(it)
        }
        binding.tvKnow.setOnClickListener {
            onCloseClick(it)
        }
    }

    override fun initData() {
        // The window spans the screen width, wraps its content height and is centered. Tapping
        // outside it dismisses it.
        dialog?.window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.CENTER)
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    private fun onContactServiceClick(view: View) {
        dismissWithoutStateLoss()
        // hostContext is used to build the intent because the dialog has already been dismissed at
        // this point.
        startActivity(Intent(hostContext, CustomerServiceActivity::class.java))
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onCloseClick(view: View) {
        dismissWithoutStateLoss()
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }
}
