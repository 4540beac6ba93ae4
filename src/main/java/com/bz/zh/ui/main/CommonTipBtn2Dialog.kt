/*
 * Builds a centered two-button tip dialog whose texts, button visibility and click actions are set
 * through chained setters before it is shown. The setters only store values in fields. initView
 * reads those fields once and copies them onto the bound views, so later setter calls do not
 * change the views. Button clicks pass the dialog itself to the stored callback. Only the optional
 * bottom close icon dismisses the dialog by itself.
 */
package com.bz.zh.ui.main

import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogCommonTipBtn2Binding
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.setMarginsFromDimens

class CommonTipBtn2Dialog : BaseDialogFragment<DialogCommonTipBtn2Binding>(DialogCommonTipBtn2Binding::inflate) {

    companion object Factory {
        fun create() = CommonTipBtn2Dialog()
    }


    private var title: String? = null
    private var content: String? = null
    private var spannedContent: Spanned? = null
    private var leftText: String? = null
    private var rightText: String? = null

    private var hideLeft: Boolean = false
    private var hideRight: Boolean = false
    private var hideClose: Boolean = true

    private var leftCallback: ((CommonTipBtn2Dialog) -> Unit)? = null
    private var rightCallback: ((CommonTipBtn2Dialog) -> Unit)? = null

    override fun initView() {
        title?.let { binding.tvDialogTitle.text = it }
        content?.let { binding.tvMsg.text = it }
        // Runs after plain content, so when both are set the spanned text is the one shown.
        spannedContent?.let { binding.tvMsg.text = it }
        leftText?.let { binding.btnLeft.text = it }
        rightText?.let { binding.btnRight.text = it }

        // With one button hidden, the remaining button gets dp20 margins on two sides. With both
        // shown, the right button gets a single dp15 margin as the gap. If both are hidden, both
        // branches run and neither button is visible.
        if (hideLeft || hideRight) {
            if (hideLeft){
                binding.btnLeft.visibility = View.GONE
                binding.btnRight.setMarginsFromDimens(hostContext, R.dimen.dp20, 0, R.dimen.dp20, 0)
            }
            if (hideRight) {
                binding.btnRight.visibility = View.GONE
                binding.btnLeft.setMarginsFromDimens(hostContext, R.dimen.dp20, 0, R.dimen.dp20, 0)
            }
        } else {
            binding.btnRight.setMarginsFromDimens(hostContext, R.dimen.dp15, 0, 0, 0)
        }

        // Hidden by default. This icon is the only control here that dismisses the dialog without
        // a callback.
        if (hideClose) {
            binding.ivBottomClose.visibility = View.GONE
        } else {
            binding.ivBottomClose.visibility = View.VISIBLE
            binding.ivBottomClose.clickWithTrigger {
                dismissWithoutStateLoss()
            }
        }

        // Nothing is dismissed here. A callback that wants the dialog closed must dismiss the
        // instance it receives, and with no callback set the click does nothing.
        binding.btnLeft.clickWithTrigger {
            leftCallback?.invoke(this)
        }
        binding.btnRight.clickWithTrigger {
            rightCallback?.invoke(this)
        }
    }

    override fun initData() {
        dialog?.window?.apply {
            setLayout(MATCH_PARENT, WRAP_CONTENT)  // 设置Window的属性
            setGravity(Gravity.CENTER)
        }
        // Taps outside the window do not cancel the dialog.
        dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Both flags are replaced on every call, so leaving out an argument makes that button visible
     * again.
     */
    fun setHideButtons(hideLeft: Boolean = false, hideRight: Boolean = false): CommonTipBtn2Dialog {
        this.hideLeft = hideLeft
        this.hideRight = hideRight
        return this
    }

    fun setHideClose(hideClose: Boolean): CommonTipBtn2Dialog {
        this.hideClose = hideClose
        return this
    }

    fun setSpannedContent(spanned: Spanned?): CommonTipBtn2Dialog {
        this.spannedContent = spanned
        return this
    }

    fun setContent(content: String?): CommonTipBtn2Dialog {
        this.content = content
        return this
    }

    fun setTitle(title: String): CommonTipBtn2Dialog {
        this.title = title
        return this
    }

    /**
     * Sets the label and the click action together. The callback receives this dialog.
     */
    fun setLeftButton(msg: String, call: (CommonTipBtn2Dialog) -> Unit): CommonTipBtn2Dialog {
        this.leftText = msg
        this.leftCallback = call
        return this
    }

    fun setRightButton(msg: String, call: (CommonTipBtn2Dialog) -> Unit): CommonTipBtn2Dialog {
        this.rightText = msg
        this.rightCallback = call
        return this
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }
}
