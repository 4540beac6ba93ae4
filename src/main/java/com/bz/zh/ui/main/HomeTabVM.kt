/*
 * Backs the home tab: it turns network responses into LiveData values for the screen, decides
 * which red package, hotfix, notification and new-user dialogs to show, and builds the search
 * drop-down words. Requests run in viewModelScope, mostly on Dispatchers.IO and wrapped in
 * safeCall. Their results go out through postValue, so observers receive them on the main thread.
 * Most dialogs are queued through DialogHelper as ActivityDialogTask objects, bound either to a
 * given activity or to ContextProvider's current one. Search state is kept between calls, so
 * setSearchHistory must run before mergeSearchWords for history entries to appear and for
 * getFirstKeyword to change.
 */
package com.bz.zh.ui.main

import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.App
import com.bz.zh.base.BaseViewModel
import com.bz.zh.context.ContextProvider
import com.bz.zh.db.AppDataBase
import com.bz.zh.db.SearchHistoryDao
import com.bz.zh.db.SearchHistoryDaoVO
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.getAppCache
import com.bz.zh.extension.orFalse
import com.bz.zh.extension.safetyLaunch
import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.velraria.util.DateUtil
import com.velraria.util.PermissionHelper2
import com.bz.zh.util.x.ActivityDialogTask
import com.bz.zh.util.x.DialogHelper
import com.bz.zh.vo.AppGameVO
import com.bz.zh.vo.AppVersionVO
import com.bz.zh.vo.LimitTimeHbReceiveVO
import com.bz.zh.vo.OrderStateVO
import com.bz.zh.vo.RPTimeLimitVO
import com.bz.zh.vo.RedPackageVO
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext

class HomeTabVM : BaseViewModel() {
    /**
     * Keyword of the first history entry from the latest mergeSearchWords run that had non-empty
     * history; any other run leaves the old value in place.
     */
    private var firstKeyword: String? = null
    private var searchHistory: List<SearchHistoryDaoVO>? = null
    /**
     * Only stored and read back through isPendingRefresh and setPendingRefresh; nothing in this
     * class acts on it.
     */
    private var pendingRefresh: Boolean = false
    /**
     * Held in a field because SharedPreferences keeps registered listeners only through weak
     * references; without this reference the listener could be collected and stop firing.
     */
    private var hotfixRelaunchListener: SharedPreferences.OnSharedPreferenceChangeListener? = null
    private val appVersionData = MutableLiveData<AppVersionVO>()
    private val redPackageData = MutableLiveData<RedPackageVO>()
    /**
     * Resolved on first access, so the database instance is not touched until a caller needs the
     * history DAO.
     */
    val historyDao: SearchHistoryDao by lazy {
        AppDataBase.getInstance().historyDao()
    }

    // 联想词
    private val searchAssociateWords = MutableLiveData<ArrayList<String>>()
    /**
     * Holds the whole ApiResponse, failures included, so observers must check isSuccess
     * themselves.
     */
    private val recommendGames = MutableLiveData<ApiResponse<ArrayList<AppGameVO>>>()
    private val notifyEnabled = MutableLiveData<Boolean>()
    private val rpEnabled = MutableLiveData<Boolean>()

    // 新人的限时红包
    private val limitTimeHbReceive = MutableLiveData<LimitTimeHbReceiveVO>()

    fun onGameClicked(appGameVO: AppGameVO?) {

    }

