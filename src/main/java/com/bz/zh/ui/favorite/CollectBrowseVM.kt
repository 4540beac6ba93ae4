/*
 * Backs a favorites screen with two paged lists, account collections and server browse history,
 * fetched through Api.service and published to the screen. Each page goes out as a
 * PaginationDataWrapper on LiveData, and delete requests report the removed ids through
 * deletedGids or activityDeleteActivityId. All three sync methods share one page counter: a call
 * with loadMore false resets it to 1, and a call with loadMore true advances it. accountHasMore
 * and serverHasMore stop further paging once a loadMore page comes back empty.
 */
package com.bz.zh.ui.favorite

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.net.DataLoadState
import com.bz.zh.net.PaginationDataWrapper
import com.bz.zh.vo.IndexGameListVO
import com.bz.zh.vo.IndexGameVO
import kotlinx.coroutines.launch

class CollectBrowseVM : BaseViewModel() {
    /**
     * Loading
     */
    val loadingState = MutableLiveData<Boolean>()
    /**
     * 账号收藏列表
     */
    val accountCollectionList = MutableLiveData<PaginationDataWrapper<IndexGameListVO>>()
    /**
     * 服务器浏览列表
     */
    val serverBrowseList = MutableLiveData<PaginationDataWrapper<IndexGameListVO>>()

    /**
     * Shared by syncAccountCollection, syncAccountCollection51 and syncServerBrowseCollection, so
     * whichever list was loaded last sets the page the next loadMore call continues from.
     */
    private var page = 1
    /**
     * Only a loadMore request that returns a null or empty list sets this to false, and only a
     * reset call sets it back to true.
     */
    private var accountHasMore = true  // 标记是否还有更多账号收藏数据
    private var serverHasMore = true   // 标记是否还有更多服务器浏览数据

    /**
     * Private writable source behind activityDeleteGameId; it receives the same gids string the
     * caller passed, so observers can match it against the items they show.
     */
    private val deletedGids = MutableLiveData<String>()

    val activityDeleteActivityId = MutableLiveData<String>()
    val activityDeleteGameId: LiveData<String>
        get() = deletedGids
    /**
     * 收藏列表的筛选状态
     */
    var  collectFilter = 0
    /**
     * Sends setCollect with val 0 for the given gids and shows the server message as a toast
     * whether or not the call succeeded.
     */
    fun deleteAccountCollection(gids: String){
        viewModelScope.launch {
            postLoading(true)
            val map = mapOf("type" to "4", "gid" to gids,"val" to 0, "token" to getUserToken())
            val result = safeCall {
                Api.service.setCollect(map)
            }
            // On failure nothing is posted, so observers keep the items in place.
            if (result.isSuccess()) deletedGids.postValue(gids)
            showToast(result.message)
            postLoading(false)
        }
    }

    /**
     * Follows the same flow through delVisit, and its ids also go to deletedGids, so an observer
     * of activityDeleteGameId cannot tell which delete produced a value.
     */
    fun deleteBrowseCollection(gids:String){
        viewModelScope.launch {
            postLoading(true)
            val map = mapOf("actids" to gids, "token" to getUserToken())
            val result = safeCall {
                Api.service.delVisit(map)
            }
            if (result.isSuccess()) deletedGids.postValue(gids)
            showToast(result.message)
            postLoading(false)
        }
    }

    /**
     * Success is reported on activityDeleteActivityId rather than deletedGids.
     */
    fun deleteAccountCollection51(hid: String){
        viewModelScope.launch {
            postLoading(true)
            val map = mapOf("token" to getUserToken(), "actId" to hid)
            val result = safeCall {
                Api.service.delCollect(map)
            }
            if (result.isSuccess()) {
                activityDeleteActivityId.postValue(hid)
            }
            showToast(result.message)
            postLoading(false)
        }
    }

    /**
     * Returns the LiveData from searchGames directly, with no loadingState change and no
     * coroutine, so the caller must observe it to get the result.
     */
    fun requestGameInfo(params: HashMap<String, Any>): LiveData<ApiResponse<IndexGameVO>>{
        return Api.service.searchGames(params)
    }

