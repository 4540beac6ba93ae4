/*
 * Wraps the two network calls the appeal flow needs, uploading one evidence image and submitting
 * the appeal parameters, and returns each as LiveData for the screen to observe.
 */
package com.bz.zh.ui.personinfo

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import okhttp3.MultipartBody

class AccountExceptionAppealVM : BaseViewModel() {
    fun uploadEvidence(file: MultipartBody.Part): LiveData<ApiResponse<List<String>>> {
        return Api.uploadService.uploadComplainPic(file)
    }

    fun submitAppeal(params: HashMap<String, Any>): LiveData<ApiResponse<Any>> {
        return Api.service.appealAbnormal(params)
    }
}
