/*
 * Runs a paged keyword search over the user's collected games and stores search history under type
 * 3 in the local database. fetchCollectionSearch shares the page and hasMore state between calls
 * and posts each outcome to resultLiveData as a PaginationDataWrapper. A call with loadMore false
 * resets paging; later load-more calls advance it.
 */
package com.bz.zh.ui.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.db.AppDataBase
import com.bz.zh.db.SearchHistoryDao
import com.bz.zh.db.SearchHistoryDaoVO
import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import com.bz.zh.net.DataLoadState
import com.bz.zh.net.PaginationDataWrapper
import com.bz.zh.vo.IndexGameListVO
import kotlinx.coroutines.launch

class CollectSearchVM : BaseViewModel() {
    private val historyDao: SearchHistoryDao by lazy { AppDataBase.getInstance().historyDao() }

    val resultLiveData = MutableLiveData<PaginationDataWrapper<IndexGameListVO>>()


    fun saveHistory(item: SearchHistoryDaoVO) {
        historyDao.insert(item)
    }

    /**
     * Deletes the type-3 history rows and returns the Int result of deleteByType.
     */
    fun getHistoryCount(): Int {
        return historyDao.deleteByType(3)
    }

    fun observeHistory(): LiveData<List<SearchHistoryDaoVO>> = historyDao.observeByType(3)

    private var hasMore = true
    private var page = 1

    fun fetchCollectionSearch(keyWords: String, loadMore: Boolean) {
        // Without a token nothing is requested and nothing is posted.
        if (getUserToken().isEmpty()) {
            return
        }
        // Example: a fresh search uses page 1. A load-more call then moves to page 2. If page 2
        // comes back empty, hasMore becomes false, and every further load-more call posts NO_MORE
        // without a request.
        if (loadMore) {
            if (hasMore) {
                page++
            } else {
                resultLiveData.value =
                    PaginationDataWrapper<IndexGameListVO>(null, false, DataLoadState.NO_MORE, page)
                return
            }
        } else {
            page = 1
            hasMore = true
        }

        viewModelScope.launch {
            val param = mapOf(
                "status" to "",
                "pageSize" to 10,
                "token" to getUserToken(),
                "page" to page,
                "is_premium" to 1,
                "keyWords" to keyWords,
            )
            val result = safeCall { Api.getInstance().getCollectList(param) }
            if (result.isSuccess()) {
                // hasMore changes only on load-more calls, so a fresh search always leaves it
                // true.
                if (loadMore) {
                    hasMore = !result.data.isNullOrEmpty()
                }
                // An empty page after the first reports NO_MORE instead of an empty success.
                if (page > 1 && result.data.isNullOrEmpty()) {
                    resultLiveData.value = PaginationDataWrapper(
                        null, false, DataLoadState.NO_MORE, page
                    )
                    return@launch
                }
                resultLiveData.postValue(
                    PaginationDataWrapper(
                        result.data, !loadMore, DataLoadState.SUCCESS, page
                    )
                )
            } else {
                resultLiveData.postValue(
                    PaginationDataWrapper(
                        null, !loadMore, DataLoadState.FAIL, page
                    )
                )
                // Rolls the page back so that retrying asks for the same page again.
                if (loadMore) {
                    page--
                }
                showToast(result.message)
            }
        }
    }
}
