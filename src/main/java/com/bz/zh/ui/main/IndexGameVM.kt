/*
 * Backs a game listing screen with network, database and analytics calls. Preference options and
 * top image filters are fetched inside viewModelScope and published with postValue, so observers
 * get them on the main thread. The game search instead hands back the Api's own LiveData. Selected
 * filters are flattened into a comma-joined summary string. Exposure and filter choices are built
 * into JSON arrays and passed to AnalyticsTracker, and search history is written through a DAO
 * taken from AppDataBase on first use.
 */
package com.bz.zh.ui.main

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.db.AppDataBase
import com.bz.zh.db.SearchHistoryDao
import com.bz.zh.db.SearchHistoryDaoVO
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.intOrDefault
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.velraria.util.StringUtil
import com.bz.zh.util.exposure.ExposureItem
import com.bz.zh.vo.IndexGameFilterVO
import com.bz.zh.vo.IndexGameListVO
import com.bz.zh.vo.IndexGameVO
import com.bz.zh.vo.TopImageFilterChildVo
import com.bz.zh.vo.UserPreferencesTagVo
import com.bz.zh.vo.UserPreferencesVO
import com.bz.zh.vo.strByZt
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class IndexGameVM : BaseViewModel() {

    val userPreferences = MutableLiveData<ArrayList<UserPreferencesVO>>()

    val topImageFilters = MutableLiveData<List<TopImageFilterChildVo>>()

    /**
     * Lazy, so the database instance is only looked up the first time history is saved, not when
     * the ViewModel is created.
     */
    private val historyDao: SearchHistoryDao by lazy {
        AppDataBase.getInstance().historyDao()
    }

    fun saveSearchHistory(item: SearchHistoryDaoVO) {
        historyDao.insert(item)
    }

    /**
     * Joins the names of selected, non-empty items with commas; for example A selected, B
     * unselected and C selected gives "A,C". A null or empty list, or one with nothing selected,
     * gives "".
     */
    fun buildFilterSummary(list: List<IndexGameFilterVO>?): String {
        return if (!list.isNullOrEmpty()) {
            val sb = StringBuilder()
            for (item in list) {
                if (!TextUtils.isEmpty(item.item_name) && item.item_select) {
                    sb.append(item.item_name).append(",")
                }
            }
            // Drops the trailing comma left by the loop; the guard keeps deleteCharAt from being
            // called at index -1 when nothing was appended.
            if (sb.isNotEmpty()) sb.deleteCharAt(sb.length - 1)
            sb.toString()
        } else {
            ""
        }
    }

    fun requestUserPreferences(gid: String) {
        viewModelScope.launch {
            val data = HashMap<String, Any>()
            data["screen_type"] = "screen_bounced"
            data["game_id"] = gid
            val result = safeCall {
                Api.getInstance().getUserPreferences(data)
            }
            // Only a successful, non-empty result is posted, so on failure or an empty list
            // observers keep whatever value they already had.
            if (result.isSuccess) {
                val pre = result.data
                if (!pre.isNullOrEmpty()) {
                    userPreferences.postValue(pre)
                }
            }
        }
    }

    private fun getTopImagesFilter(gid: String) {
        viewModelScope.launch {
            val res = safeCall { Api.getInstance().getFilterImagesConfigs(gid) }
            // A missing payload posts an empty list so observers clear old filters instead of
            // keeping stale ones.
            if (res.data == null) {
                topImageFilters.postValue(ArrayList())
                return@launch
            }
            res.data?.let { data ->
                topImageFilters.postValue(data.filters)
            }
        }
    }

    /**
     * Returns the Api's LiveData unchanged; nothing happens here, the caller observes it to get
     * the search result.
     */
    fun fetchIndexGame(params: HashMap<String, Any>): LiveData<ApiResponse<IndexGameVO>> {
        return Api.getInstance().searchGames(params)
    }

    /**
     * Builds one JSON object per exposed item and sends the whole batch as a single tracking
     * event.
     */
    fun reportGameListExposure(list: List<ExposureItem<IndexGameListVO>>) {
        val arr = JSONArray().apply {
            list.forEach {
                put(JSONObject().apply {
                    put("hao_id", it.data.id)
                    put("game_type", "手游")
                    put("game_id", it.data.gid)
                    put("game_name", it.data.game_name)
                    put("hao_status", strByZt(it.data.zt))
                    put("hot_rank", it.data.c_recent_rank.intOrDefault())
                    // True only when isBigRecommend resolves to 1 after intOrDefault; any other
                    // value reports false.
                    put("is_recommend", it.data.isBigRecommend.intOrDefault() == 1)
                    put("pn", it.data.pn)
                    put("pmoney", it.data.pmoney)
                    put("pool_id", StringUtil.getHaoPoolFromBase64(it.data.hifoTrk))
                    put("tags", it.data.accountTagList)
                    put("huser_id", it.data.hzUserid)
                })
            }
        }
        AnalyticsTracker.track("df_exposure_hao_list", hashMapOf("#title" to "示例平台-货架列表页", "hao_list" to arr))
    }

    /**
     * For order 0 and 1, each selected option becomes its own entry. For order 2, all selected
     * names are concatenated into one entry, and that entry is added even when nothing is
     * selected, with an empty detail. Any other order value adds nothing.
     */
    fun reportPreferenceFilters(userPreference: ArrayList<UserPreferencesVO>) {
        val map = HashMap<String, Any>()
        val quickFilters = JSONArray().apply {
            userPreference.forEach {
                when (it.order) {
                    0 -> {
                        it.data.forEach { p ->
                            if (p.isSelected) {
                                val pJson = JSONObject().apply {
                                    put("filter_type", "价格")
                                    put("filter_detail", p.name)
                                }
                                put(pJson)
                            }
                        }
                    }
                    1 -> {
                        it.data.forEach { d ->
                            if (d.isSelected) {
                                val dJson = JSONObject().apply {
                                    put("filter_type", "时长")
                                    put("filter_detail", d.name)
                                }
                                put(dJson)
                            }
                        }
                    }
                    2 -> {
                        val sb = StringBuilder()
                        it.data.forEach { p ->
                            if (p.isSelected) sb.append("${p.name},")
                        }
                        val tJson = JSONObject().apply {
                            put("filter_type", "偏好")
                            put("filter_detail", sb.toString())
                        }
                        put(tJson)
                    }
                }
            }
        }
        map["quick_filte"] = quickFilters
        AnalyticsTracker.track("set_filter", map)
    }

    fun onGameClick(gid: String, gameName: String) {

    }
}
