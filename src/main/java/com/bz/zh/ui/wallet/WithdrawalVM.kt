/*
 * Gates and performs wallet withdrawals. The same four cached user flags (pay password, real-name
 * verification, phone, Alipay account) drive two things: a redirect to the first missing setup
 * screen, and a prompt sentence listing every missing step. Withdrawal types come straight from
 * the service as LiveData. doWithdrawal posts the parameter map with a loading state around the
 * call. It then shows a success dialog that finishes the activity on confirm, an appeal dialog for
 * status 3000, or a toast with the server message.
 */
package com.bz.zh.ui.wallet

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.getUserCache
import com.bz.zh.extension.showToast
import com.bz.zh.extension.toIntOr
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.personinfo.AccountExceptionAppealDialog
import com.bz.zh.ui.personinfo.BindAlipayActivity
import com.bz.zh.ui.personinfo.BindPhoneActivity
import com.bz.zh.ui.personinfo.RealNameVerifyActivity
import com.bz.zh.ui.personinfo.SetPayPasswordActivity
import com.bz.zh.vo.WithdrawalTypeVO
import kotlinx.coroutines.launch

class WithdrawalVM : BaseViewModel() {
    fun getWithdrawalTypes(token: String): LiveData<ApiResponse<WithdrawalTypeVO>> =
        Api.service.getBankList(token)

    fun checkPrerequisites(context: Context) {
        val userUtil =
            getUserCache()
        // Each cached value is cast directly, so the stored entries must be a Boolean or a String
        // as expected here; the second argument is the default handed to the cache.
        val hasPayPassword = userUtil.getValue("user_has_pay_password", false) as Boolean
        val isVerified = userUtil.getValue("user_verify", false) as Boolean
        val hasPhone = (userUtil.getValue("user_phone", "") as String).isNotEmpty()
        val hasAlipay =
            (userUtil.getValue("user_alipay_account", "") as String).isNotEmpty()

        /**
         * 用户没有支付密码或实名认证或绑定手机号或者绑定支付宝
         */
        when {
            // Branches are checked in order and only the first unmet requirement opens a screen. A
            // user missing several steps is sent to set the pay password first; when all four are
            // met nothing happens.
            !hasPayPassword -> {
                context.startActivity(Intent(context, SetPayPasswordActivity::class.java))
            }

            !isVerified -> {
                context.startActivity(Intent(context, RealNameVerifyActivity::class.java))
            }

            !hasPhone -> {
                context.startActivity(Intent(context, BindPhoneActivity::class.java))
            }

            !hasAlipay -> {
                context.startActivity(Intent(context, BindAlipayActivity::class.java))
            }
        }
    }

    fun getTipsContent(): String {
        val builder = StringBuffer()
        val userUtil =
            getUserCache()
        val hasPayPassword = userUtil.getValue("user_has_pay_password", false) as Boolean
        val isVerified = userUtil.getValue("user_verify", false) as Boolean
        val hasPhone = (userUtil.getValue("user_phone", "") as String).isNotEmpty()
        val hasAlipay =
            (userUtil.getValue(
                "user_alipay_account",
                ""
            ) as String).isNotEmpty()

        builder.append("为了您的资金安全，请")
        // Each missing step appends its phrase; for example, with only phone and Alipay missing,
        // the result is 为了您的资金安全，请绑定手机号、绑定支付宝后提现。
        if (!hasPayPassword) {
            builder.append("设置支付密码、")
        }
        if (!isVerified) {
            builder.append("完成实名认证、")
        }
        if (!hasPhone) {
            builder.append("绑定手机号、")
        }
        if (!hasAlipay) {
            builder.append("绑定支付宝")
        }
        return builder.append("后提现。").toString()
    }

    fun doWithdrawal(
        activity: WithdrawalActivity,
        paramsMap: HashMap<String, Any>,
        typeVOHours: Int,
        isQuick: Boolean
    ) {
        // Launched in viewModelScope, so the request is cancelled when this ViewModel is cleared.
        viewModelScope.launch {
            setLoading(true)
            val result = safeCall {
                Api.service
                    .withdraw(paramsMap)
            }
            if (result.isSuccess) {
                // A successful response with null data shows no dialog, so the activity stays
                // open.
                result.data?.let {
                    WithdrawalSuccessDialog.newInstance(it, typeVOHours, isQuick, result.message)
                        .apply { setOnConfirmListener { activity.finish() } }
                        .showDialog(activity.supportFragmentManager)
                }
            } else {

                // Status 3000 opens the appeal dialog, filled from the appeal fields of the
                // response data; any other failure only shows the server message as a toast.
                if (result.status == 3000) {
                    AccountExceptionAppealDialog.newInstance(
                        "提现失败",
                        result.message.stringOrDefault(),
                        result.data?.appealSceneId!!,
                        result.data?.appealSwitch.toIntOr(),
                        result.data?.appealStatus.toIntOr()
                    ).showDialog(activity.supportFragmentManager)
                } else {
                    result.message.showToast()
                }

            }

            // Runs after either branch, so loading is cleared once the call has returned.
            setLoading(false)
        }
    }
}