    /**
     * 判断和处理限时红包弹窗
     *
     * @param fragmentActivity  当前上下文
     * @param isFreePlayTimeLimit 是否是免费时间段的
     * @param limitRedPackageVO 限时红包权益
     * @param limitRPForFreePlay 免费实验时间段的限时红包的权益内容
     */
    fun handleLimitRedPackage(
        fragmentActivity: FragmentActivity,
        isFreePlayTimeLimit: Boolean = false,
        limitRedPackageVO: RedPackageVO? = null,
        limitRPForFreePlay: RPTimeLimitVO? = null
    ) {
        // The free-play branch shows its dialog straight to the fragment manager, not through the
        // DialogHelper queue. It does nothing when limitRPForFreePlay is null.
        if (isFreePlayTimeLimit) {
            if (limitRPForFreePlay != null) {
                // isFreePlay() may return null; orFalse turns that into false, which picks the
                // plain countdown dialog.
                if (limitRPForFreePlay.isFreePlay().orFalse()) {
                    FreePlayCountDownDialog.create(isFreePlayTimeLimit, limitRPForFreePlay) {
                        reportFreePlay()
                    }.showDialog(fragmentActivity.supportFragmentManager)
                } else {
                    LimitRedPacketCountDownDialog.create(limitRPForFreePlay)
                        .showDialog(fragmentActivity.supportFragmentManager)
                }
            }
        } else {
            limitRedPackageVO?.let {
                // The count picks the dialog: 1 or 2 gives LimitRedPacketDialog1, 3 or 4 gives
                // LimitRedPacketDialog2, and 5 gives FreePlayCountDownDialog. Both of the last two
                // call reportFreePlay from their callback. A count of 0 or any other value queues
                // nothing.
                when (getLimitRedPackCount(it)) {
                    1, 2 -> {
                        DialogHelper.getInstance().show(
                            ActivityDialogTask(
                                fragmentActivity,
                                LimitRedPacketDialog1.create(it),
                                6
                            )
                        )
                    }

                    3, 4 -> {
                        DialogHelper.getInstance().show(
                            ActivityDialogTask(
                                fragmentActivity,
                                LimitRedPacketDialog2.create(it) {
                                    reportFreePlay()
                                },
                                6
                            )
                        )
                    }

                    5 -> {
                        DialogHelper.getInstance().show(
                            ActivityDialogTask(
                                fragmentActivity,
                                FreePlayCountDownDialog.create(
                                    isFreePlayTimeLimit,
                                    redPackageVO = limitRedPackageVO
                                ) {
                                    reportFreePlay()
                                },
                                6
                            )
                        )
                    }
                }
                // Set for every non-null limitRedPackageVO, even when the count matched no case
                // and no dialog was queued.
                App.getInstance().isShownTimeLimitRP = true
            }
        }
    }

    // 计算限时红包弹窗的类型
    private fun getLimitRedPackCount(redPackageVO: RedPackageVO?): Int {
        if (redPackageVO == null) {
            return 0
        }
        val limitRedPackages = redPackageVO.limitRedPackages
        // Without freePlayTimeVO the count is just the list size. For example, 3 packages give 3,
        // while 6 packages give 6, which handleLimitRedPackage does not handle.
        if (redPackageVO.freePlayTimeVO == null) {
            return limitRedPackages?.size ?: 0
        }
        // With freePlayTimeVO set, list sizes map to the free-play codes: a null or empty list
        // gives 5, one package gives 3, two give 4, and more give 0.
        return if (limitRedPackages == null) {
            5
        } else {

            when (limitRedPackages.size) {
                0 -> 5
                1 -> 3
                2 -> 4
                else -> 0
            }
        }
    }

    // 免费时段的展示上报
    private fun reportFreePlay() {
        // Fire-and-forget: the response from reportFreePlayRequest is discarded.
        viewModelScope.launch(Dispatchers.IO) {
            safeCall {
                reportFreePlayRequest()
            }
        }
    }

