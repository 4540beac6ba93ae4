/*
 * Forwards the activity's request parameters unchanged to Api.service.getAppraiseList and returns
 * the LiveData it gives back for the activity to observe.
 */
package com.bz.zh.ui.detail

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.AppraiseDetailVO

class AppraiseDetailVM : BaseViewModel() {

    fun fetchAppraises(params: HashMap<String, Any>): LiveData<ApiResponse<List<AppraiseDetailVO>>> {
        return Api.service.getAppraiseList(params)
    }

}
