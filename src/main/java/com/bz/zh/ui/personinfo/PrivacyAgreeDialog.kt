/*
 * Builds the privacy consent dialog with agree and cancel buttons and a text whose link spans open
 * protocol pages in WebActivity. Both buttons dismiss the dialog, but only agree then runs the
 * callback stored through setAgreeCallback, so the caller should set it before the user can tap.
 * initView wires the clicks and restyles the agree button for one app variant. initData sizes and
 * centers the window.
 */
package com.bz.zh.ui.personinfo

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogPrivacyAgreeBinding
import com.bz.zh.extension.getFormattedString
import com.bz.zh.extension.isAppVariant
import com.bz.zh.extension.roundedGradientDrawable
import com.bz.zh.ui.web.WebActivity
import com.bz.zh.widget.AutoLinkStyleTextView
import com.bz.zh.widget.GradientSpan

class PrivacyAgreeDialog :
    BaseDialogFragment<DialogPrivacyAgreeBinding>(DialogPrivacyAgreeBinding::inflate),
    View.OnClickListener {
    companion object {
        fun newInstance(): PrivacyAgreeDialog {
            return PrivacyAgreeDialog()
        }
    }

    /**
     * Stays null until setAgreeCallback is called; while it is null, agreeing only dismisses the
     * dialog.
     */
    private var agreeCallback: (() -> Unit)? = null

    override fun initView() {
        binding.tvCancel.setOnClickListener(this)
        binding.tvAgree.setOnClickListener(this)
        binding.tvPrivacy.setOnClickCallBack(object : AutoLinkStyleTextView.ClickCallback {
            override fun onClick(index: Int) {
                // Link index 0 opens the platform service protocol and index 1 opens the user
                // privacy protocol; any other index does nothing.
                when (index) {
                    0 -> {
                        val title = hostContext.getFormattedString(R.string.platform_server_protocol)
                        WebActivity.start(hostContext, title)
                    }
                    1 -> {
                        val title = hostContext.getFormattedString(R.string.user_privacy_protocol)
                        WebActivity.start(hostContext, title)
                    }
                }

            }

        })
        // Only the zhwyy variant gets a rounded background and a gradient on the agree label.
        if (isAppVariant("zhwyy")) {
            binding.tvAgree.background = hostContext.roundedGradientDrawable(R.dimen.dp6)
            GradientSpan.applyGradient(
                binding.tvAgree,
                "同意",
                startColor = R.color.color_df_primary_button_start,
                endColor = R.color.color_df_primary_button_end
            )
        }
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        val window: Window? = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        // The window is full width, content height and centered, and a touch outside cancels the
        // dialog without running the agree callback.
        dialog?.setCanceledOnTouchOutside(true)
    }

    /**
     * 其他点击事件
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_agree -> {
                dismissWithoutStateLoss()
                agreeCallback?.invoke()
            }
            R.id.tv_cancel -> {
                dismissWithoutStateLoss()
            }
        }
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    fun setAgreeCallback(agreeCallback: () -> Unit) {
        this.agreeCallback = agreeCallback
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }
}
