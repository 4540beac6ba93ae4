/*
 * Provides one call that fetches reset-password data for the current userToken as a LiveData
 * response.
 */
package com.bz.zh.ui.personinfo

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.UserResetPwdVO

class SaveAccountPwdVM : BaseViewModel() {
    fun fetchResetPwd(): LiveData<ApiResponse<UserResetPwdVO>> = Api.service.getUserResetPwd(userToken)
}
