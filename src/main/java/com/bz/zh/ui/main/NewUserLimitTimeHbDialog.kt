/*
 * Shows a limited-time red-packet offer from the NewUserLimitHbVO that Factory.create stores under
 * "limitHb", and lets the user claim it through HomeTabVM. initView reads the VO back, fills the
 * texts, starts the countdown and observes the claim result. The action button's text also serves
 * as state: a tap while it reads "立即领取" sends the claim request, and any other text closes the
 * dialog.
 */
package com.bz.zh.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogNewUserLimitTimeHbBinding
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.vo.LimitTimeHbReceiveVO
import com.bz.zh.vo.NewUserLimitHbVO
import com.jeremyliao.liveeventbus.LiveEventBus

class NewUserLimitTimeHbDialog :
    BaseDialogFragment<DialogNewUserLimitTimeHbBinding>(DialogNewUserLimitTimeHbBinding::inflate) {

    /**
     * viewModels() scopes this HomeTabVM to the dialog itself, so the claim call and the observed
     * LiveData share one instance.
     */
    private val viewModel: HomeTabVM by viewModels()

    private var limitHb: NewUserLimitHbVO? = null

    override fun initView() {
        arguments?.getSerializable("limitHb")?.let {
            // A missing or differently typed argument leaves limitHb null, and both blocks below
            // are then skipped, so the layout keeps its default texts and no countdown starts.
            limitHb = it as? NewUserLimitHbVO
        }

        limitHb?.popWindowBean?.apply {
            binding.dialogTitle.text = pop_window_title
            binding.dialogSubtitle.text = pop_window_subtitle
        }
        limitHb?.limitTimeHbBean?.apply {
            binding.hbMoney.text = money
            binding.hbTitle.text = red_packet_title
            binding.hbSubtitle.text = packet_name
            // two-hour countdown; the dialog closes when it runs out
            binding.countDownWidget.startCountdown(2 * 60 * 60 * 1000L, {}) {
                dismissWithoutStateLoss()
            }
        }

        binding.closeImage.setOnClickListener(this@NewUserLimitTimeHbDialog::onCloseClick)
        binding.receiveText.setOnClickListener(this@NewUserLimitTimeHbDialog::onActionClick)

        // Observing with viewLifecycleOwner stops result delivery once the dialog's view is
        // destroyed.
        viewModel.getLimitTimeHbReceive().observe(viewLifecycleOwner, this@NewUserLimitTimeHbDialog::onReceiveResult)
    }

    override fun initData() {
        val window = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(false)
    }

    private fun onCloseClick(view: View) {
        binding.countDownWidget.cancelCountdown()
        dismissWithoutStateLoss()
    }

    private fun onActionClick(view: View) {
        // After a successful claim, onReceiveResult changes this label to "去使用", so the next tap
        // takes the else branch and just closes the dialog.
        if (binding.receiveText.text == "立即领取") {
            viewModel.receiveNewUserLimitTimeHb()
            AnalyticsTracker.track("activity_click", hashMapOf(
                "#title" to "示例应用-首页",
                "activity_name" to "特权红包",
                "activity_id" to 165,
                "activity_exposure_type" to "弹窗",
                "click_part" to "立即领取",
            ))
        } else {
            binding.countDownWidget.cancelCountdown()
            dismissWithoutStateLoss()
        }
    }

    private fun onReceiveResult(resultVO: LimitTimeHbReceiveVO?) {
        if (resultVO != null) {
            // The home refresh is posted for any non-null result, even a refused or failed claim.
            LiveEventBus.get<Boolean>("update_home_data").post(true)
            // The dialog stays open only when both flags are true. Otherwise it closes, as it also
            // does for a null result.
            if (resultVO.allow_receive_hb && resultVO.receive_success) {
                binding.receiveText.text = "去使用"
            } else {
                binding.countDownWidget.cancelCountdown()
                dismissWithoutStateLoss()
            }
        } else {
            binding.countDownWidget.cancelCountdown()
            dismissWithoutStateLoss()
        }
    }

    override fun getDialogTheme(): Int = R.style.popup_dialog_style

    companion object Factory {
        fun create(vo: NewUserLimitHbVO?): NewUserLimitTimeHbDialog =
            NewUserLimitTimeHbDialog().apply {
                arguments = Bundle().apply {
                    putSerializable("limitHb", vo)
                }
            }
    }
}
