/*
 * Passes the rating and feedback text straight to the API service and returns the LiveData that
 * the service gives back.
 */
package com.bz.zh.ui.search

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse

class SearchFeedBackVM : BaseViewModel() {
    fun postFeedback(star: Int, ly: String): LiveData<ApiResponse<Any>> {
        return Api.service().searchMessage(star,ly)
    }
}
