/*
 * Wraps one API call, exposing its IMTokenVO response as LiveData for observers.
 */
package com.bz.zh.ui.web

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.IMTokenVO

class CustomerServiceVM:BaseViewModel() {
    fun fetchImToken(): LiveData<ApiResponse<IMTokenVO>> = Api.service().fetchKfLink()
}
