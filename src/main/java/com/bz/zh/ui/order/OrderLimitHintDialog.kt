/*
 * Shows a non-cancelable hint dialog for an order or order-cancel error. newInstance puts an error
 * code and message into the arguments. initView reads them to fill the message and choose which
 * buttons, title and hint text show. initData centers the window and blocks outside-touch and
 * back-key dismissal. Every button dismisses the dialog, and the customer-service one also opens
 * CustomerServiceActivity.
 */
package com.bz.zh.ui.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogOrderLimitHintBinding
import com.bz.zh.ui.web.CustomerServiceActivity

class OrderLimitHintDialog : BaseDialogFragment<DialogOrderLimitHintBinding>(DialogOrderLimitHintBinding::inflate) {
    override fun getDialogTheme(): Int = R.style.popup_dialog_style
    private fun onServiceClick(v: View?) {
        dismissWithoutStateLoss()
        startActivity(Intent(hostContext, CustomerServiceActivity::class.java))
        ThinkingDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onCloseClick(v: View?) {
        dismissWithoutStateLoss()
        ThinkingDataAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onConfirmClick(v: View?) {
        dismissWithoutStateLoss()
        ThinkingDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun initView() {
        // Both arguments must be present, as newInstance sets them; if either is missing, its cast
        // fails.
        binding.tvMessage.text = arguments?.get("errorMsg") as String
        // Any code other than these three leaves the layout's default visibilities and title
        // unchanged.
        when (arguments?.get("errorCode") as Int) {
            20203 -> {
                binding.llAction.visibility = View.GONE
                binding.tvClose2.visibility = View.VISIBLE
                binding.tvHintTitle.text = "下单提示"
                binding.tvHintMessage.visibility = View.GONE
            }

            20412 -> {
                binding.llAction.visibility = View.VISIBLE
                binding.tvClose2.visibility = View.GONE
                binding.tvHintTitle.text = "下单提示"
                binding.tvHintMessage.visibility = View.VISIBLE
            }

            200714 -> {
                binding.llAction.visibility = View.VISIBLE
                binding.tvClose2.visibility = View.GONE
                binding.tvHintTitle.text = "撤单提示"
                binding.tvHintMessage.visibility = View.VISIBLE
            }
        }
        // tvClose and tvClose2 behave the same: each dismisses the dialog and tracks the click.
        binding.tvCustomerService.setOnClickListener { v: View? -> onServiceClick(v) }
        binding.tvClose.setOnClickListener { v: View? -> onCloseClick(v) }
        binding.tvClose2.setOnClickListener { v: View? -> onConfirmClick(v) }
    }

    override fun initData() {
        dialog?.window?.let {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and 17 is Gravity.CENTER.
            it.setLayout(-1, -2)
            it.setGravity(17)
        }
        // With both set, only the dialog's own buttons can close it.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
    }

    companion object FACTORY {
        fun newInstance(errorCode: Int, errorMsg: String): OrderLimitHintDialog {
            val bundle = Bundle()
            bundle.putInt("errorCode", errorCode)
            bundle.putString("errorMsg", errorMsg)

            val fragment = OrderLimitHintDialog()
            fragment.arguments = bundle
            return fragment
        }
    }
}
