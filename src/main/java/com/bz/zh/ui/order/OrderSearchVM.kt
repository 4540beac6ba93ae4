/*
 * Runs a paged order search for the renting side. Each request builds a parameter map from the
 * current page and the filters, calls the rent-order list service, and publishes the result as a
 * PaginationDataWrapper on orderList, which the screen reads through getOrderList. The page and
 * hasMore fields are shared between calls, so a refresh must come before any load-more. Search
 * history of type 4 is saved, observed and deleted through the database's history DAO, and
 * trackSearch sends a search event to the analytics tracker.
 */
package com.bz.zh.ui.order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.db.AppDataBase
import com.bz.zh.db.SearchHistoryDaoVO
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.safetyLaunch
import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import com.bz.zh.net.DataLoadState
import com.bz.zh.net.PaginationDataWrapper
import com.bz.zh.vo.OrderVO

class OrderSearchVM : BaseViewModel() {
    /**
     * 页码
     */
    private var page = 1

    /**
     * 是否还有更多
     */
    private var hasMore = true

    /**
     * 订单信息
     */
    private val orderList = MutableLiveData<PaginationDataWrapper<OrderVO>>()

    /**
     * Created on first use, so the database instance is only fetched when history is first
     * touched.
     */
    private val historyDao by lazy {
        AppDataBase.getInstance().historyDao()
    }

    fun saveHistory(item: SearchHistoryDaoVO) {
        historyDao.insert(item)
    }

    fun countHistory(): Int {
        // Deletes every history row of type 4, the same type getHistory observes, and returns the
        // DAO's result.
        return historyDao.deleteByType(4)
    }

    fun getHistory(): LiveData<List<SearchHistoryDaoVO>> {
        return historyDao.observeByType(4)
    }

    /**
     * 接收数据
     * @return MutableLiveData<PaginationDataWrapper<OrderVO>> 订单信息
     */
    fun getOrderList(): MutableLiveData<PaginationDataWrapper<OrderVO>> {
        return orderList
    }

    /**
     * 请求租下单方的订单列表
     * @param loadMore 是否加载更多 true-是 false-否
     * @param orderStatus 订单状态
     * @param keyType 搜索关键字类型
     * @param kewWord 搜索关键字
     */
    fun requestBuyingOrderList(
        loadMore: Boolean,
        orderStatus: String = "",
        keyType: Int = -1,
        kewWord: String = ""
    ) {
        // A refresh resets paging, while a load-more moves on one page unless the last load-more
        // came back empty.
        if (loadMore) {
            // 是否还有更多数据
            if (!hasMore) { // 没有更多了
                // Emits NO_MORE at the current page without a network call or a page change.
                orderList.value =
                    PaginationDataWrapper(isRefresh = false, loadState = DataLoadState.NO_MORE, pageNum = page)
                return
            }
            page++
        } else {
            page = 1
            hasMore = true
        }

        viewModelScope.safetyLaunch {
            val map = HashMap<String, Any>()
            map["page"] = "$page"
            map["token"] = getUserToken()
            map["pageSize"] = "10"
            map["orderStatus"] = orderStatus
            map["rentWay"] = "1"
            map["keyType"] = keyType
            map["keyWords"] = kewWord
            val response = safeCall { Api.service.getRentOrderList(map) }
            if (response.isSuccess) {
                if (loadMore) {
                    // Only load-more results update hasMore. If a refresh returns an empty list,
                    // hasMore stays true and a later load-more still asks for page 2.
                    hasMore = !response.data.isNullOrEmpty()
                }
                val data = response.data
                // For example, a load-more to page 3 that returns an empty list emits NO_MORE
                // rather than an empty success.
                if (page > 1 && data.isNullOrEmpty()) {
                    orderList.value =
                        PaginationDataWrapper(isRefresh = false, loadState = DataLoadState.NO_MORE, pageNum = page)
                } else {
                    orderList.postValue(
                        PaginationDataWrapper(
                            data = data,
                            isRefresh = !loadMore,
                            pageNum = page,
                            loadState = DataLoadState.SUCCESS
                        )
                    )
                }
            } else {
                orderList.postValue(
                    PaginationDataWrapper(
                        data = null,
                        isRefresh = !loadMore,
                        loadState = DataLoadState.FAIL,
                        pageNum = page
                    )
                )
                // Undoes the page increment. After a failed load-more of page 3, the retry asks
                // for page 3 again.
                if (loadMore) {
                    page--
                }
                showToast(response.message)
            }
        }
    }

    fun trackSearch(searchContent: String, searchInspire: String, searchClassify: String) {
        AnalyticsTracker.track(
            "search", hashMapOf(
                "#title" to "示例应用-租客订单搜索",
                "search_content" to searchContent,
                "search_inspire" to searchInspire,
                "search_classify" to searchClassify
            )
        )
    }
}
