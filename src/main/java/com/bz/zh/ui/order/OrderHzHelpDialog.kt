/*
 * A centered dialog explaining owner assistance, with text and buttons chosen by promptType. Type
 * 1 shows wait and compensation minutes taken from the HzHelperInfoVO and an action row. Its
 * submit button dismisses the dialog and then runs the confirm callback. Types 2 to 4 show only a
 * single acknowledge button, and type 2 also shows the compensation minutes.
 */
package com.bz.zh.ui.order

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogOrderHzHelpBinding
import com.bz.zh.extension.formatMinutes
import com.bz.zh.vo.HzHelperInfoVO

class OrderHzHelpDialog : BaseDialogFragment<DialogOrderHzHelpBinding>(DialogOrderHzHelpBinding::inflate) {

    private var onConfirmCallback: (() -> Unit)? = null

    override fun getDialogTheme(): Int = R.style.popup_dialog_style

    companion object {
        fun newInstance(helperInfo: HzHelperInfoVO?, promptType: Int): OrderHzHelpDialog {
            return OrderHzHelpDialog().apply {
                arguments = Bundle().apply {
                    putSerializable("data", helperInfo)
                    putInt("style", promptType)
                }
            }
        }
    }

    override fun initView() {
        // If the key is missing, getInt gives 0; if there are no arguments, the value is null.
        // Neither matches a branch, so the layout's default text and visibility remain.
        val promptType = arguments?.getInt("style")
        // The safe cast yields null when the data is missing, and vo?. then passes null to
        // formatMinutes.
        val vo = arguments?.getSerializable("data") as? HzHelperInfoVO

        when (promptType) {
            1 -> {
                // Example: type 1 uses both configWaitTime and configFixTime. Type 2 uses only
                // configFixTime, and types 3 and 4 do not read vo at all.
                binding.tvMsg.text = "预计等待${vo?.configWaitTime.formatMinutes()}分钟，号主协助期间，订单将进入维护状态。异常处理完成后，将为您补偿${vo?.configFixTime.formatMinutes()}分钟"
                binding.llAction1.visibility = View.VISIBLE
                binding.btnKnow.visibility = View.GONE
                // A submit listener exists only for type 1. The dialog dismisses before the
                // callback runs.
                binding.btnSubmit.setOnClickListener { view ->
                    dismissWithoutStateLoss()
                    onConfirmCallback?.invoke()
                    ThinkingDataAutoTrackHelper.trackViewOnClick(view)
                }
            }
            2 -> {
                binding.tvMsg.text = "我们已通知号主尽快处理，处理期间不可登录。为保障您的权益，号主协助完成后，为您补偿${vo?.configFixTime.formatMinutes()}分钟的订单时长。"
                binding.btnKnow.visibility = View.VISIBLE
                binding.llAction1.visibility = View.GONE
            }
            3 -> {
                binding.tvMsg.text = "该账号已准备完成，可直接上号，若游戏过程中遇到账号问题可申请号主协助。"
                binding.btnKnow.visibility = View.VISIBLE
                binding.llAction1.visibility = View.GONE
            }
            4 -> {
                binding.tvMsg.text = "该账号支持极速上号，可直接上号，若游戏过程中遇到账号问题可申请号主协助。"
                binding.btnKnow.visibility = View.VISIBLE
                binding.llAction1.visibility = View.GONE
            }
        }

        // Cancel and acknowledge only dismiss and never run the confirm callback.
        binding.btnCancel.setOnClickListener { view ->
            dismissWithoutStateLoss()
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }
        binding.btnKnow.setOnClickListener { view ->
            dismissWithoutStateLoss()
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun initData() {
        dialog?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        // Touching outside does not close the dialog, so the user has to use one of its buttons.
        dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * The callback stays set until it is replaced and is only invoked by the type 1 submit button.
     */
    fun setOnConfirmCallback(mCallBack: (() -> Unit)) {
        onConfirmCallback = mCallBack
    }
}
