/*
 * Backs the user-center tab in two ways. It refreshes the locally saved personal info from the
 * server with the user's token and reports the outcome through syncResult. It also sends click
 * analytics events tagged with the personal-center page title.
 */
package com.bz.zh.ui.personinfo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.net.Api
import com.bz.zh.vo.savePersonInfo
import kotlinx.coroutines.launch

class UserCenterTabVM : BaseViewModel() {

    // -----------------------------------------------------------------------
    // 个人信息：后台刷新状态
    // -----------------------------------------------------------------------

    // true  = 请求成功（有数据时已覆盖本地）
    // false = 请求失败
    val syncResult = MutableLiveData<Boolean>()

    /**
     * 用 token 后台拉取个人信息并保存到本地。
     * 无 token 直接返回，不发请求。
     */
    fun syncUserInfoInBackground() {
        // With no token nothing is posted, so syncResult observers receive no value at all.
        if (getUserToken().isEmpty()) return
        viewModelScope.launch {
            val response = safeCall {
                Api.service.getPersonInfo(getUserToken())
            }
            if (response.isSuccess()) {
                // A successful response with null data leaves the saved copy untouched but still
                // reports true.
                response.data?.let { it.savePersonInfo() }
            }
            // 无论成功失败都通知 View
            syncResult.postValue(response.isSuccess())
        }
    }

    // -----------------------------------------------------------------------
    // 埋点
    // -----------------------------------------------------------------------

    /**
     * 事件：点击
     * click_part：点击区域
     */
    fun trackPageClick(clickPart: String) {
        // Each call sends one df_page_click event, with clickPart naming the tapped area.
        AnalyticsTracker.track(
            "df_page_click", hashMapOf(
                "#title" to "租号玩-个人中心",
                "click_part" to clickPart
            )
        )
    }
}
