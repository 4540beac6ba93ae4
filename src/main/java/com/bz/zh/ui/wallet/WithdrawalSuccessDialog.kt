/*
 * Shows the result of a withdrawal request (account, amount, fee) plus a notice built from the
 * hours and withDrawFee values, all read from the arguments that newInstance packs. The confirm
 * button dismisses the dialog and runs the optional listener. Only outside taps are blocked, so
 * the back key can still close it without running the listener.
 */
package com.bz.zh.ui.wallet

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogWithdrawalSuccessBinding
import com.bz.zh.vo.WithdrawalResultVO

class WithdrawalSuccessDialog :
    BaseDialogFragment<DialogWithdrawalSuccessBinding>(DialogWithdrawalSuccessBinding::inflate) {

    companion object {
        fun newInstance(vo: WithdrawalResultVO, hours: Int, isQuick: Boolean, msg: String?) =
            WithdrawalSuccessDialog().apply {
                arguments = Bundle().apply {
                    putSerializable("data", vo)
                    putInt("hours", hours)
                    putBoolean("is_quick", isQuick)
                    putString("msg", msg)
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
        // Casting to the non-null type throws if "data" is missing.
        val item = arguments?.getSerializable("data") as WithdrawalResultVO
        // The default of 72 applies only when the key is absent. newInstance always writes it.
        val hours = arguments?.getInt("hours",72)
        val isQuick = arguments?.getBoolean("is_quick",false) as Boolean
        val msg = arguments?.getString("msg","") as String

        binding.tvAccount.text = item.cn
        binding.tvMoney.text = item.money
        binding.tvFee.text = item.fee
        // The quick tip keeps its layout text unless this is a quick withdrawal and msg is
        // non-empty.
        if(isQuick){
            if(msg.isNotEmpty()){
                binding.tvQuickTip.text = msg
            }
        }
        // withDrawFee is asserted non-null here, so a result object without it throws while the
        // view is built. hours is inserted into the text twice.
        binding.tvNotice.text =
            "1.提现金额申请成功，在平台操作完成提现操作以后，工作人员会在72小时内提现到账。（为什么要${hours}小时内到账，因为平台的开放性." +
                    "用户租用账户用来排位，喊话广告，逃跑恶意行为等，给号主" +
                    "${hours}小时作为追责时间）暂时只支持支付宝，${item.withDrawFee!!}手续费；"
        binding.btnConfirm.setOnClickListener { view ->
            dismissWithoutStateLoss()
            onConfirmListener?.invoke()
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }
    }


    override fun initData() {
        val win = dialog?.window
        win?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        win?.setGravity(Gravity.CENTER)
        // Back-key cancel is left enabled, unlike the other wallet dialogs.
        dialog?.setCanceledOnTouchOutside(false)
    }

}
