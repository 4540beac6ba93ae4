/*
 * Account appeal screen: it reads the payment order number, real name and ID card number, and
 * requires each to be non-empty. It then submits them through AccountAppealVM while a loading
 * state shows. On success it opens SaveAccountPwdActivity with the result and the entered values,
 * then closes.
 */
package com.bz.zh.ui.personinfo

import android.content.Intent
import androidx.activity.viewModels
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityAccountAppealBinding
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.showToast
import com.bz.zh.ui.login.SaveAccountPwdActivity

/**
 * 账号申诉页面
 */
class AccountAppealActivity : BaseAppCompatActivity<ActivityAccountAppealBinding>(ActivityAccountAppealBinding::inflate) {

    val vm: AccountAppealVM by viewModels()

    override fun initView() {
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener { finish() }

        // 提交申诉
        binding.tvAppeal.clickWithTrigger {
            // Values are trimmed, so a field holding only spaces counts as empty below.
            val orderNo = binding.etOrderNo.text.toString().trim()
            val name = binding.etName.text.toString().trim()
            val cardId = binding.etCardId.text.toString().trim()
            // The checks run in a fixed order, and only the first missing field is reported before
            // returning.
            if (orderNo.isEmpty()) {
                showToast("请填写支付订单号")
                return@clickWithTrigger
            }
            if (name.isEmpty()) {
                showToast("请填写真实姓名")
                return@clickWithTrigger
            }
            if (cardId.isEmpty()) {
                showToast("请填写身份证号")
                return@clickWithTrigger
            }
            loadingState.postValue(true)
            // The argument order (orderNo, cardId, name) matches submitAppeal(orderNo, idCard,
            // idName), and isReset is fixed at 0. Each click registers a new observer tied to this
            // activity's lifecycle.
            vm.submitAppeal(orderNo, cardId, name, 0).observe(this) {
                // The loading state is cleared before the result is checked, so it turns off on
                // both success and failure.
                loadingState.postValue(false)
                if (it.isSuccess()) {
                    val intent = Intent(this, SaveAccountPwdActivity::class.java)
                    intent.putExtra("title", "账号申诉")
                    intent.putExtra("appeal", it.data)
                    intent.putExtra("order_no", orderNo)
                    intent.putExtra("id_name", name)
                    intent.putExtra("id_card", cardId)
                    startActivity(intent)
                    // Finishing here means going back from the next screen does not return to this
                    // form.
                    finish()
                } else {
                    showToast(it.message)
                }
            }
        }
    }
}
