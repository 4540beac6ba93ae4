/*
 * Shows one timed red packet taken from the arguments bundle and runs a countdown over its
 * remaining seconds. On either button it posts the packet to the "index_random_rp_float_show"
 * LiveEventBus channel, then closes. The tick callback writes the remaining seconds back into the
 * same object, so the posted packet carries the time left rather than the starting value. If the
 * countdown runs out first, the dialog closes without posting anything. create puts the
 * "limitRedPackage" argument in place before initView reads it.
 */
package com.bz.zh.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogLimitRedPacketCountDowan1Binding
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.styleDecimalSize
import com.bz.zh.vo.RPTimeLimitVO
import com.jeremyliao.liveeventbus.LiveEventBus

class LimitRedPacketCountDownDialog :
    BaseDialogFragment<DialogLimitRedPacketCountDowan1Binding>(DialogLimitRedPacketCountDowan1Binding::inflate) {

    /**
     * Stays null when the argument is missing or is not an RPTimeLimitVO, so every use below is
     * null-safe.
     */
    private var countDownVO: RPTimeLimitVO? = null

    private fun postCountDownAndDismiss() {
        // Cancelling first stops later ticks from changing count_down after it has been posted.
        binding.countDownWidget.cancelCountdown()
        LiveEventBus.get<RPTimeLimitVO>("index_random_rp_float_show")
            .post(countDownVO)
        dismissWithoutStateLoss()
    }

    override fun initView() {
        arguments?.getSerializable("limitRedPackage")?.let {
            countDownVO = it as? RPTimeLimitVO
            binding.rewardItem.priceText.text = countDownVO?.money.styleDecimalSize(10)

            // A null, empty or "0" threshold all fall through to the no-threshold label; any other
            // value is shown inside the threshold text.
            if (!countDownVO?.use_threshold.isNullOrEmpty()) {
                if ("0" != countDownVO?.use_threshold) {
                    binding.rewardItem.useThresholdText.text = "满${countDownVO?.use_threshold}元可用"
                } else {
                    binding.rewardItem.useThresholdText.text = "无门槛红包"
                }
            } else {
                binding.rewardItem.useThresholdText.text = "无门槛红包"
            }

            binding.rewardItem.toUseText.visibility = View.GONE
            binding.rewardItem.outTimeText.text = "${countDownVO?.count_down}s"
        }

        binding.countDownWidget.startCountdown(
            (countDownVO?.count_down.intOrDefault()) * 1000L,
            {
                // 更新倒计时
                countDownVO?.count_down = (it / 1000).toInt()
            },
            {
                dismissWithoutStateLoss()
            }
        )

        binding.okButton.setOnClickListener {
            postCountDownAndDismiss()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.cancelImage.setOnClickListener {
            postCountDownAndDismiss()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun initData() {
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onDestroyView() {
        // Stops the timer so its callbacks no longer touch a binding that is being torn down.
        binding.countDownWidget.cancelCountdown()
        super.onDestroyView()
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    companion object {
        fun create(countDownVO: RPTimeLimitVO?): LimitRedPacketCountDownDialog {
            val bundle = Bundle()
            bundle.putSerializable("limitRedPackage", countDownVO)
            return LimitRedPacketCountDownDialog().apply { arguments = bundle }
        }
    }
}