    /**
     * With an empty token it returns before posting anything. filter_status is read from the
     * collectFilter field at request time.
     */
    fun syncAccountCollection(isShowSkeleton: Boolean, loadMore: Boolean) {
        if (getUserToken().isEmpty()) return

        if (loadMore) {
            // 加载更多
            if (!accountHasMore) {
                //没有更多数据了
                accountCollectionList.value =
                    PaginationDataWrapper(null, false, DataLoadState.NO_MORE, page)
                // Returns before the increment, so the counter does not move past the last page.
                return
            }
            // Increments before the request is built. For example, after page 1 has loaded, a
            // loadMore call asks for page 2.
            page++
        } else {
            // 重置状态
            page = 1
            accountHasMore = true
        }

        viewModelScope.launch {
            // The skeleton is shown only for a fresh load, never while appending.
            if (!loadMore && isShowSkeleton) {
                loadingState.postValue(true)
            }
            val map = mapOf(
                "status" to "",
                "filter_status" to collectFilter,
                "pageSize" to 10,
                "token" to getUserToken(),
                "page" to page,
                "is_premium" to 1
            )
            val result = safeCall {
                Api.service.getCollectList(map)
            }
            if (result.isSuccess()) {
                val list = result.data
                if (loadMore) {
                    // A reset call that returns an empty list leaves accountHasMore true.
                    accountHasMore = !list.isNullOrEmpty()
                }

                // An empty page 1 does not produce NO_MORE; it falls through and posts SUCCESS
                // with the null or empty list.
                if (page > 1 && list.isNullOrEmpty()) {
                    //加载更多没有数据时
                    accountCollectionList.value =
                        PaginationDataWrapper(null, false, DataLoadState.NO_MORE, page)
                } else {
                    // The second argument is true for a reset and false for an appended page.
                    accountCollectionList.postValue(
                        PaginationDataWrapper(
                            list,
                            !loadMore,
                            DataLoadState.SUCCESS,
                            page
                        )
                    )
                }
            } else {
                accountCollectionList.postValue(PaginationDataWrapper(null, !loadMore, DataLoadState.FAIL, page))
                showToast(result.message)
                // Rolls the counter back so a retry asks for the same page. For example, if page 3
                // fails, page returns to 2 and the next loadMore requests 3 again.
                if (loadMore) page--
            }
            // Posted after every non-loadMore call, including ones that never raised the skeleton.
            if (!loadMore) {
                loadingState.postValue(false)
            }
        }
    }

    /**
     * Same flow as syncAccountCollection, but filter_status comes from the collectFilter
     * parameter, which shadows the field of the same name.
     */
    fun syncAccountCollection51(isShowSkeleton: Boolean, loadMore: Boolean,collectFilter: Int) {
        if (getUserToken().isEmpty()) return

        if (loadMore) {
            // 加载更多
            if (!accountHasMore) {
                //没有更多数据了
                accountCollectionList.value =
                    PaginationDataWrapper(null, false, DataLoadState.NO_MORE, page)
                return
            }
            page++
        } else {
            // 重置状态
            page = 1
            accountHasMore = true
        }

        viewModelScope.launch {
            if (!loadMore && isShowSkeleton) {
                loadingState.postValue(true)
            }
            val map = mapOf(
                "status" to  "",
                "filter_status" to collectFilter,
                "pageSize" to 10,
                "token" to getUserToken(),
                "page" to page,
                "is_premium" to 1
            )
            val result = safeCall {
                Api.service.getCollectList(map)
            }
            if (result.isSuccess()) {
                val list = result.data
                if (loadMore) {
                    accountHasMore = !list.isNullOrEmpty()
                }

                if (page > 1 && list.isNullOrEmpty()) {
                    //加载更多没有数据时
                    accountCollectionList.value =
                        PaginationDataWrapper(null, false, DataLoadState.NO_MORE, page)
                } else {
                    accountCollectionList.postValue(
                        PaginationDataWrapper(
                            list,
                            !loadMore,
                            DataLoadState.SUCCESS,
                            page
                        )
                    )
                }
            } else {
                accountCollectionList.postValue(PaginationDataWrapper(null, !loadMore, DataLoadState.FAIL, page))
                showToast(result.message)
            }
            if (!loadMore) {
                loadingState.postValue(false)
            }
        }
    }

    // 同步服务器浏览收藏
    fun syncServerBrowseCollection(isShowSkeleton: Boolean, loadMore: Boolean, dayType: Int) {
        if (loadMore) {
            // 加载更多
            if (!serverHasMore) {
                //没有更多数据了
                serverBrowseList.value =
                    PaginationDataWrapper(null, false, DataLoadState.NO_MORE, page)
                return
            }
            page++
        } else {
            // 重置状态
            page = 1
            // Only serverHasMore is reset here; the page counter it resets is the one the account
            // lists also use.
            serverHasMore = true
        }

        viewModelScope.launch {
            if (!loadMore && isShowSkeleton) {
                loadingState.postValue(true)
            }
            val map =  mapOf(
                "pageSize" to 10,
                "token" to getUserToken(),
                "page" to page,
                "is_premium" to 1,
                "day_type" to dayType
            )
            val result = safeCall {
                Api.service.getVisitList(map)
            }
            if (result.isSuccess()) {
                // The items sit under data.list here, whereas the account collection call uses
                // data itself as the list.
                val list = result.data?.list
                if (loadMore) {
                    serverHasMore = !list.isNullOrEmpty()
                }

                if (page > 1 && list.isNullOrEmpty()) {
                    //加载更多没有数据时
                    serverBrowseList.value =
                        PaginationDataWrapper(null, false, DataLoadState.NO_MORE, page)
                } else {
                    serverBrowseList.postValue(
                        PaginationDataWrapper(
                            list,
                            !loadMore,
                            DataLoadState.SUCCESS,
                            page
                        )
                    )
                }
            } else {
                serverBrowseList.postValue(PaginationDataWrapper(null, !loadMore, DataLoadState.FAIL, page))
                showToast(result.message)
                // Same rollback as the account list, so a failed loadMore can be retried at the
                // same page.
                if (loadMore) page--
            }
            if (!loadMore) {
                loadingState.postValue(false)
            }
        }
    }

    fun reportClick(title: String, clickPart: String){
        // Sends a df_page_click event with the title under the "#title" key and the clicked area
        // under "click_part".
        AnalyticsTracker.instance.track("df_page_click", hashMapOf("#title" to title, "click_part" to clickPart))
    }
}
