/*
 * Shows an account, and sometimes a password, that comes either from a reset request or from an
 * appeal result passed in the intent, and lets the user copy it. initView picks its mode from the
 * page title. The save mode observes saveAccountVM.fetchResetPwd and branches on the returned
 * code. The appeal mode branches on the code of the serialized UserResetPwdVO extra, and it may
 * call accountAppealVM.submitAppeal from a clickable span. Every path that shows data ends in
 * bindCopyAccount or bindCopyAccountPwd, and whichever runs last sets the tvCopy click listener.
 */
package com.bz.zh.ui.login

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import androidx.activity.viewModels
import androidx.core.view.isVisible
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivitySaveAccountPwdBinding
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.orDefaultText
import com.bz.zh.extension.showToast
import com.bz.zh.extension.userCache
import com.bz.zh.ui.personinfo.AccountAppealVM
import com.bz.zh.ui.personinfo.SaveAccountPwdVM
import com.velraria.util.SpanUtils
import com.bz.zh.vo.UserResetPwdVO

class SaveAccountPwdActivity :
    BaseAppCompatActivity<ActivitySaveAccountPwdBinding>(ActivitySaveAccountPwdBinding::inflate) {

    private val saveAccountVM: SaveAccountPwdVM by viewModels()
    private val accountAppealVM: AccountAppealVM by viewModels()

    /**
     * The title is both displayed and used as the mode switch in initView. A title that matches
     * neither case shows an empty page with no data request.
     */
    private val pageTitle by this.activityStringArg("title")
    /**
     * The extra is read on first access. If it is absent, appealData is null, the code defaults to
     * -1, and the appeal branch does nothing.
     */
    private val appealData by lazy {
        intent.getSerializableExtra("appeal") as UserResetPwdVO?
    }
    /**
     * orderNo, idName and idCard are used only as arguments to submitAppeal.
     */
    private val orderNo by this.activityStringArg("order_no")
    private val idName by this.activityStringArg("id_name")
    private val idCard by this.activityStringArg("id_card")

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener { finish() }
    }

    override fun initView() {
        binding.titleBar.setTitle(pageTitle)
        when (pageTitle) {
            "保存账号密码" -> {
                binding.tvTopTip.isVisible = true
                binding.tvAppeal.isVisible = false
                // Each emitted result updates the views. A successful result whose code is not 0,
                // 100 or 200 leaves the fields blank and shows no toast. Only a failed result
                // shows its message.
                saveAccountVM.fetchResetPwd().observe(this) {
                    if (it.isSuccess) {
                        when (it.data?.code.intOrDefault(-1)) {
                            //0：只返回账号，沿用原密码
                            0 -> {
                                val account = it.data?.zh.orDefaultText()
                                binding.tvAccount.text = account
                                binding.tvPwd.text = "使用您此前配置过的密码即可"
                                bindCopyAccount(account)
                            }
                            200, 100 -> {
                                val account = it.data?.zh.orDefaultText()
                                val pwd = it.data?.pwd.orDefaultText()
                                binding.tvAccount.text = account
                                binding.tvPwd.text = pwd
                                // Only code 200 stores a token. Code 100 shows the same account
                                // and password but writes nothing to userCache, and an empty token
                                // is also skipped.
                                it.data?.code.intOrDefault(-1).let { code ->
                                    if (code == 200) {
                                        val t = it.data?.token.orDefaultText()
                                        if (t.isNotEmpty()) {
                                            //200时一并返回登录令牌，非空则缓存
                                            userCache.put("user_token", t)
                                        }
                                    }
                                }
                                bindCopyAccountPwd(account, pwd, false)
                            }
                        }
                    } else {
                        showToast(it.message)
                    }
                }
            }

            "账号申诉" -> {
                binding.tvTopTip.isVisible = false
                binding.tvAppeal.isVisible = true
                // Code 0 shows only the account and a reset link. Code 100 shows the account and
                // password with copy-and-login. Any other code leaves the fields empty.
                when (appealData?.code.intOrDefault(-1)) {
                    0 -> {
                        val account = appealData?.zh.orDefaultText()
                        binding.tvAccount.text = account
                        bindCopyAccount(account)
                        binding.tvPwd.text = SpanUtils.with(binding.tvPwd)
                            .append("使用您此前配置过的密码即可，若忘记密码可点此")
                            .append("重置密码")
                            .setClickSpan(getColorValue(R.color.color_df_theme_text), true) {
                                //重置密码操作
                                loadingState.postValue(true)
                                // Each click on the span starts a new request and adds a new
                                // observer. The loading state is cleared on any result. A failure
                                // shows no message and keeps the account-only view.
                                accountAppealVM.submitAppeal(orderNo, idCard, idName, 1)
                                    .observe(this) {
                                        loadingState.postValue(false)
                                        if (it.isSuccess) {
                                            val acc = it.data?.zh.orDefaultText()
                                            val pwd = it.data?.pwd.orDefaultText()
                                            binding.tvAccount.text = acc
                                            binding.tvPwd.text = pwd
                                            // On success the copy button changes from copying the
                                            // account to copying both values and going to login.
                                            bindCopyAccountPwd(acc, pwd, true)
                                        }
                                    }
                            }.create()
                    }

                    100 -> {
                        val account = appealData?.zh.orDefaultText()
                        val pwd = appealData?.pwd.orDefaultText()
                        binding.tvAccount.text = account
                        binding.tvPwd.text = pwd
                        bindCopyAccountPwd(account, pwd, true)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * The clipboard text is the account behind a fixed prefix. The copied content is always the
     * account given here, not the current text of tvAccount.
     */
    private fun bindCopyAccount(account: String) {
        binding.tvCopy.text = "复制账号"
        binding.tvCopy.setOnClickListener {
            (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                ClipData.newPlainText("demo", "示例平台账号：$account")
            )
            showToast("复制成功")
        }
    }

    private fun bindCopyAccountPwd(account: String, pwd: String, login: Boolean) {
        // When login is true, the click copies and then leaves for LoginActivity instead of
        // showing a toast.
        binding.tvCopy.text = if (login) "复制账密并登录" else "复制账密"
        binding.tvCopy.setOnClickListener {
            (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                ClipData.newPlainText("demo", "示例平台账号：$account\n密码：$pwd")
            )
            if (login) {
                // The copied account and password are also passed as extras, together with
                // auto_login set to true. finish() removes this screen, so going back does not
                // return to it.
                startActivity(Intent(this@SaveAccountPwdActivity, LoginActivity::class.java).apply {
                    putExtra("auto_login", true)
                    putExtra("account", account)
                    putExtra("pwd", pwd)
                })
                finish()
            } else {
                showToast("复制成功")
            }
        }
    }

}
