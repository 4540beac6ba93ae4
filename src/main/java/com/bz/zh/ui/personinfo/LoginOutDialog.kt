/*
 * Confirmation dialog for logging out. Cancel only dismisses it. Confirm runs the optional
 * callback, dismisses the dialog, removes the push alias for the cached user_id, clears the user
 * cache, posts false on login_state, records the logout, and opens MainActivity on the Home tab.
 */
package com.bz.zh.ui.personinfo

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogLoginOutBinding
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.getUserCache
import com.bz.zh.receiver.JPushAliasHelper
import com.bz.zh.ui.main.HomePageTabType
import com.bz.zh.ui.main.MainActivity
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 *  退出登录确认弹窗
 **/
class LoginOutDialog(
    private val confirmCallback: ( ()->Unit )?=null
) : BaseDialogFragment<DialogLoginOutBinding>(DialogLoginOutBinding::inflate),
    View.OnClickListener {
    override fun getDialogTheme(): Int = R.style.popup_dialog_style

    override fun initView() {
        binding.cancelButton.setOnClickListener(this)
        binding.sureButton.setOnClickListener(this)
    }

    override fun initData() {
        // Window sizing is applied here, once the dialog window exists: full width, content
        // height, centred.
        dialog?.window?.run {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setGravity(Gravity.CENTER)
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_cancle-> dismissWithoutStateLoss()
            // The alias is removed using user_id read before clearAll, because clearing first
            // would lose the id.
            R.id.btn_sure->{
                // 确定回调
                confirmCallback?.invoke()
                dismissWithoutStateLoss()
                // 确定就是退出登录
                JPushAliasHelper.deleteAlias(getUserCache().getValue("user_id", "") as String)
                getUserCache().clearAll()
                LiveEventBus.get<Boolean>("login_state").post(false)
                AnalyticsTracker.logout()
                AnalyticsTracker.track("logout")
                startActivity(
                    MainActivity.createIntent(
                        hostContext,
                        HomePageTabType.Home
                    )
                )
            }
        }
        // Runs for every click, whichever branch matched.
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }


    companion object{
        /**
         * Same as calling the constructor; a null callback means confirm only performs the logout
         * steps.
         */
        fun newInstance(confirmCallback: ( ()->Unit )?=null):LoginOutDialog{
            return LoginOutDialog(confirmCallback)
        }
    }
}
