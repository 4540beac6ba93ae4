/*
 * Launches a game inside the BoxSDK virtual box, using the package name from the renter detail's
 * game info. If the box lacks the game, the launch happens from the install callback instead. Each
 * success path starts VBoxFloatService with the package as the gamepkg extra before launching, and
 * every path clears the view model's loading state.
 */
package com.bz.zh.ui.order

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.dofunbox.BoxSDK
import com.bz.zh.extension.showToast
import com.bz.zh.extension.toStringOrDefault
import com.bz.zh.ui.fastlogin.VBoxFloatService
import com.velraria.util.DeviceInfo
import com.bz.zh.vo.RenterDetailVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun openVbox15Body(
    fragmentActivity: FragmentActivity,
    renterDetailVO: RenterDetailVO,
    vm: PlaceOrderNewVM
) {
    // Stopped up front so the float service is started again below with the current gamepkg extra
    // rather than left running from before.
    fragmentActivity.stopService(Intent(fragmentActivity, VBoxFloatService::class.java))
    val gamepkg: String = renterDetailVO.quickHaoDetail?.gameInfo?.packageAndroid.toStringOrDefault()
    // There are two checks: this device-level install check gates everything, while the BoxSDK
    // check below chooses between launching directly and installing into the box first.
    if (DeviceInfo.isPackageInstalled(fragmentActivity, gamepkg)) {
        val isInstalledGame = BoxSDK.getInstance().isInstalledGame(gamepkg)
        if (isInstalledGame) {
            vm.setLoadingState(false)
            "检测完成".showToast()
            val intent = Intent(fragmentActivity, VBoxFloatService::class.java)
            intent.putExtra("gamepkg", gamepkg)
            fragmentActivity.startService(intent)
            BoxSDK.getInstance()
                .launchAppPackage(fragmentActivity, gamepkg) { success: Boolean, msg: String, err: Int ->
                    if (!success) {
                        "游戏启动失败err:${msg}，status:${err}".showToast()
                    }
                }
        } else {
            "检测本地环境中".showToast()
            // The game is not yet inside the virtual box: install it there first, then launch
            withContext(Dispatchers.IO) {
                BoxSDK.getInstance().installPackage(fragmentActivity, gamepkg) { f, res, _ ->
                    vm.setLoadingState(false)
                    if (f) {
                        "检测完成".showToast()
                        val intent = Intent(fragmentActivity, VBoxFloatService::class.java)
                        intent.putExtra("gamepkg", gamepkg)
                        fragmentActivity.startService(intent)
                        BoxSDK.getInstance().launchAppPackage(fragmentActivity, gamepkg) { _, _, _ -> }
                    } else {
                        "本地检测环境异常err:${res}".showToast()
                    }
                }
            }
        }
    } else {
        vm.setLoadingState(false)
        "未检测到您安装了当前的游戏，请确认安装后再试".showToast()
    }
}
