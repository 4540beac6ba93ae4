/*
 * Requests the image list for one hid, sending the current user token with it, and hands the
 * response back as LiveData.
 */
package com.bz.zh.ui.main

import androidx.lifecycle.LiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.vo.IndexImgListVO

class AccountImageListVM : BaseViewModel() {


    fun loadImageList(hid:String): LiveData<ApiResponse<IndexImgListVO>> {
        val param = mapOf("hid" to hid,"token" to getUserToken())
        return Api.service.getHaoImgList(param)
    }


}
