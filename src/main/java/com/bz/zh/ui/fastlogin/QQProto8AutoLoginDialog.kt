/*
 * Shows a centered progress dialog while the view model runs a login built from a parcelled
 * QQAutoLoginVO and a flag. initView reads the arguments, observes the view model's success and
 * message streams, starts a 30-second simulated progress timer, then starts the login. Either
 * stream ends in finishLogin, which disconnects, fills the bar and dismisses. The timer can also
 * dismiss the dialog by itself.
 */
package com.bz.zh.ui.fastlogin

import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.viewModels
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogQqProto8AutoLoginBinding
import com.bz.zh.extension.showToast
import com.bz.zh.vo.QQAutoLoginVO
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlin.random.Random

class QQProto8AutoLoginDialog :
    BaseDialogFragment<DialogQqProto8AutoLoginBinding>(DialogQqProto8AutoLoginBinding::inflate) {

    companion object {
        /**
         * The argument keys must match the ones initView reads back.
         */
        fun newInstance(qqAutoLoginVO: QQAutoLoginVO, isFromHmPlan: Boolean): QQProto8AutoLoginDialog {
            val bundle = Bundle()
            bundle.putParcelable("qq_auto_login_vo", qqAutoLoginVO)
            bundle.putBoolean("isFromHmPlan", isFromHmPlan)
            val fragment = QQProto8AutoLoginDialog()
            fragment.arguments = bundle
            return fragment
        }
    }

    private val viewModel by viewModels<QQProto8AutoLoginVM>()

    // 设置进度计时器
    private lateinit var remindDownTimer: CountDownTimer

    private var progress: Int = 0

    private val messages = arrayOf(
        "启动游戏最多需要30秒，请勿退出本页面...",
        "游戏启动中，请稍候...",
    )

    private fun startProgressTimer() {
        binding.tvMessage.text = messages.first()
        progress = 0
        binding.progressBar.progress = 0
        // Ticks every 2 s for 30 s, and each tick adds a random 1–10, so the bar is simulated. For
        // example, steps of 8, 10 and 5 give 23 after three ticks.
        remindDownTimer = object : CountDownTimer(30000, 2000) {
            override fun onTick(millisUntilFinished: Long) {
                if (isBindingNull()) {
                    return
                }
                progress += (1..10).random()
                binding.progressBar.progress = progress
                binding.tvMessage.text = messages[Random.nextInt(messages.size)]
                // Past 90, cancel() stops the timer without calling onFinish, so the dialog stays
                // open until finishLogin. If the bar never passes 90, onFinish dismisses the
                // dialog after 30 s.
                if (progress > 90) {
                    cancel()
                }
            }

            override fun onFinish() {
                dismissWithoutStateLoss()
            }
        }
        remindDownTimer.start()
    }

    /**
     * Needs startProgressTimer to have run first, since the timer is lateinit.
     */
    private fun stopProgressTimer() {
        binding.progressBar.progress = 100
        remindDownTimer.cancel()
    }

    /**
     * The success stream passes its own Boolean through, while the message path always sends true.
     */
    private fun finishLogin(notifyClose: Boolean) {
        if (notifyClose) LiveEventBus.get<Boolean>("auto_login_notification_close").post(true)
        viewModel.proto?.disconnect()
        stopProgressTimer()
        dismissWithoutStateLoss()
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    override fun initView() {
        val qqAutoLoginVO = arguments?.getParcelable<QQAutoLoginVO>("qq_auto_login_vo")
        val isFromHmPlan = arguments?.getBoolean("isFromHmPlan", false)
        // Both values are only null when arguments are missing, so the dialog must be built with
        // newInstance.
        viewModel.init(qqAutoLoginVO!!, isFromHmPlan!!)
        viewModel.successLiveData.observe(viewLifecycleOwner) {
            finishLogin(it)
        }
        viewModel.messageLiveData.observe(viewLifecycleOwner) {
            showToast(it)
            // Any message is treated as a failure: it is shown as a toast and the dialog closes
            // with the close event posted.
            finishLogin(true)
        }
        startProgressTimer()
        viewModel.gotoProtoLogin()
    }

    override fun initData() {
        dialog?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        // With outside touches ignored, the dialog closes only through finishLogin or the timer.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onDestroy() {
        // Stops pending ticks after the dialog is destroyed.
        remindDownTimer.cancel()
        super.onDestroy()
    }
}
