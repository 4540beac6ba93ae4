/*
 * Decides how to start a game for an order once the update check has returned. A successful check
 * with a version_code above 2510 shows AppUpdateDialog and stops. Otherwise, when the auto-assist
 * flag is set, the view model's shouldVpn chooses between a consent dialog leading to
 * start13VpnFlow and launching AutologinAssistActivity through the caller's launcher. Without the
 * flag, startAutoGame runs directly.
 */
package com.bz.zh.ui.order

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import com.bz.zh.extension.parseIntOrZero
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.fastlogin.AutologinAssistActivity
import com.bz.zh.ui.main.AppUpdateDialog
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.bz.zh.vo.AppVersionVO
import com.bz.zh.vo.GameInfoVO
import com.bz.zh.vo.OrderVO

fun startGameFlowSteps(
    appUpdateVO: ApiResponse<AppVersionVO>,
    fragmentActivity: FragmentActivity,
    orderAutoAssistFlag: Boolean,
    vm: OrderDetailVM,
    assistResultLauncher: ActivityResultLauncher<Intent>,
    gameInfoVO: GameInfoVO?,
    orderVO: OrderVO
) {
    //检测版本
    if (appUpdateVO.isSuccess) {
        // For example, a version_code of "2600" shows the update dialog and ends the flow, while
        // "2510" falls through.
        if (appUpdateVO.data?.version_code.parseIntOrZero() > 2510) {
            AppUpdateDialog.newInstance(appUpdateVO.data!!)
                .showDialog(fragmentActivity.supportFragmentManager)
            return
        }
    }

    if (orderAutoAssistFlag) {
        if (vm.shouldVpn){
            // Set before the user answers, so it stays 1 even if they tap cancel.
            vm.vpnState = 1
            CommonTipBtn2Dialog.create().apply {
                setTitle("上号需知")
                setContent("为了使您能够正常体验游戏，需要您开启加速器，请确定是否同意开启？\n若不开启，将无法进行游戏")
                setLeftButton("取消") { it.dismissWithoutStateLoss() }
                setRightButton("同意") {
                    it.dismissWithoutStateLoss()
                    vm.start13VpnFlow(fragmentActivity, gameInfoVO, orderVO)
                }
            }.showDialog(fragmentActivity.supportFragmentManager)
        }else{
            val intent = Intent(fragmentActivity, AutologinAssistActivity::class.java)
            intent.putExtra("orderId",orderVO.id)
            intent.putExtra("unlockCode",orderVO.unlockCode)
            // The result goes to whatever callback the caller registered with
            // assistResultLauncher.
            assistResultLauncher.launch(intent)
        }
    } else {
        vm.startAutoGame(fragmentActivity, gameInfoVO, orderVO, false)
    }

}
