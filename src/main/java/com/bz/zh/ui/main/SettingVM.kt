/*
 * Holds the settings screen's actions. The first checks cached user state and either sends the
 * user to the first missing prerequisite (real-name verification, phone, then pay password) or
 * opens the Alipay bind or unbind screen. Two thin wrappers forward pay-password verification and
 * the update check to the API.
 */
package com.bz.zh.ui.main

import android.content.Intent
import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.getUserCache
import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.personinfo.BindAlipayActivity
import com.bz.zh.ui.personinfo.BindPhoneActivity
import com.bz.zh.ui.personinfo.RealNameVerifyActivity
import com.bz.zh.ui.personinfo.SetPayPasswordActivity
import com.bz.zh.ui.personinfo.UnBindAlipayActivity
import com.bz.zh.vo.AppVersionVO
import com.bz.zh.vo.TokenVO

class SettingVM : BaseViewModel() {

    //验证 实名认证、手机、设置支付密码，条件全部满足 跳转到绑定或解绑支付宝页面
    //缺少其中任一条件，则判断条件，跳转到鉴权页面，进行验证
    fun navigateNextStep(context: BaseAppCompatActivity<*>) {
        //支付宝账号
        val alipay_account = getUserCache().getValue("user_alipay_account", "") as String
        //是否设置了支付密码
        val hasPayPassword: Boolean = getUserCache().getValue("user_has_pay_password", false) as Boolean
        //是否实名认证
        val verify: Boolean = getUserCache().getValue("user_verify", false) as Boolean
        //手机
        val phone: String = getUserCache().getValue("user_phone", "") as String
        // A phone counts as bound when the cached value is non-empty.
        val hasPhone = phone.isNotEmpty()

        // The checks run in a fixed order and the first failure wins. A verified user with no
        // phone and no pay password is sent only to BindPhoneActivity.
        if (!verify) {
            showToast("请先实名认证")
            val intent = Intent(context, RealNameVerifyActivity::class.java)
            // Passes the cached face token under the needFaceVerify extra.
            intent.putExtra("needFaceVerify", getUserCache().getString("user_center_face_token"))
            context.startActivity(intent)
            return
        }

        if (!hasPhone) {
            showToast("请先绑定手机号")
            context.startActivity(Intent(context, BindPhoneActivity::class.java))
            return
        }

        //没设置支付密码，去设置支付密码页面
        if (!hasPayPassword) {
            showToast("请先设置支付密码")
            context.startActivity(Intent(context, SetPayPasswordActivity::class.java))
            return
        }

        // A non-empty account opens the unbind screen with that account; an empty one falls
        // through to binding.
        if (alipay_account.isNotEmpty()) {
            val i = Intent(context, UnBindAlipayActivity::class.java)
            i.putExtra("alipay_account", alipay_account)
            context.startActivity(i)
            return
        }

        context.startActivity(Intent(context, BindAlipayActivity::class.java))
    }

    /**
     * 校验支付密码
     */
    fun verifyPayPassword(token: String, verifyType: Int, password: String): LiveData<ApiResponse<TokenVO>> {
        // Returns the API's LiveData directly, without the safeCall wrapping used in
        // suspendCheckUpdate.
        return Api.instance.editRentVerify(token, verifyType, password)
    }

    suspend fun suspendCheckUpdate(token: String): ApiResponse<AppVersionVO> {
        // Wrapped in safeCall.
        return safeCall { Api.instance.suspendCheckUpdate(token) }
    }

}
