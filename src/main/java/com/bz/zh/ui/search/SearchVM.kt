/*
 * Backs a search screen by exposing search history and associate words as LiveData from database
 * DAOs, loading hot search keys and paged similar-game recommendations over the network, and
 * sending analytics events. Network requests run in viewModelScope, and their results reach
 * observers through MutableLiveData fields that this view model holds. The paging state (page and
 * hasMore) is shared across calls to requestSimilar, so the order of refresh and load-more calls
 * decides which page is fetched.
 */
package com.bz.zh.ui.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.db.AppDataBase
import com.bz.zh.db.SearchAssociateWordsDaoVO
import com.bz.zh.db.SearchHistoryDaoVO
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.orDefault
import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.net.DataLoadState
import com.bz.zh.net.PaginationDataWrapper
import com.velraria.util.StringUtil
import com.bz.zh.util.exposure.ExposureItem
import com.bz.zh.vo.IndexGameListVO
import com.bz.zh.vo.IndexGameVO
import com.bz.zh.vo.SearchHotKeysVO
import com.bz.zh.vo.strByZt
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class SearchVM : BaseViewModel() {
    /**
     * Both DAOs are fetched from the database singleton only on first access, so creating the view
     * model does not touch the database.
     */
    private val historyDaoLazy by lazy { AppDataBase.getInstance().historyDao() }
    private val associateDaoLazy by lazy { AppDataBase.getInstance().associateWordsDao() }

    private val associateDao get() = associateDaoLazy
    private val historyDao get() = historyDaoLazy

    fun addHistory(item: SearchHistoryDaoVO) {
        historyDao.insert(item)
    }

    fun clearHistory() = historyDao.deleteAll()

    // 历史记录
    fun getHistoryList(): LiveData<List<SearchHistoryDaoVO>> = historyDao.observeRecent()

    // 联想词
    fun getAssociateWords(): LiveData<List<SearchAssociateWordsDaoVO>> = associateDao.observeAll()

    // ------------------------------------------------------------------------
    // 热门搜索
    private val hotKeysLiveData = MutableLiveData<ArrayList<SearchHotKeysVO>>()
    fun getHotKeys(): MutableLiveData<ArrayList<SearchHotKeysVO>> = hotKeysLiveData
    fun requestHotWords() {
        viewModelScope.launch {
            val params = hashMapOf<String, Any>()
            params["screen_type"] = "screen_hot_game"
            params["token"] = userToken
            val result = safeCall { Api.instance.getSearchHotKeys(params) }
            // A failed call leaves hotKeysLiveData unchanged, so observers keep the last
            // successful list.
            if (result.isSuccess) {
                hotKeysLiveData.postValue(result.data)
            }
        }
    }

    // ------------------------------------------------------------------------
    fun loadIndexGames(params: HashMap<String, Any>): LiveData<ApiResponse<IndexGameVO>> {
        // Unlike the other requests, the API's LiveData is returned as it is, so this view model
        // keeps no state for these results.
        return Api.instance.searchGames(params)
    }

    // ------------------------------------------------------------------------
    // 搜索结果相似推荐
    private var page = 1
    /**
     * hasMore is lowered only by a load-more that returns no items, and a refresh sets it back to
     * true.
     */
    private var hasMore = true
    private val gameListLiveData = MutableLiveData<PaginationDataWrapper<IndexGameListVO>>()
    fun getGameListLiveData(): MutableLiveData<PaginationDataWrapper<IndexGameListVO>> = gameListLiveData
    fun requestSimilar(loadMore: Boolean) {
        if (loadMore) {
            // Once a load-more has come back empty, later load-mores post NO_MORE for the current
            // page without sending a request.
            if (!hasMore) {
                gameListLiveData.value = PaginationDataWrapper(isRefresh = false, state = DataLoadState.NO_MORE, page = page)
                return
            }
            // The page is advanced before the request, so a load-more after page 2 asks for page
            // 3. The failure branch below undoes this.
            ++page
        } else {
            this.page = 1
            hasMore = true
        }
        viewModelScope.launch {
            val params = hashMapOf<String, Any>()
            params["token"] = userToken
            params["page"] = page
            params["pageSize"] = 10
            params["is_recom"] = 1
            params["first_page_req"] = 1
            params["isPremium"] = 1
            val result = safeCall { Api.instance.searchRent(params) }
            if (result.isSuccess) {
                if (loadMore) {
                    // Only load-more results change hasMore, so an empty refresh leaves it true.
                    hasMore = !result.data.isNullOrEmpty()
                }
                // For example, if a load-more to page 3 returns an empty list, hasMore becomes
                // false and observers get NO_MORE instead of an empty SUCCESS page. An empty first
                // page still arrives as SUCCESS with isRefresh true.
                if (page > 1 && result.data.isNullOrEmpty()) {
                    gameListLiveData.value = PaginationDataWrapper(isRefresh = false, state = DataLoadState.NO_MORE, page = page)
                } else {
                    gameListLiveData.postValue(
                        PaginationDataWrapper(
                            dataList = result.data,
                            isRefresh = !loadMore,
                            state = DataLoadState.SUCCESS,
                            page = page
                        )
                    )
                }
            } else {
                // A failed refresh and a failed load-more both post FAIL with the page that was
                // requested, and isRefresh tells the observer which kind it was.
                gameListLiveData.postValue(
                    PaginationDataWrapper(
                        dataList = null,
                        isRefresh = !loadMore,
                        state = DataLoadState.FAIL,
                        page = page
                    )
                )
                result.message.showToast()
                if (loadMore) {
                    // The next load-more asks for the failed page again.
                    --page
                }
            }

        }
    }

    /**
     * Each exposed item becomes one JSON object in hao_list, and the whole batch is sent as a
     * single df_exposure_hao_list event.
     */
    fun reportExposure(list: List<ExposureItem<IndexGameListVO>>) {
        val hao_list = JSONArray()
        list.forEach {
            val bean = it.data
            hao_list.put(JSONObject().apply {
                put("hao_id", bean.id)
                put("game_type", "手游")
                put("game_id", bean.gid)
                put("game_name", bean.game_name)
                put("hao_status", strByZt(bean.zt))
                // Nullable rank and recommend values fall back through orDefault. The recommend
                // flag is sent as a boolean that is true only when the value is 1.
                put("hot_rank", bean.c_recent_rank.orDefault())
                put("is_recommend", bean.isBigRecommend.orDefault() == 1)
                put("pn", bean.pn)
                put("pmoney", bean.pmoney)
                // The pool id is derived from the item's hifoTrk field through StringUtil instead
                // of being sent raw.
                put("pool_id", StringUtil.getHaoPoolFromBase64(bean.hifoTrk))
                put("tags", bean.accountTagList)
                put("huser_id", bean.hzUserid)
            })
        }
        AnalyticsTracker.instance.track(
            "df_exposure_hao_list",
            hashMapOf(
                "#title" to "示例应用-搜索结果页",
                "hao_list" to hao_list
            )
        )
    }

    /**
     * gameName defaults to empty, so searches not tied to a game still send the game_name key.
     */
    fun reportSearch(searchContent: String, searchInspire: String, gameName: String = "") {
        AnalyticsTracker.instance.track(
            "search",
            hashMapOf(
                "#title" to "示例应用-首页搜索",
                "search_content" to searchContent,
                "search_inspire" to searchInspire,
                "game_name" to gameName
            )
        )
    }
}
