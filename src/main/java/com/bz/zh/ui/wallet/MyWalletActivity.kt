/*
 * Wallet screen that shows the live balance, the cached frozen balance, the monthly withdrawal
 * count and a feedback hint. Taps lead to the refund, money-detail, recharge, withdrawal and
 * customer-service screens. The balance comes from MyWalletVM, and onResume asks it to reload, so
 * every return to the screen fetches it again. Taps on tv_recharge, tv_withdrawal, text_dy_money
 * and tv_feedback are dispatched by view id in onLazyClick, while the title bar and tvAmount use
 * direct listeners.
 */
package com.bz.zh.ui.wallet

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Html
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityMyWalletBinding
import com.bz.zh.extension.LazyClickListener
import com.bz.zh.extension.applyStatusBarTopPadding
import com.bz.zh.extension.appCache
import com.bz.zh.extension.appCache
import com.bz.zh.extension.userCache
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.getFormattedString
import com.bz.zh.ui.web.CustomerServiceActivity

class MyWalletActivity : BaseAppCompatActivity<ActivityMyWalletBinding>(ActivityMyWalletBinding::inflate), LazyClickListener {

    private val viewModel by viewModels<MyWalletVM>()

    override fun initEvent() {
        binding.titleBar.apply {
            setOnLeftClickListener {
                finish()
            }
            setOnRightClickListener {
                startActivity(Intent(this@MyWalletActivity, MyRefundDetailActivity::class.java))
            }
        }
        // 资金明细
        binding.tvAmount.setOnClickListener {
            startActivity(Intent(this, MyMoneyDetailActivity::class.java).putExtra("type", 0))
        }
    }

    override fun initView() {
        // 钱包提现问题
        val tip = getFormattedString(this, R.string.wallet_question_hint)
        val linkTextColor = getColorValue(this, R.color.color_df_wallet_question)
        val linkUrl = getFormattedString(this, R.string.wallet_question_feedback)
        // The feedback text is wrapped in a font tag so Html.fromHtml renders it in the link color
        // after the hint. It holds no real link: taps on it are handled by the tv_feedback case in
        // onLazyClick.
        val linkText = "<font color=$linkTextColor>$linkUrl</font>"
        binding.tvFeedback.text = Html.fromHtml(tip + linkText)

        // Frozen balance and withdrawal count come from the user cache as the sign-in stored them;
        // this screen does not refresh them. The defaults apply when no value is cached.
        val dyMoney = userCache.getValue("user_dj_money", "0.00")
        binding.textDyMoney.text = "冻结余额：$dyMoney"

        val withdrawalNum = userCache.getValue("withdrawal_num", 0)
        binding.textWithdrawalNum.text = "当月还可提现 $withdrawalNum 次"

        binding.titleBar.applyStatusBarTopPadding(this)
    }

    /**
     * Ignores the light and showActionBlack arguments and always passes true for both, keeping
     * only the caller's color.
     */
    override fun applyStatusBar(light: Boolean, showActionBlack: Boolean, color: Int) {
        super.applyStatusBar(true, true, color)
    }

    override fun onLazyClick(v: View?) {
        when (v?.id) {
            R.id.tv_recharge -> {
                startActivity(Intent(this, NewRechargeActivity::class.java))
            }
            R.id.tv_withdrawal -> {
                startActivity(Intent(this, WithdrawalActivity::class.java))
            }

            R.id.text_dy_money -> {
                val dialogFragment = WalletDYMoneyHintDialog.newInstance()
                dialogFragment.showDialog(supportFragmentManager) // 显示对话框
            }

            R.id.tv_feedback -> {
                startActivity(Intent(this, CustomerServiceActivity::class.java))
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // 设置观察者
        viewModel.balance.observe(this, Observer { balance ->
            binding.tvAmount.text = balance
        })

        // 触发刷新
        viewModel.loadUserBalance(userToken)

        // Checked on every resume, so a change to the switch takes effect on return. The recharge
        // button stays visible unless the app cache holds false, and a missing key counts as
        // visible.
        if (appCache.getBoolean("app_recharge_switch", true)) {
            binding.tvRecharge.visibility = View.VISIBLE
        } else {
            binding.tvRecharge.visibility = View.GONE
        }
    }
}
