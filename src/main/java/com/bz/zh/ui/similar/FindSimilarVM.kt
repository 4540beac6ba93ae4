/*
 * ViewModel for a paged list of similar items, plus toggling an item's collected state and
 * reporting exposures. requestSimilarData sends the token, page, pageFrom and hid, and publishes
 * each outcome on listLiveData as a PaginationDataWrapper. collectSwitch calls add or delete and
 * posts the position and new state on collectLiveData. reportExposure turns the exposed items into
 * one JSON array for AnalyticsTracker. Every list request reads pageFrom and hid, so set both
 * before the first request.
 */
package com.bz.zh.ui.similar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.intOrZero
import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import com.bz.zh.net.DataLoadState
import com.bz.zh.net.PaginationDataWrapper
import com.velraria.util.StringUtil
import com.bz.zh.util.exposure.ExposureItem
import com.bz.zh.vo.FindSimilarItemVO
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class FindSimilarVM : BaseViewModel() {

    /**
     * One-based page counter: load-more raises it before the request, and a failed load-more
     * lowers it again so the same page is asked for next time.
     */
    private var page = 1
    /**
     * Changed only by successful load-mores; a refresh sets it back to true.
     */
    private var hasMore = true
    var pageFrom: String = ""
    var hid: String = ""
    val listLiveData = MutableLiveData<PaginationDataWrapper<FindSimilarItemVO>>()
    val collectLiveData = MutableLiveData<Pair<Int, Boolean>>()

    /**
     * isCollected is the current state and the call asks for the opposite one; a null or empty hid
     * returns with no request, loading flag or toast.
     */
    fun collectSwitch(position: Int, isCollected: Boolean, hid: String?, pmoney: String) {
        if (hid.isNullOrEmpty()) {
            return
        }
        viewModelScope.launch {
            postLoading(true)
            val dataWrapper = when (isCollected) {
                false -> {
                    val map = hashMapOf(
                        "token" to getUserToken(),
                        "actId" to hid,
                        "pmoney" to pmoney
                    )
                    // Adding also sends pmoney, while deleting sends only the token and hid.
                    safeCall { Api.service().addCollect(map) }
                }
                true -> {
                    val map = hashMapOf(
                        "token" to getUserToken(),
                        "actId" to hid
                    )
                    safeCall { Api.service().delCollect(map) }
                }
            }
            if (dataWrapper.isSuccess()) {
                // Posts the flipped state, e.g. (3, true) after a successful add at position 3; on
                // failure nothing is posted and only the toast appears.
                collectLiveData.postValue(Pair(position, !isCollected))
            }
            showToast(dataWrapper.message.toString())
            postLoading(false)
        }
    }

    fun requestSimilarData(isLoadMore: Boolean) {
        if (isLoadMore) {
            if (!hasMore) {
                // Answered at once with no request and without touching page.
                listLiveData.value =
                    PaginationDataWrapper(isRefresh = false, state = DataLoadState.NO_MORE, page = page)
                return
            }
            page++
        } else {
            page = 1
            hasMore = true
        }
        viewModelScope.launch {
            val map = HashMap<String, Any>()
            map["token"] = getUserToken()
            map["page"] = page
            map["page_from"] = pageFrom
            map["hid"] = hid
            val listDataWrapper = safeCall {
                Api.service().findSimilar(map)
            }
            if (listDataWrapper.isSuccess()) {
                if (isLoadMore) {
                    // A load-more page whose list is null or empty ends further paging.
                    hasMore = !listDataWrapper.data?.list.isNullOrEmpty()
                }
                // A later page with no data or an empty list means the end was reached
                if (page > 1 && (listDataWrapper.data == null || listDataWrapper.data?.list?.isEmpty() == true)) {
                    listLiveData.value =
                        PaginationDataWrapper(isRefresh = false, state = DataLoadState.NO_MORE, page = page)
                } else {
                    // On page 1 a null or empty list still goes out as SUCCESS with isRefresh
                    // true, so an empty first result is not reported as NO_MORE.
                    listLiveData.postValue(
                        PaginationDataWrapper(
                            listDataWrapper.data?.list,
                            isRefresh = !isLoadMore,
                            DataLoadState.SUCCESS,
                            page
                        )
                    )
                }
            } else {
                listLiveData.postValue(
                    PaginationDataWrapper(
                        null,
                        isRefresh = !isLoadMore,
                        state = DataLoadState.FAIL,
                        page = page
                    )
                )
                // E.g. a failed page 3 sets page back to 2, so the next load-more requests page 3
                // again.
                if (isLoadMore) {
                    page--
                }
                showToast(listDataWrapper.message)
            }

        }
    }


    fun reportExposure(list: List<ExposureItem<FindSimilarItemVO>>) {
        val jsonArray = JSONArray()
        list.forEach {
            jsonArray.put(JSONObject().apply {
                put("hao_id", it.data.hid)
                put("game_type", "手游")
                put("game_id", it.data.gid)
                put("game_name", it.data.gameName)
                put("hao_status", it.data.haoZtDesc)
                put("hot_rank", it.data.cRecentRank.intOrZero())
                // Sent as a boolean that is true only when the value reads as 1.
                put("is_recommend", it.data.isBigRecommend.intOrZero() == 1)
                put("pn", it.data.pn)
                put("pmoney", it.data.pmoney)
                put("pool_id", StringUtil.getHaoPoolFromBase64(it.data._HIFO_TRK_))
                put("tags", it.data.accountTagList)
                put("huser_id", it.data.hzUserid)
            })
        }
        // All items go out in a single event, and an empty list still sends one with an empty
        // hao_list.
        AnalyticsTracker.track("df_exposure_hao_list", hashMapOf(
            "#title" to "示例应用-找相似",
            "hao_list" to jsonArray
        ))
    }

}
