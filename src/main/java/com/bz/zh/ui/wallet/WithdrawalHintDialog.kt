/*
 * Shows a centered, full-width dialog that cannot be dismissed with the back key or an outside
 * tap, in one of two modes picked by the uiStyle integer that newInstance stores in the arguments.
 * In initView those arguments set the title, body and button texts and wire both buttons; initData
 * then sizes the window. Style 0 takes its body text from WithdrawalVM and hands the confirm tap
 * to checkPrerequisites. Any other style shows the caller's message and runs the optional confirm
 * listener.
 */
package com.bz.zh.ui.wallet

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogWithdrawalHintBinding

class WithdrawalHintDialog :
    BaseDialogFragment<DialogWithdrawalHintBinding>(DialogWithdrawalHintBinding::inflate) {

    /**
     * Scoped to this fragment by the viewModels delegate, so the body text and the prerequisite
     * check in style 0 use the same instance.
     */
    private val viewModelLazy by viewModels<WithdrawalVM>()
    fun getViewModel() = viewModelLazy

    companion object {
        fun newInstance(msg: String, uiStyle: Int) =
            WithdrawalHintDialog().apply {
                arguments = Bundle().apply {
                    putString("msg", msg)
                    putInt("uiStyle",uiStyle)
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
        // If the arguments bundle is missing, uiStyle is null and every check below takes the
        // non-zero branch.
        val uiStyle = arguments?.getInt("uiStyle")
        binding.tvTitle.text = if (uiStyle == 0) "完善资料" else "温馨提示"
        // In style 0, msg is ignored.
        binding.tvContent.text = if (uiStyle == 0) getViewModel().getTipsContent() else msg
        binding.tvConfirm.text = if (uiStyle == 0) "去完善" else "确定"

        // The close button also runs the confirm listener, so for a non-zero style a caller sees
        // the same callback for close and confirm.
        binding.btnClose.setOnClickListener { view ->
            dismissWithoutStateLoss()
            onConfirmListener?.invoke()
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }

        binding.tvConfirm.setOnClickListener { view ->
            when(uiStyle){
                0 -> {
                    dismissWithoutStateLoss()
                    // The confirm listener is not called on this path.
                    getViewModel().checkPrerequisites(mContext)
                }
                else -> {
                    dismissWithoutStateLoss()
                    onConfirmListener?.invoke()
                }
            }
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }
    }


    override fun initData() {
        val win = dialog?.window
        win?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        win?.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

}
