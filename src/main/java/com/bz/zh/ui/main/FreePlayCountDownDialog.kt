/*
 * Shows a countdown dialog for a time-limited red packet. The arguments select the data source,
 * and the callback passed to create is kept as a field. initView picks limitVO and, only when it
 * is non-null, starts the countdown and wires both buttons. Both buttons lead to onCountDownEnd,
 * which cancels the countdown, posts limitVO on a LiveEventBus channel and dismisses. Only the
 * confirm path also opens WebActivity and runs the callback.
 */
package com.bz.zh.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogLimitRedPacketCountDowan2Binding
import com.bz.zh.extension.getFormattedString
import com.bz.zh.extension.orFalse
import com.bz.zh.extension.orZero
import com.bz.zh.ui.web.WebActivity
import com.bz.zh.vo.RPTimeLimitVO
import com.bz.zh.vo.RedPackageVO
import com.jeremyliao.liveeventbus.LiveEventBus

class FreePlayCountDownDialog :
    BaseDialogFragment<DialogLimitRedPacketCountDowan2Binding>(DialogLimitRedPacketCountDowan2Binding::inflate) {

    companion object Factory {

        /**
         * By default the flag is false and both VOs are null, so limitVO comes from redPackageVO
         * and ends up null unless one is given.
         */
        fun create(
            isClickFloatDialog: Boolean = false,
            limitRedPackage: RPTimeLimitVO? = null,
            redPackageVO: RedPackageVO? = null,
            callback: () -> Unit
        ) =
            FreePlayCountDownDialog().apply {
                val bundle = Bundle()
                bundle.putBoolean("isClickFloatDialog", isClickFloatDialog)
                bundle.putSerializable("limitRedPackage", limitRedPackage)
                bundle.putSerializable("redPackageVO", redPackageVO)
                arguments = bundle
                // The callback is stored on the instance, not in the bundle.
                this.callback = callback
            }

    }

    private var limitVO: RPTimeLimitVO? = null

    private var callback: (() -> Unit)? = null

    /**
     * Each tick writes the remaining seconds into limitVO.count_down, so the object posted here
     * carries the time left when the dialog closed.
     */
    private fun onCountDownEnd(flag: Boolean = false) {
        binding.countDownWidget.cancelCountdown()
        LiveEventBus.get<Any>("index_random_rp_float_show").post(limitVO)
        if (flag) {
            WebActivity.start(
                hostContext,
                hostContext.getFormattedString(R.string.platform_free_play_release)
            )
            callback?.invoke()
        }
        dismissWithoutStateLoss()
    }

    private val onConfirmClick = View.OnClickListener {
        onCountDownEnd(true)
    }

    private val onCancelClick = View.OnClickListener {
        onCountDownEnd()
    }

    override fun initView() {
        // orFalse treats missing arguments as false, which takes the else branch.
        limitVO = if (arguments?.getBoolean("isClickFloatDialog").orFalse()) {
            arguments?.getSerializable("limitRedPackage") as? RPTimeLimitVO
        } else {
            binding.nameText.visibility = View.GONE
            binding.countDownWidget.visibility = View.GONE
            (arguments?.getSerializable("redPackageVO") as? RedPackageVO)?.freePlayTimeVO
        }
        // When limitVO is null, no countdown starts and neither button gets a listener.
        limitVO?.let { vo ->
            binding.countDownWidget.startCountdown(limitVO?.count_down.orZero() * 1000L, {
                // Integer division truncates, so 45500 ms left stores 45.
                limitVO?.count_down = (it / 1000).toInt()
            }, {
                // When the timer runs out, the dialog dismisses directly, without posting to the
                // bus or calling the callback.
                dismissWithoutStateLoss()
            })

            binding.okButton.setOnClickListener(onConfirmClick)

            binding.cancelImage.setOnClickListener(onCancelClick)
        }

    }

    override fun initData() {
        // The dialog fills the width, is centred, and ignores taps outside it.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER)
        this.dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onDestroyView() {
        // Cancels the countdown before the view is destroyed so ticks stop.
        binding.countDownWidget.cancelCountdown()
        super.onDestroyView()
    }

    override fun getDialogTheme() = R.style.popup_dialog_style

}
