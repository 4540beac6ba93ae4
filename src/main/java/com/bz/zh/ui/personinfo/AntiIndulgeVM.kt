/*
 * Passes the token straight to Api.service.getUserAntiIndulgeInfo and returns its LiveData of
 * ApiResponse unchanged, keeping no state in the view model.
 */
package com.bz.zh.ui.personinfo

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.AntiIndulgeInfoVO

/**
 *防沉迷-VM
 */
class AntiIndulgeVM : BaseViewModel() {
    fun getAntiIndulgeInfo(token: String): LiveData<ApiResponse<AntiIndulgeInfoVO>> =
        Api.service.getUserAntiIndulgeInfo(token)
}
