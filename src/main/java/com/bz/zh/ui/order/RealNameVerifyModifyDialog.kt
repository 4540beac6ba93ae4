/*
 * Shows a real-name verification message built from a flag and a text passed by newInstance. When
 * hasCount is true, knowButton is hidden and bottomLine is shown; when it is false, the reverse.
 * Every button closes the dialog, and only modifyButton also calls the callback set through
 * setConfirmListener.
 */
package com.bz.zh.ui.order

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogRealNameVerifyModifyBinding

class RealNameVerifyModifyDialog :
    BaseDialogFragment<DialogRealNameVerifyModifyBinding>(DialogRealNameVerifyModifyBinding::inflate) {

    /**
     * The callback is held only in memory, not in the arguments, so it has to be set on the
     * instance before showing.
     */
    private var confirmListener: (() -> Unit)? = null

    fun setConfirmListener(listener: (() -> Unit)?) {
        this.confirmListener = listener
    }

    companion object {
        fun newInstance(
            hasCount: Boolean, message: String,
        ): RealNameVerifyModifyDialog {
            val args = Bundle()
            args.putBoolean("hasCount", hasCount)
            args.putString("message", message)
            val dialog = RealNameVerifyModifyDialog()
            dialog.arguments = args
            return dialog
        }
    }

    override fun initView() {
        // Both casts are non-null, so the dialog needs the keys that newInstance writes. A missing
        // argument throws here.
        val hasCount = arguments?.get("hasCount") as Boolean
        val msg = arguments?.get("message") as String

        binding.errorMsgText.text = msg
        if (hasCount) {
            binding.knowButton.visibility = View.GONE
            binding.bottomLine.visibility = View.VISIBLE
        } else {
            binding.knowButton.visibility = View.VISIBLE
            binding.bottomLine.visibility = View.GONE
        }

        binding.knowButton.setOnClickListener {
            dismissWithoutStateLoss()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.cancelButton.setOnClickListener {
            dismissWithoutStateLoss()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.modifyButton.setOnClickListener {
            // The dialog is dismissed before the callback runs, so the callback can show other UI
            // without this dialog still on screen.
            dismissWithoutStateLoss()
            confirmListener?.invoke()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun initData() {
        // This uses the same window setup as the suspended-order dialog: full width, content
        // height, centered, cancelable by an outside touch.
        val window: Window? = dialog?.window
        window?.setLayout(
            android.view.WindowManager.LayoutParams.MATCH_PARENT,
            android.view.WindowManager.LayoutParams.WRAP_CONTENT
        )
        window?.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }
}
