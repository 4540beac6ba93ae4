/*
 * Shows a centred dialog that fills the screen width, wraps its content height, and closes only
 * through its one button. initView wires that button to dismiss. initData sizes the window and
 * turns off cancelling by an outside touch or the back key.
 */
package com.bz.zh.ui.wallet

import android.view.Gravity
import android.view.ViewGroup

import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper

import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogDyMoneyHintBinding

class WalletDYMoneyHintDialog: BaseDialogFragment<DialogDyMoneyHintBinding>(DialogDyMoneyHintBinding::inflate) {

    companion object {
        fun newInstance(): WalletDYMoneyHintDialog = WalletDYMoneyHintDialog()
    }

    override fun getDialogTheme(): Int = R.style.popup_dialog_style

    override fun initView() {
        binding.btnRight.setOnClickListener {
            dismiss()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun initData() {
        // The safe calls skip sizing when no dialog or window exists yet.
        dialog?.window?.let { window ->
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setGravity(Gravity.CENTER)
        }
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }
}
