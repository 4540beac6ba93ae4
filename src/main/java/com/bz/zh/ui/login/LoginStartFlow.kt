/*
 * Clears the view model's loading flag, then shows a face-verification tip dialog built from the
 * login token and face message. The dialog's verify and ignore callbacks post their results to the
 * view model's faceVerify and faceIgnore.
 */
package com.bz.zh.ui.login

import androidx.fragment.app.FragmentActivity
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.personinfo.FaceTipDialog
import com.bz.zh.vo.UserVO

/**
 * 结束加载状态并显示人脸验证提示对话框。
 *
 * @param loginResult 登录接口返回的结果数据
 * @param context 用于显示人脸验证对话框的 Activity 上下文
 */
internal suspend fun LoginVM.loginStartFlow(
    loginResult: ApiResponse<UserVO>,
    context: FragmentActivity
) {
    loadingState.value = false

    // The !! throws if the response has no data or no token.
    val token = loginResult.data?.token!!
    val faceMsg = loginResult.data?.antiIndulge?.faceMsg
    FaceTipDialog.newInstance(
        token,
        3,
        faceMsg,
        true,
        isRegister()
    ).apply {
        setOnVerifySuccess { faceVerify.postValue(it) }
        setOnIgnoreSuccess { faceIgnore.postValue(true) }
    }.showDialog(context.supportFragmentManager)
}
