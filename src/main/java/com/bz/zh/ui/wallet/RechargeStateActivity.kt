/*
 * Shows the result of a recharge from the "status" and "msg" launch extras by switching between an
 * error panel, an advert panel and a card panel. Status -2 also starts a six-second countdown that
 * closes the screen. The buttons either return to the wallet screen or post a retry event and
 * close this screen. onDestroy cancels the timer.
 */
package com.bz.zh.ui.wallet

import android.content.Intent
import android.os.CountDownTimer
import android.view.View

import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper

import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityRechargeStateBinding
import com.bz.zh.extension.activityIntArg
import com.bz.zh.extension.activityStringArg
import com.jeremyliao.liveeventbus.LiveEventBus

class RechargeStateActivity : BaseAppCompatActivity<ActivityRechargeStateBinding>(
    ActivityRechargeStateBinding::inflate) {

    private val status: Int by activityIntArg("status")
    private val msg: String? by activityStringArg("msg")

    var countDownTimer: CountDownTimer? = null

    override fun initView() {
        // Ticks each second for 6000 ms. Integer division shows whole seconds left, for example
        // 4500 ms shows "4s". onFinish closes the screen.
        countDownTimer = object : CountDownTimer(6000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.tvTimer.text = "页面自动跳转中..." + millisUntilFinished / 1000 + "s"
            }

            override fun onFinish() {
                finish()
            }
        }

        // A status outside -2, -1, 0 and 1 matches no branch, so all three panels keep their
        // layout visibility.
        when (status) {
            -1, 0 -> {
                binding.llAdvert.visibility = View.GONE
                binding.llCard.visibility = View.GONE
                binding.llError.visibility = View.VISIBLE
                binding.tvErrorTips.text = msg
            }
            1 -> {
                binding.llAdvert.visibility = View.VISIBLE
                binding.llCard.visibility = View.GONE
                binding.llError.visibility = View.GONE
            }
            -2 -> {
                binding.llAdvert.visibility = View.GONE
                binding.llCard.visibility = View.VISIBLE
                binding.llError.visibility = View.GONE
                // Only this branch starts the timer, so only the card panel closes by itself.
                countDownTimer?.start()
            }
        }
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener {
            finish()
        }
        binding.tvToWallet.setOnClickListener {
            val intent = Intent(this, MyWalletActivity::class.java)
            // CLEAR_TOP removes the activities above an existing wallet screen in the back stack
            // instead of stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.tvRetry.setOnClickListener {
            // Any subscriber on this channel receives the empty-string event before this screen
            // finishes.
            LiveEventBus.get<String>("retry_rechrrge").post("")
            finish()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps a pending onFinish from running after the activity is destroyed.
        countDownTimer?.cancel()
    }
}
