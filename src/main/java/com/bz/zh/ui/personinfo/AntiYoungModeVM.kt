/*
 * Returns the Api service's anti-indulge check LiveData for the given token, unchanged.
 */
package com.bz.zh.ui.personinfo

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.AntiYoungVO

class AntiYoungModeVM : BaseViewModel() {

    fun fetchYoungModeStatus(token: String): LiveData<ApiResponse<AntiYoungVO>> {
        return Api.service.checkUserIsAntiIndulge(token)
    }

}
