/*
 * Consent dialog for the youth-mode protocol. The protocol link opens the protocol web page,
 * cancel only dismisses, and agree dismisses and then calls the callback the host set. The host
 * creates it through create(), sets the callback and shows it with its fragment manager.
 */
package com.bz.zh.ui.personinfo

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogAntiIndulgeYoungAgreeBinding
import com.bz.zh.extension.getFormattedString
import com.bz.zh.ui.web.WebActivity
import com.bz.zh.widget.AutoLinkStyleTextView

class AntiIndulgeYoungAgreeDialog :
    BaseDialogFragment<DialogAntiIndulgeYoungAgreeBinding>(DialogAntiIndulgeYoungAgreeBinding::inflate),
    View.OnClickListener {

    override fun initView() {
        binding.cancel.setOnClickListener(this)
        binding.agree.setOnClickListener(this)
        binding.protocol.setOnClickCallBack(object : AutoLinkStyleTextView.ClickCallback {
            override fun onClick(index: Int) {
                WebActivity.start(
                    hostContext, getFormattedString(
                        hostContext, R.string.user_anti_indulge_young_protocol
                    )
                )
            }
        })
    }

    override fun initData() {
        // Full width, height fitted to the content, centred on screen, and a tap outside cancels
        // it without calling the callback.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                dismissWithoutStateLoss()
            }

            R.id.tv_agree -> {
                // Dismissing first lets the host's callback start the next screen without the
                // dialog still showing.
                dismissWithoutStateLoss()
                agreeCallback?.onAgree()
            }
        }
        // Every click is reported to analytics, including ids that matched neither branch.
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    /**
     * Stays null until the host sets it; agreeing without a callback only dismisses the dialog.
     */
    private var agreeCallback: AgreeCallback? = null
    fun setAgreeCallback(callback: AgreeCallback) {
        this.agreeCallback = callback
    }

    public override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    interface AgreeCallback {
        fun onAgree()
    }

    companion object {
        fun create(): AntiIndulgeYoungAgreeDialog {
            return AntiIndulgeYoungAgreeDialog()
        }
    }
}
