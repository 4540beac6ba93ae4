/*
 * Shows a centred confirm dialog with a cancel button and a bind button. Both buttons dismiss it,
 * but only the bind button then calls the listener set through setCallback; if no listener was
 * set, it does nothing more.
 */
package com.bz.zh.ui.personinfo

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogCheckPhoneBindingBinding

class CheckPhoneBindingDialog : BaseDialogFragment<DialogCheckPhoneBindingBinding>({ layoutInflater ->
    DialogCheckPhoneBindingBinding.inflate(layoutInflater)
}), View.OnClickListener {

    private var callback: OnConfirmListener? = null

    companion object {
        fun newInstance() = CheckPhoneBindingDialog()
    }

    override fun initView() {
        binding.btnCancel.setOnClickListener(this)
        binding.btnBinding.setOnClickListener(this)
    }

    override fun initData() {
        // Full width, content height and centred; the theme comes from getDialogTheme.
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_cancel -> dismissWithoutStateLoss()
            R.id.btn_binding -> {
                // The dialog is dismissed before the callback runs, so the listener acts while the
                // dialog is closing.
                dismissWithoutStateLoss()
                callback?.onConfirm()
            }
        }
        // Runs for every click, including ids that are not handled above.
        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "")
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    fun setCallback(callback: OnConfirmListener) {
        this.callback = callback
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
