/*
 * Shows a repair-in-progress dialog that polls the server for a quick-start repair result, then
 * switches to a success, failure or timeout layout. initView reads the QQAutoLoginVO argument,
 * starts a cosmetic progress timer and a coroutine that polls repairVM every 5 seconds. Each final
 * poll result goes through showResult, which stops the timer and swaps the visible layouts. The
 * buttons then close the dialog, open customer service, hide the dialog or pass the VO to
 * AutoLoginDialog. Instances must come from FACTORY.create so the "data" argument exists.
 */
package com.bz.zh.ui.fastlogin

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogQuickLoginRepairBinding
import com.bz.zh.extension.showToast
import com.bz.zh.ui.order.RepairVM
import com.bz.zh.ui.web.CustomerServiceActivity
import com.bz.zh.vo.QQAutoLoginVO
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class QuickStartRepairDialog : BaseDialogFragment<DialogQuickLoginRepairBinding>(DialogQuickLoginRepairBinding::inflate), View.OnClickListener {

    /**
     * Set in initView from the "data" argument, and read again by the launch-game button.
     */
    private lateinit var qqAutoLoginVO: QQAutoLoginVO

    // 进度
    private var progress = 0

    /**
     * A 20 s countdown ticking every 1.5 s that only animates the bar; it is lazy, so its first
     * use in initView creates and starts it.
     */
    private val timer: CountDownTimer  by lazy {
        object : CountDownTimer(1000 * 20, 1500) {
            override fun onTick(millisUntilFinished: Long) {
                // Ticks may still arrive after the view binding is gone, so they are skipped.
                if (isBindingNull()) {
                    return
                }
                // Adds a random 5 to 9 per tick, so at least eleven ticks are needed to pass 90
                // (eleven at 9 gives 99, ten gives only 90).
                progress += (5..9).random(Random)
                binding.circleProgressBar.value = progress.toFloat()
                // Cancelling here stops onFinish from running, so the bar holds just above 90
                // until a result arrives.
                if (progress > 90) {
                    timer.cancel()
                }
            }
            override fun onFinish() {
                // Reached only if progress never passed 90 and no result cancelled the timer;
                // dismissal destroys the view, which also ends the polling coroutine tied to
                // viewLifecycleOwner.
                dismissWithoutStateLoss()
            }
        }
    }

    private val repairVM: RepairVM by viewModels()

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    override fun initView() {
        // Throws if the dialog was not built with create(), which is the only place that puts
        // "data".
        qqAutoLoginVO = arguments?.getParcelable("data")!!
        // 提示内容，可点击
        binding.repairTipText.setOnClickListener(this)
        // 隐藏弹窗
        binding.hideDialogText.setOnClickListener(this)
        // 关闭 - 修复失败页面
        binding.failCloseText.setOnClickListener(this)
        // 关闭 - 修复成功页面
        binding.successCloseText.setOnClickListener(this)
        // 关闭 - 修复超时页面
        binding.timeoutCloseText.setOnClickListener(this)

        // 联系客服
        binding.failKfText.setOnClickListener(this)
        // 启动游戏
        binding.launchGameText.setOnClickListener(this)
        // 雷达层
        binding.radarLayout.apply {
            setDuration(2000)
            setCount(4)
            setColor(Color.parseColor("#FF949F"))
            setUseRing(true)
        }

        timer.start()

        // 循环请求后台
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // Up to 60 polls 5 s apart, about five minutes in all.
            var index = 0
            while (index < 60) {
                delay(1000 * 5)
                // On the last pass it shows the timeout toast but the failure layout (code 2);
                // cancel() only marks the scope cancelled, so the loop stops at the next
                // suspension, the await below.
                if (index == 59) {
                    showToast("修复超时，建议您稍后重新启动游戏。")
                    showResult(false, 2)
                    this.cancel()
                }
                // Runs the request on IO and resumes on Main, so showResult touches views on the
                // main thread.
                val repairResultResponseBody = async(Dispatchers.IO) {
                    repairVM.getQuickStartRepairResult(userToken, qqAutoLoginVO.orderid!!,0)
                }.await()
                when (repairResultResponseBody.status) {
                    // Status 1 is success, 2 is failure, and 3 means still repairing, so polling
                    // continues.
                    1 -> { showResult(true, 1); this.cancel() }
                    2 -> { showResult(false, 2); this.cancel() }
                    3 -> { }
                    else -> {
                        // 其他返回，停止轮询并显示失败
                        this.cancel();
                        // This still runs after cancel() because there is no suspension point in
                        // between.
                        showToast("修复失败，请联系客服进行反馈")
                        showResult(false, 2)
                    }
                }
                index++
            }
        }


    }

    override fun initData() {
        dialog?.window?.apply {
            // Full width with wrapped height, centered on screen.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        // Outside taps and the back key cannot close it, so only the buttons can.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }


    /**
     * 显示修复任务情况
     * - show = true 表示修复成功
     */
    fun showResult(show: Boolean, repairResult: Int) {
        // With the host activity gone or finishing, only the timer is stopped and no views are
        // touched.
        if (activity == null || activity?.isFinishing!!) {
            timer.cancel()
            return
        }
        // Brings the dialog back if the user hid it with tv_hide_dialog, so the result is seen.
        dialog?.show()
        timer.cancel()
        // Only success fills the bar; a failure leaves it where the timer stopped.
        if (show) {
            binding.circleProgressBar.value = 100f
        }
        // Each branch hides the hide button and the progress layout and shows exactly one of the
        // three result areas.
        when(repairResult) {
            1 -> {
                // 修复成功
                binding.titleText.text = "修复成功"
                binding.repairTipText.visibility = View.VISIBLE
                binding.repairTipText.text = "请点击‘启动游戏’进行登录"
                binding.repairingLayout.visibility = View.GONE
                binding.repairResultIcon.visibility = View.VISIBLE
                binding.repairResultIcon.setImageResource(R.drawable.icon_repair_success)

                binding.hideDialogText.visibility = View.GONE
                binding.resultSuccessLayout.visibility = View.VISIBLE
                binding.resultFailLayout.visibility = View.GONE
                binding.timeoutCloseText.visibility = View.GONE
            }
            2 -> {
                // 修复失败
                binding.titleText.text = "修复未成功"
                binding.repairTipText.visibility = View.VISIBLE
                binding.repairTipText.text = "修复未成功，请反馈客服处理。"
                binding.repairingLayout.visibility = View.GONE
                binding.repairResultIcon.visibility = View.VISIBLE
                binding.repairResultIcon.setImageResource(R.drawable.icon_repair_fail)

                binding.hideDialogText.visibility = View.GONE
                binding.resultSuccessLayout.visibility = View.GONE
                binding.resultFailLayout.visibility = View.VISIBLE
                binding.timeoutCloseText.visibility = View.GONE

            }
            3 -> {
                // 修复超时
                binding.titleText.text = "修复超时"
                binding.repairTipText.visibility = View.VISIBLE
                binding.repairTipText.text = "修复超时，建议您稍后重新启动游戏。"
                binding.repairingLayout.visibility = View.GONE
                binding.repairResultIcon.visibility = View.VISIBLE
                binding.repairResultIcon.setImageResource(R.drawable.icon_repair_timeout)

                binding.hideDialogText.visibility = View.GONE
                binding.resultSuccessLayout.visibility = View.GONE
                binding.resultFailLayout.visibility = View.GONE
                binding.timeoutCloseText.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Every close button dismisses, which also ends polling through the view lifecycle.
            R.id.tv_fail_close, R.id.tv_success_close, R.id.tv_timeout_close -> {
                // 关闭按钮
                dismiss()
            }
            R.id.tv_fail_kf -> {
                // 联系客服按钮
                val intent = Intent(hostContext, CustomerServiceActivity::class.java)
                startActivity(intent)
            }
            // hide() keeps the fragment and its polling alive, unlike dismiss().
            R.id.tv_hide_dialog -> {
                // 隐藏弹窗
                dialog?.hide()
            }
            // Hands the same VO to AutoLoginDialog as a child dialog when it carries package info.
            R.id.tv_launch_game -> {
                // 启动游戏
                if (qqAutoLoginVO.gameInfo != null && qqAutoLoginVO.gameInfo?.game_package_info != null) {
                    // 自动登录
                    AutoLoginDialog.FACTORY.newInstance(qqAutoLoginVO).showDialog(childFragmentManager)
                } else {
                    showToast("启动失败，修复游戏参数错误")
                }
            }
        }
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    override fun onPause() {
        // The radar animation runs only while the dialog is resumed.
        binding.radarLayout.stop()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding.radarLayout.start()
    }

    override fun onDestroy() {
        // 取消倒计时
        timer.cancel()
        super.onDestroy()
    }

    companion object FACTORY {
        /**
         * Wraps the VO under the "data" key that initView requires.
         */
        fun create(qqAutoLoginVO: QQAutoLoginVO): QuickStartRepairDialog {
            val bundle = Bundle().apply {
                putParcelable("data", qqAutoLoginVO)
            }
            return QuickStartRepairDialog().apply {
                arguments = bundle
            }
        }
    }
}
