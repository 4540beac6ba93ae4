/*
 * Fetches the info for a token as the service's LiveData of AntiIndulgeYoungInfoVO, without
 * caching or mapping it.
 */
package com.bz.zh.ui.personinfo

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.AntiIndulgeYoungInfoVO

class AntiIndulgeYoungVM : BaseViewModel() {
    fun getIndulgeInfo(token: String): LiveData<ApiResponse<AntiIndulgeYoungInfoVO>> {
        return Api.service.getAntiIndulgeYoungInfo(token)
    }
}
