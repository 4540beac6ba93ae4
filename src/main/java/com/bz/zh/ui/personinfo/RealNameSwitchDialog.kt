/*
 * Shows a real-name dialog in one of two modes, chosen by the isRealNameResultDialog argument. In
 * prompt mode it shows the given title and content, and its confirm button either just dismisses
 * (when pageFrom is 3) or opens RealNameVerifyActivity with pageFrom, event and needFaceVerify. In
 * result mode it shows a fixed success text, hides the cancel button and cannot be cancelled by
 * back or an outside touch. Arguments are packed by newInstance, and the host reacts through the
 * confirm and cancel callbacks, which should be set before the user taps.
 */
package com.bz.zh.ui.personinfo

import android.os.Bundle
import android.view.Gravity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogRealNameBackBinding
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.fragmentIntArg
import com.bz.zh.extension.fragmentStringArg
import android.content.Intent

class RealNameSwitchDialog :
    BaseDialogFragment<DialogRealNameBackBinding>(DialogRealNameBackBinding::inflate) {
    companion object {
        fun newInstance(
            title: String? = "",
            content: String? = "",
            isRealNameResultDialog: Boolean = false,
            pageFrom: Int = 0,
            needFaceVerify: String = "",
            event: Int = 0
        ): RealNameSwitchDialog {
            val args = Bundle()
            args.putString("title", title)
            args.putString("content", content)
            args.putBoolean("isRealNameResultDialog", isRealNameResultDialog)
            args.putInt("pageFrom", pageFrom)
            args.putInt("event", event)
            args.putString("needFaceVerify", needFaceVerify)
            val fragment = RealNameSwitchDialog()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Reads false when arguments are missing, which selects prompt mode.
     */
    private val isResultDialog: Boolean by lazy { arguments?.getBoolean("isRealNameResultDialog", false) ?: false }
    /**
     * Null when arguments are missing; then no pageFrom == 3 check matches, so confirm opens the
     * verify activity.
     */
    private val pageFrom: Int? by lazy { arguments?.getInt("pageFrom", 0) }
    private val event: Int by fragmentIntArg("event")
    private val needFaceVerify: String by fragmentStringArg("needFaceVerify")

    /**
     * Both callbacks are optional, and a null one is simply skipped. The close icon runs
     * confirmCallback, while the result-mode confirm button runs cancelCallback.
     */
    private var confirmCallback: (() -> Unit)? = null
    private var cancelCallback: (() -> Unit)? = null

    fun setConfirmCallback(callback: (() -> Unit)?) {
        confirmCallback = callback
    }

    fun setCancelCallback(callback: (() -> Unit)?) {
        cancelCallback = callback
    }

    override fun initView() {
        val title = arguments?.getString("title")
        val content = arguments?.getString("content")
        if (isResultDialog) {
            binding.closeIcon.isVisible = true
            binding.cancelButton.isVisible = false
            binding.titleText.text = title
            binding.contentText.text = "恭喜您，实名认证成功"
            binding.confirmButton.text = "前往抽奖"
            // Result mode sets the confirm button's side margins to 57dp and 54dp, converted to
            // pixels for the current context.
            val params = binding.confirmButton.layoutParams as ConstraintLayout.LayoutParams
            params.marginStart = dpToPx(requireContext(), 57f)
            params.marginEnd = dpToPx(requireContext(), 54f)
        } else {
            binding.titleText.text = title
            binding.contentText.text = content
        }
        binding.closeIcon.setOnClickListener {
            dismissWithoutStateLoss()
            confirmCallback?.invoke()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.confirmButton.setOnClickListener {
            // In result mode the callback runs before the dismiss; the close icon does the
            // reverse.
            if (isResultDialog) {
                cancelCallback?.invoke()
                dismissWithoutStateLoss()
            } else {
                if (pageFrom == 3) {
                    dismissWithoutStateLoss()
                } else {
                    val intent = Intent(hostContext, RealNameVerifyActivity::class.java)
                    intent.putExtra("pageFrom", pageFrom)
                    intent.putExtra("event", event)
                    intent.putExtra("needFaceVerify", needFaceVerify)
                    startActivity(intent)
                    dismissWithoutStateLoss()
                }
            }
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.cancelButton.setOnClickListener {
            // For pageFrom 3, cancel also runs confirmCallback; otherwise it only dismisses.
            if (pageFrom == 3) {
                confirmCallback?.invoke()
            }
            dismissWithoutStateLoss()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }

    }


    override fun initData() {
        dialog?.window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER)
        // Result mode blocks cancelling by back or an outside touch, so the dialog closes only
        // through the close icon or the confirm button, and each of these runs a callback.
        dialog?.setCancelable(!isResultDialog)
        dialog?.setCanceledOnTouchOutside(!isResultDialog)
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }
}
