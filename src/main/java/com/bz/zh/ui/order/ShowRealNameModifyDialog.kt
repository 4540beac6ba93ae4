/*
 * Builds the anti-indulgence prompt from a check response, wires its confirmation to
 * RealNameVerifyStarter, and shows it on the activity.
 */
package com.bz.zh.ui.order

import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.AntiIndulgeVO

/**
 * 显示防沉迷提示弹窗
 */
fun showRealNameModifyDialog(result: ApiResponse<AntiIndulgeVO>, activity: PlaceOrderDialogActivity) {
    // A null data or null modify_authname falls back to 1, so the flag is true then too.
    val showMessage = result.data?.modify_authname ?: 1 != 0 // 仅当 modify_authname 为 0 时为 false
    val dialog = RealNameVerifyModifyDialog.newInstance(showMessage, result.data?.message!!) // 创建防沉迷弹窗
    dialog.setConfirmListener(RealNameVerifyStarter(activity, result)) // 设置确认回调
    dialog.showDialog(activity.supportFragmentManager) // 将弹窗显示
}
