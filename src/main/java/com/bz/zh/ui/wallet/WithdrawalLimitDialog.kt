/*
 * Shows a message passed through newInstance in a centered, full-width dialog with one confirm
 * button. Because back and outside dismissal are disabled, tapping that button is the only way to
 * close it and to run the optional listener.
 */
package com.bz.zh.ui.wallet

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogWithdrawalLimitBinding

class WithdrawalLimitDialog :
    BaseDialogFragment<DialogWithdrawalLimitBinding>(DialogWithdrawalLimitBinding::inflate) {

    companion object {
        /**
         * msg may be null. It is stored as given, and setting null on the TextView shows empty
         * text.
         */
        fun newInstance(msg: String?) =
            WithdrawalLimitDialog().apply {
                arguments = Bundle().apply {
                    putString("msg", msg)
                }
            }
    }

    private var onConfirmListener: (() -> Unit)? = null

    fun setOnConfirmListener(onConfirmListener: (() -> Unit)?) {
        this.onConfirmListener = onConfirmListener
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    override fun initView() {
        val msg = arguments?.getString("msg")
        binding.tvContent.text = msg
        binding.btnConfirm.setOnClickListener { view ->
            dismissWithoutStateLoss()
            onConfirmListener?.invoke()
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }
    }


    override fun initData() {
        val win = dialog?.window
        win?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        win?.setGravity(Gravity.CENTER)
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

}
