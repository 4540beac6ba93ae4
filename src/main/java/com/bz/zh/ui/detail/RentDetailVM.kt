/*
 * Backs a rental-listing detail screen: setup stores the listing, a tracking string and a
 * position, which callers then pass back into the share and analytics builders. Toggling the
 * collected state sends an add or delete request in a coroutine and publishes the new state only
 * when the request succeeds. The account description is served as LiveData straight from the
 * service.
 */
package com.bz.zh.ui.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.accountTagText
import com.bz.zh.extension.formatRank
import com.bz.zh.extension.showToast
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.velraria.util.StringUtil
import com.bz.zh.vo.AccountDescVO
import com.bz.zh.vo.RenterDetailVO
import com.bz.zh.vo.ShareVO
import kotlinx.coroutines.launch

class RentDetailVM: BaseViewModel() {
    var renterDetail: RenterDetailVO? = null
        private set
    /**
     * Set only by setup; reading it before setup runs throws UninitializedPropertyAccessException.
     */
    lateinit var _HIFO_TRK_: String
    var position = 0
        private set
    var collectState = MutableLiveData<Boolean>()
        private set
    val accountDesc = MutableLiveData<AccountDescVO>()

    fun collectSwitch(isCollected: Boolean, hid: String?, pmoney: String) {
        // A null or empty hid makes the call do nothing, so no request, loading change or toast
        // happens.
        if (hid.isNullOrEmpty()) {
            return
        }
        viewModelScope.launch {
            postLoading(true)
            // isCollected is the current state, so false sends addCollect with pmoney and true
            // sends delCollect without it.
            val apiResult = if (isCollected.not()) {
                val map = mapOf(
                    "token" to userToken,
                    "actId" to hid,
                    "pmoney" to pmoney
                )
                safeCall { Api.service.addCollect(map) }
            } else {
                val map = mapOf(
                    "token" to userToken,
                    "actId" to hid
                )
                safeCall { Api.service.delCollect(map) }
            }
            // On success the state flips, for example from true to false after delCollect; on
            // failure collectState keeps its last value.
            if (apiResult.isSuccess()) {
                collectState.postValue(isCollected.not())
            }
            // The toast shows for success and failure alike.
            showToast(apiResult.message.toString())
            postLoading(false)
        }
    }

    /**
     * No coroutine is launched here; the returned LiveData comes directly from the service call.
     */
    fun fetchAccountDesc(
        token: String,
        rentId: String,
    ): LiveData<ApiResponse<AccountDescVO>> = Api.service.getActRentDetailData(token, rentId)

    fun createShareVO(
        accountDesc: AccountDescVO?,
        renterDetail: RenterDetailVO?
    ): ShareVO {
        // money becomes the text "null" when renterDetail or its pmoney is null.
        return ShareVO(
            shareTitle = renterDetail?.pn,
            shareUrl = renterDetail?.shareUrl,
            shareIconUrl = renterDetail?.imgurl2,
            sharePosterImageUrl = if (accountDesc?.accountPicList.isNullOrEmpty()) {
                // The first picture's jkx_pic is used when accountPicList has entries; otherwise
                // the game banner is used.
                renterDetail?.app_game_banner
            } else {
                accountDesc?.accountPicList?.get(0)?.jkx_pic
            },
            gameName = renterDetail?.gameName,
            gameZoneName = renterDetail?.gameZoneName,
            gameServerName = renterDetail?.gameServerName,
            money = "${renterDetail?.pmoney}",
            shareFromPageTitle = "租号玩-货架详情-分享页",
        )
    }

    fun setup(
        renterDetail: RenterDetailVO?,
        _HIFO_TRK_: String,
        position: Int
    ) {
        this.renterDetail = renterDetail
        this._HIFO_TRK_ = _HIFO_TRK_
        this.position = position
    }

    fun trackClick(
        eventName: String,
        renterDetail: RenterDetailVO?,
        _HIFO_TRK_: String,
        recommendType: Int,
        clickPart: String
    ) {
        // With a null renterDetail no event is tracked.
        renterDetail?.let {
            val data = hashMapOf<String, Any?>(
                "hao_id" to it.id,
                "huser_id" to it.hzUserid,
                "game_type" to "手游",
                "game_id" to it.gid,
                "game_name" to it.gameName,
                "hao_status" to it.haoZtMap,
                "pool_id" to StringUtil.getHaoPoolFromBase64(_HIFO_TRK_),
                "is_recommend" to (recommendType == 1),
                "hot_rank" to formatRank(it.cRank),
                "pmoney" to it.pmoney,
                "pn" to it.pn,
                "tags" to it.accountTag.accountTagText().replace("|", ","),
                "#title" to "租号玩-货架详情",
                "click_part" to clickPart,
            )
            AnalyticsTracker.track(eventName, data)
        }
    }

}
