/*
 * Fetches one page of recall recommendations and publishes the list and, for page 1 only, the
 * red-package info through LiveData. The page field is set by the caller before each request.
 */
package com.bz.zh.ui.order

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import com.bz.zh.vo.IndexGameListVO
import com.bz.zh.vo.RecallHBInfoVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RecallRecommendVM : BaseViewModel() {
    val accountListLiveData = MutableLiveData<ArrayList<IndexGameListVO>?>()

    val redPackageLiveData = MutableLiveData<RecallHBInfoVO?>()

    var page: Int = 1

    fun requestRecallRecommend(size: Int = 10, recallType: Int = -1) {
        //请求精选账号列表
        viewModelScope.launch(Dispatchers.Main) {
            val params = mutableMapOf<String, Any>(
                "token" to getUserToken(),
                "page" to page,
                "pagesize" to size
            )
            // With the default -1, only token, page and pagesize are sent.
            if (recallType != -1) {
                params["recall_type"] = recallType
            }
            val json = safeCall {
                Api.service.recallRecommend(params)
            }

            if (json.isSuccess()) {
                // The red-package info is posted only with the first page, so loading more pages
                // does not reopen the dialog.
                if (page == 1) {
                    redPackageLiveData.postValue(json.data?.hb_info)
                }
                accountListLiveData.postValue(json.data?.list)
            } else {
                // On failure only a toast shows, and neither LiveData receives a value.
                showToast(json.message)
            }
        }
    }
}
