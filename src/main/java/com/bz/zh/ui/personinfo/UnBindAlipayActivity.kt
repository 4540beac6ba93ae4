/*
 * Displays the account received as the alipay_account string argument. When the unbind button is
 * tapped, it opens UnbindAlipayQsDialog with that same account and tracks the click with
 * ThinkingData.
 */
package com.bz.zh.ui.personinfo

import android.view.View
import androidx.activity.viewModels
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityUnbindAlipayBinding
import com.bz.zh.extension.activityStringArg

class UnBindAlipayActivity :
    BaseAppCompatActivity<ActivityUnbindAlipayBinding>(ActivityUnbindAlipayBinding::inflate) {
    val vm by viewModels<BindAlipayVM>()
    private val alipayAccount by activityStringArg("alipay_account")
    private fun showUnbindDialog(selectView: View?) {
        // The account is passed into the dialog's factory so it can act on the same value shown on
        // screen.
        UnbindAlipayQsDialog.newInstance(alipayAccount).showDialog(supportFragmentManager)
        ThinkingDataAutoTrackHelper.trackViewOnClick(selectView)
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener {
            finish()
        }

        binding.alipayAccountText.text = alipayAccount
        // 解绑按钮点击事件
        binding.unbindButton.setOnClickListener {
            showUnbindDialog(it)
        }
    }

}
