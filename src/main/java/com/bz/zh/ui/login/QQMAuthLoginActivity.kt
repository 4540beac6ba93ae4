/*
 * Handles a QQ login callback opened through a deep link. If the link matches the expected scheme
 * and has a non-empty "param" query value, that value is forwarded on the event bus and the screen
 * closes. Otherwise an error toast is shown, and the title bar's back button closes it.
 */
package com.bz.zh.ui.login

import android.net.Uri
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityQqMAuthBinding
import com.bz.zh.extension.showToast
import com.jeremyliao.liveeventbus.LiveEventBus

class QQMAuthLoginActivity : BaseAppCompatActivity<ActivityQqMAuthBinding>(ActivityQqMAuthBinding::inflate) {

    /**
     * This is checked once, lazily. A null intent data becomes the string "null", which never
     * matches.
     */
    private val isDeepLinkScheme by lazy {
        intent.data.toString().contains("appscheme://vendor.example/qqcallback")
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener {
            finish()
        }
    }

    override fun initView() {
        if (isDeepLinkScheme){
            val data: Uri? = intent?.data
            val nativeMessage = data?.getQueryParameter("param") ?:""
            if (nativeMessage.isNotEmpty()){
                LiveEventBus.get<String>("qq_web_m_login").post(nativeMessage)
                finish()
                return
            }
            showToast("授权参数错误")
        }else{
            showToast("授权错误")
        }

    }
}