    // 处理首页的各类消息接口的合并请求--处理优先级
    fun mergePriorityApiRequest(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            // supervisorScope keeps a failing child coroutine from cancelling its siblings, and
            // this launch only ends once every child started inside it has finished.
            supervisorScope {
                loadPriorityApis(context)
            }
        }
    }

    // 处理首页搜索下拉词(首页历史的 + 热门搜索 + 联想词)
    fun mergeSearchWords(
        hotWords: ArrayList<String>?,
        searchAssociateWords: ArrayList<String>?
    ) {
        // Words are added as hot words, then history keywords, then associate words, and only the
        // first five are kept. Example: 3 hot, 2 history and 4 associate words make 9 entries, and
        // the posted list is the 3 hot words plus the 2 history keywords.
        val searchWordsList = ArrayList<String>()
        if (!hotWords.isNullOrEmpty()) {
            searchWordsList.addAll(hotWords)
        }

        searchHistory?.let {
            if (it.isNotEmpty()) {
                for ((i, searchHistoryDaoVO) in it.withIndex()) {
                    if (i == 0) {
                        firstKeyword = searchHistoryDaoVO.keyword
                    }
                    searchWordsList.add(searchHistoryDaoVO.keyword)
                }
            }

        }

        if (!searchAssociateWords.isNullOrEmpty()) {
            searchWordsList.addAll(searchAssociateWords)
        }
        if (searchWordsList.size > 5) {
            // 预留最多5个词的位置
            val indexList = ArrayList<String>()
            // subList is a view backed by searchWordsList, so its items are copied into a new list
            // before posting.
            indexList.addAll(searchWordsList.subList(0, 5))
            this.searchAssociateWords.postValue(indexList)
        } else if (searchWordsList.size > 0) {
            // When all three sources are empty, nothing is posted and observers keep the previous
            // list.
            this.searchAssociateWords.postValue(searchWordsList)
        }

    }

    /**
     * 设置通知(开启推送通知权限)
     */
    internal suspend fun callRequestNotification(context: Context) {
        // The time and count of the last prompt come from the app cache; this method only reads
        // them and never updates them.
        val notificationRecentTime =
            getAppCache().getLong("notification_recent_time")
        val notificationRecentNum = getAppCache().getInt("notification_recent_num")
        // 判断当前是否开启了推送,并且，当天没有推送过通知权限了，以及，循环弹框的次数 < 3
        // 1、未打开通知 2、不是同一天 3、弹框次数 < 3
        val isAllowed = PermissionHelper2.isNotificationEnabled(context)
        val isSameDay = DateUtil.isSameDay(notificationRecentTime, System.currentTimeMillis())
        // All three conditions must hold: notifications are off, the last prompt was on a
        // different day from now, and fewer than 3 prompts have been shown. For example, a stored
        // count of 3 blocks the prompt on any day.
        if (!isAllowed && !isSameDay && notificationRecentNum < 3) {
            // The prompt runs on Dispatchers.Main whatever dispatcher the caller is on.
            withContext(Dispatchers.Main) {
                showNotificationPrompt(notificationRecentNum)
            }
        }

    }

    internal suspend fun callSophixHotfix(context: Context) {
        val sp = context.getSharedPreferences(
            "sophix",
            Context.MODE_PRIVATE
        )
        // Reuses the listener from an earlier call, so the same object is registered each time. It
        // reacts only to the relaunch key and queues HotFixDialog on the current activity when
        // that activity is a FragmentActivity.
        val listener = hotfixRelaunchListener ?: SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if ("sophix_hotfix_relaunch" == key) {
                val activity = ContextProvider.getCurrentActivity()
                if (activity != null && activity is FragmentActivity) {
                    DialogHelper.getInstance().show(
                        ActivityDialogTask(
                            activity,
                            HotFixDialog.newInstance(),
                            0
                        )
                    )
                }
            }
        }
        hotfixRelaunchListener = listener
        sp.registerOnSharedPreferenceChangeListener(listener)
        // Read before the request so the comparison below uses the id recorded for the last
        // applied patch.
        val patchId = sp.getString("sophix_hotfix_patch_id", "")
        val response = safeCall {
            fetchHotPatch()
        }
        if (response.isSuccess) {
            // A patch is applied only when the response version equals the fixed string and its
            // patchId differs from the stored one. This keeps the same patch from being applied
            // twice.
            if (response.data?.version == "2510" && patchId != response.data?.patchId) {
                // 查询补丁
                withContext(Dispatchers.Main) {
                    applyHotfixOnMain()
                }
                // The patch is loaded and takes effect on relaunch: the listener above offers it.
                sp.edit().putString("sophix_hotfix_patch_id", response.data?.patchId)
                    .putString("sophix_hotfix_relaunch", response.data?.patchId).apply()
            }
        }

    }

    fun cacheSearchAssociateWords() {
        val dao = AppDataBase.getInstance().associateWordsDao()
        viewModelScope.safetyLaunch(Dispatchers.IO, { }) {
            val startTime = System.currentTimeMillis()
            val response = safeCallArray { fetchSearchAssociateWords() }
            // The table is cleared before inserting, so it holds exactly what this fetch returned;
            // an empty result leaves it empty.
            dao.deleteAll()
            dao.insertAll(response)
            val endTime = System.currentTimeMillis()
            Logger.d("HomeTabVM 搜索联想词更新${response.size}条，耗时:${endTime - startTime}ms")
        }
    }

    fun receiveNewUserLimitTimeHb() {
        viewModelScope.launch {
            val response = safeCall { fetchNewUserLimitTimeHb() }
            // The toast shows the response message on success and failure alike.
            showToast(response.message)
            if (response.isSuccess) {
                limitTimeHbReceive.postValue(response.data)
            } else {
                // Posting null on failure still notifies observers, so they can react to a failed
                // claim.
                limitTimeHbReceive.postValue(null)
            }
        }
    }

    /**
     * 获取新人的限时红包的弹窗
     */
    fun getNewUserLimitTimeHb() {
        viewModelScope.launch {
            val response = safeCall { fetchNewUserLimitHb() }
            if (response.isSuccess) {
                val data = response.data
                if (data != null) {
                    val activity = ContextProvider.getCurrentActivity()
                    if (activity != null && activity is FragmentActivity) {
                        // The dialog is queued only if the activity is not finishing, the response
                        // asks for a pop-up, and both popWindowBean and limitTimeHbBean are
                        // present.
                        if (!activity.isFinishing
                            && data.is_pop
                            && data.popWindowBean != null
                            && data.limitTimeHbBean != null
                        ) {
                            DialogHelper.getInstance().show(
                                ActivityDialogTask(
                                    activity,
                                    NewUserLimitTimeHbDialog.create(data),
                                    3
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    fun getOrderState(status: Int = 1): LiveData<ApiResponse<OrderStateVO>> {
        // Returns the LiveData from Api directly rather than a field of this model; the token
        // comes from getUserToken.
        return Api.getInstance().getOrderPromote(getUserToken(), status)
    }

    fun requestSendTimeLimitRP() {
        viewModelScope.launch(Dispatchers.IO) {
            val response = safeCall { fetchSendTimeLimitRP() }
            // Failures and null data post nothing, so observers keep the last red package they
            // received.
            if (response.isSuccess) {
                if (response.data != null) {
                    redPackageData.postValue(response.data)
                }
            }
        }
    }

    fun requestRecommendGame() {
        viewModelScope.launch {
            val response = safeCall { fetchRecommendGames() }
            recommendGames.postValue(response)
        }
    }

    // 计算默认游戏的下标
    fun findDefaultGameIndex(list: ArrayList<AppGameVO>): Int {
        // Returns the position of the first game with isDefault set, or 0 when no game is marked
        // or the list is empty. For example, flags [false, true, true] give 1.
        var index = 0
        for (data in list) {
            if (data.isDefault) {
                return index
            }
            index++
        }
        return 0
    }

    fun upUserLog(
        token: String,
        aid: String,
        position: Int,
        type: Int
    ) {
        // Fire-and-forget: the upload's response is discarded.
        viewModelScope.launch(Dispatchers.IO) {
            safeCall {
                postUpUserLog(token, aid, position, type)
            }
        }
    }

    fun reportPageClick(clickPart: String) {
        // Every click is sent under the same event name and page title; only click_part varies.
        AnalyticsTracker.track(
            "df_page_click",
            hashMapOf(
                "#title" to "示例应用-首页", "click_part" to clickPart

            )
        )
    }

    fun getFirstKeyword(): String? {
        return firstKeyword
    }

    fun isPendingRefresh(): Boolean {
        return pendingRefresh
    }

    fun setPendingRefresh(pendingRefresh: Boolean) {
        this.pendingRefresh = pendingRefresh
    }

    fun setSearchHistory(searchHistory: List<SearchHistoryDaoVO>?) {
        this.searchHistory = searchHistory
    }

    /**
     * These getters hand out the MutableLiveData itself, so callers can post values to it as well.
     */
    fun getSearchAssociateWords(): MutableLiveData<ArrayList<String>> {
        return searchAssociateWords
    }

    fun getRecommendGames(): MutableLiveData<ApiResponse<ArrayList<AppGameVO>>> {
        return recommendGames
    }

    fun getNotifyEnabled(): MutableLiveData<Boolean> {
        return notifyEnabled
    }

    fun getRpEnabled(): MutableLiveData<Boolean> {
        return rpEnabled
    }

    fun getAppVersionData(): MutableLiveData<AppVersionVO> {
        return appVersionData
    }

    fun getRedPackageData(): MutableLiveData<RedPackageVO> {
        return redPackageData
    }


    fun getLimitTimeHbReceive(): MutableLiveData<LimitTimeHbReceiveVO> {
        return limitTimeHbReceive
    }
}
