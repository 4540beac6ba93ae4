/*
 * Gives AntiIndulgeYoungPasswordActivity one method per server call of the password screen:
 * requesting and checking the SMS code, setting a password with or without a state, and switching
 * the state with a password. Each returns the service's LiveData as it is, and the activity
 * observes it.
 */
package com.bz.zh.ui.personinfo

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse

/**
 * Thin pass-through to Api.service. Nothing is cached or transformed, so each call asks the
 * service again.
 */
class AntiIndulgeYoungPasswordVM : BaseViewModel() {
    fun verifySmsCode(
        mmCode: String, token: String
    ): LiveData<ApiResponse<Any>> {
        return Api.service.checkAntiIndulgeYoungSmsCode(mmCode, token)
    }

    fun requestSmsCode(token: String): LiveData<ApiResponse<Any>> {
        return Api.service.getAntiIndulgeYoungSmsCode(token)
    }

    /**
     * The activity passes state 1 here and state 0 to switchIndulgeState.
     */
    fun setPasswordAndEnable(
        mm: String, state: Int, token: String
    ): LiveData<ApiResponse<Any>> {
        return Api.service.setMmAndSwitchAntiIndulgeYoung(
            mm, state, token
        )
    }

    fun setIndulgePassword(mm: String, token: String): LiveData<ApiResponse<Any>> {
        return Api.service.setMmAntiIndulgeYoung(
            mm, token
        )
    }

    fun switchIndulgeState(
        mm: String, state: Int, token: String
    ): LiveData<ApiResponse<Any>> {
        return Api.service.switchAntiIndulgeYoungByUid(
            mm, state, token
        )
    }
}
