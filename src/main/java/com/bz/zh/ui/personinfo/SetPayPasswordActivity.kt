/*
 * Lets the user set a payment password of length 6. Two text watchers keep the submit button
 * enabled only while both fields hold non-blank text. A lazy click on that button validates the
 * trimmed inputs and sends them with the user token through PayPasswordVM. On status 1 it records
 * in userCache that a pay password exists, swaps in the returned token, clears quick pay and
 * closes. Any other response toasts the server message. loadingState is raised before the request
 * and cleared when its result is emitted.
 */
package com.bz.zh.ui.personinfo

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivitySetPayPasswordBinding
import com.bz.zh.extension.LazyClickListener
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.isZhw51
import com.bz.zh.extension.orDefault
import com.bz.zh.extension.roundedDisabledDrawable
import com.bz.zh.extension.roundedSolidDrawable
import com.bz.zh.extension.showToast
import com.bz.zh.extension.userCache

class SetPayPasswordActivity :
    BaseAppCompatActivity<ActivitySetPayPasswordBinding>(ActivitySetPayPasswordBinding::inflate),
    LazyClickListener {
    val vm by viewModels<PayPasswordVM>()

    /**
     * 设置提交按钮状态
     */
    private fun updateSubmitButton() {
        // Both flags use trimmed text, so a field holding only spaces counts as empty and keeps
        // the button disabled, matching the trim applied in onLazyClick.
        val pw1 =
            binding.etPayPassword.text.toString().trim().isNotEmpty()
        val pw2 =
            binding.etPayPasswordAgain.text.toString().trim().isNotEmpty()

        when {
            pw1 && pw2 -> {
                binding.tvSetPwd.isEnabled = true
                binding.tvSetPwd.background = roundedSolidDrawable()
                // The text colour changes only when isZhw51("zhwyy") holds; otherwise only the
                // enabled state and background switch.
                if (isZhw51("zhwyy")) {
                    binding.tvSetPwd.setTextColor(getColorValue(this, R.color.color_df_theme_text))
                }
            }

            else -> {
                binding.tvSetPwd.isEnabled = false
                binding.tvSetPwd.background = roundedDisabledDrawable()
                if (isZhw51("zhwyy")) {
                    binding.tvSetPwd.setTextColor(getColorValue(this, R.color.color_df_white))
                }
            }
        }
    }

    /**
     * 提交密码
     */
    private fun submitPassword(payPass: String, rePayPass: String) {
        // Checks run in order and stop at the first failure. For example, "123456" with "12345"
        // reports the mismatch rather than the length, while "12345" twice reaches the length
        // check. Only the length is tested, not whether the characters are digits.
        when {
            payPass.isEmpty() -> showToast("密码不能为空")
            payPass != rePayPass -> showToast("密码前后不一致")
            payPass.length != 6 -> showToast("密码长度要是6位数字哦")
            else -> {
                val parameters = HashMap<String, Any>()
                loadingState.value = true
                parameters["token"] = userToken
                parameters["payPass"] = payPass
                parameters["rePayPass"] = rePayPass
                // The fixed version and rent_verify values are sent on every request alongside
                // both passwords.
                parameters["version"] = 2510
                parameters["rent_verify"] = 1
                vm.requestToken(parameters).observe(this) { response ->
                    loadingState.value = false
                    if (response != null && response.status == 1) {
                        showToast("设置支付密码成功")
                        userCache.put("user_has_pay_password", true)
                        // The cached token is overwritten with the one in the response, and
                        // orDefault supplies the fallback when data or its token is null.
                        userCache.put("user_token", response.data?.token.orDefault())
                        userCache.put("user_has_quick_pay", false)
                        finish()
                    } else {
                        showToast(response?.message)
                    }
                }
            }
        }
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener {
            finish()
        }
        // Each edit in either field re-runs updateSubmitButton, so the button tracks both fields
        // after every change.
        binding.etPayPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, i1: Int, i2: Int, i3: Int) {}

            override fun onTextChanged(sequence: CharSequence?, i1: Int, i2: Int, i3: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                updateSubmitButton()
            }
        })
        binding.etPayPasswordAgain.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, i1: Int, i2: Int, i3: Int) {}

            override fun onTextChanged(sequence: CharSequence?, i1: Int, i2: Int, i3: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                updateSubmitButton()
            }
        })
    }


    override fun onClick(view: View?) {
        super.onClick(view)
        // After the inherited handling, every click is reported to ThinkingData with an empty
        // string as the second argument.
        ThinkingDataAutoTrackHelper.trackViewOnClick(view, "")
    }

    override fun onLazyClick(view: View?) {
        // Submission is tied to the tv_set_pwd id, so any other view routed to this listener is
        // ignored.
        if (view?.id == R.id.tv_set_pwd) {
            val payPassword = binding.etPayPassword.text.toString().trim()
            val payPasswordAgain = binding.etPayPasswordAgain.text.toString().trim()
            submitPassword(payPassword, payPasswordAgain)
        }
    }
}
