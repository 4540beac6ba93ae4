/*
 * Shows a loading dialog that cannot be dismissed by touching outside it while
 * WXQuickLoginVM.quickLogin runs for the orderId and gid given to newInstance. Two nine-minute
 * CountDownTimers drive the display. One moves a simulated progress bar every 2 s. The other
 * rotates the status text and the tip messages from the view model every 5 s. When the view model
 * reports that login finished, the bar jumps to 100%, a close event is posted on LiveEventBus and
 * the dialog dismisses.
 */
package com.bz.zh.ui.fastlogin

import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogWxQuickLoginBinding
import com.jeremyliao.liveeventbus.LiveEventBus

class WXQuickLoginDialog(
) :
    BaseDialogFragment<DialogWxQuickLoginBinding>(DialogWxQuickLoginBinding::inflate) {
    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    companion object {
        /**
         * initView reads both arguments with !!, so each one must be supplied here.
         */
        fun newInstance(orderId: String, gid: String): WXQuickLoginDialog {
            val args = Bundle().also {
                it.putString("orderId", orderId)
                it.putString("gid", gid)
            }
            return WXQuickLoginDialog().apply { arguments = args }
        }
    }

    private val viewModel: WXQuickLoginVM by viewModels()

    private var progress = 0
    private var countDownTimer: CountDownTimer? = null
    private var tipTimer: CountDownTimer? = null
    private val tips = arrayOf(
        "正在检测本地环境中...",
        "正在校验中...",
        "正在获取数据中...",
        "准备就绪，正在启动游戏..."
    )

    /**
     * Holds the latest tip list from the view model; while it is null, the tip timer leaves the
     * tip text unchanged.
     */
    private var messages: ArrayList<String>? = null
    override fun initView() {
        val orderId = arguments?.getString("orderId")
        val gid = arguments?.getString("gid")
        binding.tvStatus.text = tips[0]
        binding.tvTip.text = "若无法成功进入游戏大厅，可以结束游戏进程并重新点击启动游戏"
        viewModel.loginFinished().observe(viewLifecycleOwner) {
            countDownTimer?.cancel()
            binding.progressBar.progress = 100
            binding.tvPercent.text = "100%"
            LiveEventBus
                .get<Boolean>("auto_login_notification_close")
                .post(true)
            dismissWithoutStateLoss()
        }
        viewModel.tipMessages().observe(viewLifecycleOwner) {
            messages = it
        }
        var timeIndex = 0 // 时间下标
        var advertisementIndex = 0// 广告下标
        countDownTimer =
            object : CountDownTimer(540000, 2000) {
                override fun onFinish() {
                    dismissWithoutStateLoss()
                }

                override fun onTick(millisUntilFinished: Long) {
                    if (isBindingNull()) return
                    // Each tick adds 1 to 5, and the timer stops at the first value above 95, so
                    // the bar ends between 96 and 100; for example, 94 + 4 = 98 stops it.
                    progress += (1..5).random()
                    binding.progressBar.progress = progress
                    binding.tvPercent.text = "$progress%"
                    if (progress > 95) {
                        // After this cancel, this timer's onFinish never runs, so the dialog
                        // closes when login finishes or when the tip timer's onFinish runs.
                        countDownTimer?.cancel()
                    }
                }
            }.start()
        tipTimer =
            object : CountDownTimer(540000, 5000) {
                override fun onFinish() {
                    dismissWithoutStateLoss()
                }

                override fun onTick(millisUntilFinished: Long) {
                    // The index is incremented before use and reset after the last tip, so ticks
                    // show tips 1, 2, 3, 1 and so on; tips[0] appears only as the starting text.
                    timeIndex++
                    binding.tvStatus.text = tips[timeIndex]
                    if (timeIndex == tips.size - 1) {
                        timeIndex = 0
                    }

                    // Tips follow the same pattern: with three messages, ticks show messages 1, 2,
                    // 1, 2. An empty list, or an index past the end, resets the index and keeps
                    // the current text.
                    advertisementIndex++
                    val messages = messages ?: return
                    if (messages.size <= 0 || advertisementIndex > messages.size - 1) {
                        advertisementIndex = 0
                        return
                    }
                    binding.tvTip.text = messages[advertisementIndex]
                    if (advertisementIndex == messages.size - 1) {
                        advertisementIndex = 0
                    }
                }
            }.start()
        viewModel.quickLogin(
            getHostContext(),
            getUserToken(), orderId!!, gid!!
        )
    }

    override fun initData() {
        dialog?.window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.CENTER)
        }
        dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Cancels both timers so that no tick or onFinish dismissal runs after the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        tipTimer?.cancel()
        super.onDestroy()
    }
}
