/*
 * Shows a success toast, posts true on the "login_state" bus channel, sets the push alias from the
 * returned user id, then finishes the activity.
 */
package com.bz.zh.ui.login

import androidx.fragment.app.FragmentActivity
import com.bz.zh.extension.showToast
import com.bz.zh.extension.toAliasId
import com.bz.zh.net.ApiResponse
import com.bz.zh.receiver.JPushAliasHelper
import com.bz.zh.vo.UserVO
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 登录成功后：提示、广播登录状态、设置别名并关闭页面。
 */
internal suspend fun applyLoginResultUi(
    loginResult: ApiResponse<UserVO>,
    context: FragmentActivity
) {
    "登录成功".showToast()
    LiveEventBus.get<Any>("login_state").post(true)
    // The id may be null here, because toAliasId is called on the result of a safe-call chain.
    JPushAliasHelper.setAlias(loginResult.data?.id.toAliasId())
    context.finish()
}
