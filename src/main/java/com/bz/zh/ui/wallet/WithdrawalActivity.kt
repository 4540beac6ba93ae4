package com.bz.zh.ui.wallet

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityWithdrawalBinding
import com.bz.zh.extension.doubleOrZero
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.showToast
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.extension.userCache
import com.bz.zh.vo.WithdrawalTypeVO

/**
 * 提现到支付宝. Pay password, real name, phone and Alipay must all be set first (WithdrawalVM);
 * a quick withdrawal is offered when the server switches it on.
 */
class WithdrawalActivity :
    BaseAppCompatActivity<ActivityWithdrawalBinding>(ActivityWithdrawalBinding::inflate) {

    private val vm: WithdrawalVM by viewModels()
    private var typeVO: WithdrawalTypeVO? = null

    override fun initView() {
        binding.titleBar.setTitle("提现")
        binding.titleBar.rightView.text = "提现记录"
        // The cached account is also what gets sent, because the request reads this text view.
        binding.zfbAccountText.text = userCache.getString("user_alipay_account")
        vm.getWithdrawalTypes(userToken).observe(this) { response ->
            if (!response.isSuccess) {
                showToast(response.message)
                return@observe
            }
            val vo = response.data ?: return@observe
            typeVO = vo
            binding.canWithdrawalText.text = "可提现金额：${vo.money.stringOrDefault("0.00")}元"
            binding.quickDoLayout.visibility = if (vo.quickSwitch == 1) View.VISIBLE else View.GONE
            binding.hintHelpText.text = vo.quickTip
            // A limit message blocks the page. Its only button closes the activity.
            if (!vo.limitMsg.isNullOrEmpty()) {
                WithdrawalLimitDialog.newInstance(vo.limitMsg)
                    .apply { setOnConfirmListener { finish() } }
                    .showDialog(supportFragmentManager)
            }
        }
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener { finish() }
        binding.titleBar.setOnRightClickListener {
            startActivity(Intent(this, MyMoneyDetailActivity::class.java).putExtra("type", 1))
        }
        binding.clearButton.setOnClickListener { binding.moneyInput.setText("") }
        binding.allWithdrawalText.setOnClickListener {
            // Fills in the balance text exactly as the server sent it.
            binding.moneyInput.setText(typeVO?.money.stringOrDefault())
        }
        binding.hintHelpText.setOnClickListener {
            WithdrawalHintDialog.newInstance(typeVO?.quickTip.stringOrDefault(), 1)
                .showDialog(supportFragmentManager)
        }
        binding.withdrawalButton.setOnClickListener { onWithdrawalClick() }
    }

    /**
     * The cache must hold a Boolean under the first two keys and a String under the last two, or
     * the casts throw.
     */
    private fun hasPrerequisites(): Boolean =
        userCache.getValue("user_has_pay_password", false) as Boolean &&
            userCache.getValue("user_verify", false) as Boolean &&
            (userCache.getValue("user_phone", "") as String).isNotEmpty() &&
            (userCache.getValue("user_alipay_account", "") as String).isNotEmpty()

    private fun onWithdrawalClick() {
        // Missing pay password, real name, phone or Alipay: the hint dialog leads to the first one.
        if (!hasPrerequisites()) {
            WithdrawalHintDialog.newInstance("", 0).showDialog(supportFragmentManager)
            return
        }
        // The trimmed text, not the parsed number, is sent as money, so "50.00" reaches the server
        // as typed.
        val money = binding.moneyInput.text.toString().trim()
        val amount = money.doubleOrZero()
        if (amount <= 0.0) {
            showToast("请输入提现金额")
            return
        }
        // Checked against the balance from the types request. With a balance of "100.00", 100.5 is
        // refused and 100 passes.
        if (amount > typeVO?.money.doubleOrZero()) {
            showToast("提现金额不能大于可提现金额")
            return
        }
        // Quick needs the option shown (quickSwitch 1) and the switch on; type 2 is quick and 1 is
        // normal.
        val isQuick = binding.quickDoLayout.visibility == View.VISIBLE && binding.quickSwitch.isChecked
        val params = hashMapOf<String, Any>(
            "token" to userToken,
            "money" to money,
            "account" to binding.zfbAccountText.text.toString(),
            "type" to if (isQuick) 2 else 1
        )
        // 72 is the default given to intOrDefault, for quick and normal hours alike.
        val hours = if (isQuick) typeVO?.quickHours.intOrDefault(72) else typeVO?.hours.intOrDefault(72)
        vm.doWithdrawal(this, params, hours, isQuick)
    }
}
