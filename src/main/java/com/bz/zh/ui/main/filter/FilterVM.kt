/*
 * Holds three LiveData streams for filter screens and fills two of them from network requests made
 * through Api.getInstance() wrapped in safeCall. Callers observe the getters, then call the
 * suspend request methods from a coroutine. A result is posted only when the call reports success,
 * so a failure leaves the last posted value in place. The special-offer stream is exposed but not
 * filled by any code here.
 */
package com.bz.zh.ui.main.filter

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.toFilterValue
import com.bz.zh.net.Api
import com.bz.zh.vo.FilterArrBean
import com.bz.zh.vo.NewFilterVO
import com.bz.zh.vo.SpecialFilterData

class FilterVM : BaseViewModel() {

    // 租用方式
    private val rentFilterLiveData = MutableLiveData<FilterArrBean>()

    // 新版筛选
    private val newFilterLiveData = MutableLiveData<NewFilterVO>()


    // 特惠筛选
    private val specialFilterLiveData = MutableLiveData<SpecialFilterData>()

    /**
     * 获取租用方式数据
     */
    fun getRentFilterData(): MutableLiveData<FilterArrBean> = rentFilterLiveData

    /**
     * 获取特惠筛选数据
     */
    fun getSpecialFilterData(): MutableLiveData<SpecialFilterData> = specialFilterLiveData

    fun getNewFilterData(): MutableLiveData<NewFilterVO> = newFilterLiveData

    /**
     * 获取新版筛选数据
     */
    suspend fun reqNewFilterData(gameId: String?) {
        // screen_type is fixed to new_screen; gameId may be null and is still put in the map.
        val params = hashMapOf<String, Any?>("game_id" to gameId, "screen_type" to "new_screen")
        val filterModel = safeCall {
            Api.getInstance().getSearchFilter(params as HashMap<String, Any>)
        }

        if (filterModel.isSuccess) {
            newFilterLiveData.postValue(filterModel.data)
        }
    }

    /**
     * 获取租用方式
     */
    suspend fun reqRentFilterData(gameId: String?, type: String?, isTj: String?) {
        val params = hashMapOf<String, Any?>("game_id" to gameId, "token" to getUserToken())
        // type and is_tj are sent only when non-empty, so by default the request carries just
        // game_id and token.
        if (!TextUtils.isEmpty(type)) {
            params["type"] = type
        }

        if (!TextUtils.isEmpty(isTj)) {
            params["is_tj"] = isTj.toFilterValue()
        }

        val filterModel = safeCall {
            Api.getInstance().getNewFilter(params as HashMap<String, Any>)
        }
        if (filterModel.isSuccess) {
            rentFilterLiveData.postValue(filterModel.data)
        }
    }

    fun trackPageClick(title: String, clickPart: String) {
        AnalyticsTracker.track("df_page_click", mapOf("#title" to title, "click_part" to clickPart))
    }
}
