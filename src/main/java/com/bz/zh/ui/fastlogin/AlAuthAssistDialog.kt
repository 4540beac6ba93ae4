/*
 * A centered, full-width confirmation dialog with two buttons: one dismisses it, the other hands
 * the dialog to a caller-supplied callback. The callback is stored through the chainable setter
 * and read only when that button is tapped.
 */
package com.bz.zh.ui.fastlogin

import android.view.Gravity
import android.view.ViewGroup
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogAlAuthAssistBinding

class AlAuthAssistDialog constructor() :
    BaseDialogFragment<DialogAlAuthAssistBinding>(DialogAlAuthAssistBinding::inflate) {

    companion object {
        fun newInstance(): AlAuthAssistDialog {
            return AlAuthAssistDialog()
        }
    }

    private var callback: ((dialog: AlAuthAssistDialog) -> Unit)? = null

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    override fun initView() {
        binding.wait.setOnClickListener {
            dismissWithoutStateLoss()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
        // This does not dismiss the dialog, so closing it is up to the callback; with no callback
        // set, the tap only reports the click to the tracking helper.
        binding.cancel.setOnClickListener {
            callback?.invoke(this)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun initData() {
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        // Touches outside the dialog do not close it.
        dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Returns this dialog, so a caller can write newInstance().setCallback { ... } in one chain.
     */
    fun setCallback(mCallBack: (dialog: AlAuthAssistDialog) -> Unit): AlAuthAssistDialog {
        callback = mCallBack
        return this
    }
}
