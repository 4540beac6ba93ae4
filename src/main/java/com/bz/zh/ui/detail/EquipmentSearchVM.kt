/*
 * Loads a hero's equipment data: the user token and id go to getEquipDetail inside viewModelScope.
 * On success the payload is posted to equipmentLiveData for observers; otherwise the response
 * message is shown as a toast.
 */
package com.bz.zh.ui.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import com.bz.zh.vo.AccountEquipmentVO
import kotlinx.coroutines.launch

class EquipmentSearchVM : BaseViewModel() {
    val equipmentLiveData: MutableLiveData<AccountEquipmentVO> = MutableLiveData()

    fun fetchAllEquipments(id: String) {
        val params: MutableMap<String, Any> = mutableMapOf()
        params["token"] = userToken
        params["id"] = id
        viewModelScope.launch {
            val rsp = safeCall { Api.service.getEquipDetail(params) }
            if (rsp.isSuccess()) {
                equipmentLiveData.postValue(rsp.data)
            } else {
                showToast(rsp.message)
            }
        }
    }
}
