/*
 * Pass-through ViewModel with no state. Each method returns its Api call unchanged. Only the
 * head-image upload uses Api.uploadService; the rest use Api.service.
 */
package com.bz.zh.ui.personinfo

import com.bz.zh.base.BaseViewModel
import com.bz.zh.net.Api
import okhttp3.MultipartBody

class PersonInfoVM : BaseViewModel() {

    /**
     * The activity branches on this response's status to pick the dialog title and action.
     */
    fun getVerifyStatus(token: String) = Api.service.cardStatus(token)

    /**
     * 更新用户信息
     */
    fun updateUserField(token: String, type:Int, value: String) = Api.service.editBaseInfo(token, type, value)

    /**
     * 更新用户资料
     */
    fun updateProfile(map: HashMap<String, Any>) = Api.service.editXyUserInfo(map)

    /**
     * 修改头像
     */
    fun updateHeadPhoto(token: String, headImgUrl: String) = Api.service.editHeadImg(token, headImgUrl)

    /**
     * 上传头像
     */
    fun uploadHeadImage(file: MultipartBody.Part) = Api.uploadService.uploadHeadImg(file)

}
