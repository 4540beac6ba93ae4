/*
 * Dialog callback for a failed automatic game start. After dismissing the dialog it tries to open
 * this app's system settings page, and it picks a follow-up dialog only if that launch throws.
 * Zone names containing 微信 get a WeChat quick-login notice. Otherwise the view model's shouldVpn
 * and isVpn13CallBackFlag decide between an accelerator consent prompt and the QQ AutoLoginDialog.
 * The settings screen is started from activity, while every follow-up dialog is shown on
 * fragmentActivity's fragment manager.
 */
package com.bz.zh.ui.order

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.bz.zh.ui.fastlogin.AutoLoginDialog
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.bz.zh.vo.GameInfoVO
import com.bz.zh.vo.OrderVO
import com.bz.zh.vo.QQAutoLoginVO
import com.orhanobut.logger.Logger

class StartAutoGameErrorCallback(
    private val activity: FragmentActivity,
    private val gameZoneName: String,
    private val fragmentActivity: FragmentActivity,
    private val isVpn13CallBackFlag: Boolean,
    private val viewModel: OrderDetailVM,
    private val qqAutoLoginVO: QQAutoLoginVO,
    private val orderVO: OrderVO,
    private val gameInfoVO: GameInfoVO
) : (CommonTipBtn2Dialog) -> Unit {
    override fun invoke(it: CommonTipBtn2Dialog) {
        it.dismissWithoutStateLoss()
        try {
            val uri: Uri = Uri.parse("package:com.bz.zh.yyao")
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) {
            Logger.e(Log.getStackTraceString(e))
            if (gameZoneName.contains("微信")) {
                val commonTipBtn2Dialog = CommonTipBtn2Dialog.create()
                commonTipBtn2Dialog.apply {
                    setTitle("微信快速上号需知")
                    setContent("1、号期间请勿退出应用或者返回，否则将导致游戏上号失败！\n\n2、微信快速上号成功登录后请勿注销游戏或切换其他设备！")
                    setLeftButton("取消", CloseOnlyCallback)
                    // Agreeing hands the order and activity to showWxQuickLoginDialog, and
                    // cancelling just closes the dialog.
                    setRightButton("已了解") { showWxQuickLoginDialog(it, orderVO, fragmentActivity) }
                }.showDialog(fragmentActivity.supportFragmentManager)
            } else {
                // The consent prompt appears only when the flag is false and shouldVpn is true.
                // For example, a flag of true always falls through to AutoLoginDialog, and so does
                // shouldVpn false.
                if (!isVpn13CallBackFlag && viewModel.shouldVpn){
                    viewModel.vpnState = 2
                    val commonTipBtn2Dialog = CommonTipBtn2Dialog.create()
                    commonTipBtn2Dialog.apply {
                        setTitle("上号需知")
                        setContent("为了使您能够正常体验游戏，需要您开启加速器，请确定是否同意开启？\n若不开启，将无法进行游戏")
                        setLeftButton("取消", VpnFailureCallback)
                        // Cancel shows a start-failure toast, and agree starts start13VpnFlow.
                        setRightButton("同意", ConfirmOpenVpnCallback(viewModel,fragmentActivity,gameInfoVO,orderVO))
                    }.showDialog(fragmentActivity.supportFragmentManager)
                }else{
                    val autoLoginDialog = AutoLoginDialog.FACTORY.newInstance(qqAutoLoginVO)
                    autoLoginDialog.showDialog(fragmentActivity.supportFragmentManager)
                }
            }
        }
    }
}
