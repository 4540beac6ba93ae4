/*
 * Runs a new-user free-play popup: it loads lists of free accounts, places zero-cost rent orders
 * after an anti-indulgence and real-name check, and sends analytics events. The order path starts
 * in freePlayPlaceOrderCheckUserFactName, which either posts a face-verify result, sends the user
 * to real-name verification through the caller's launcher, or calls freePlayPlaceOrder for
 * selectedGame. selectedGame must be set before that check runs, or no order is placed. Results
 * reach the UI through LiveData postValue, so both suspend methods can run on any dispatcher, and
 * they switch to Main only to start activities.
 */
package com.bz.zh.ui.main

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.R
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.getFormattedString
import com.bz.zh.extension.showToast
import com.bz.zh.extension.toSafeString
import com.bz.zh.net.Api
import com.bz.zh.ui.order.OrderSuccessActivity
import com.bz.zh.ui.personinfo.RealNameVerifyActivity
import com.bz.zh.vo.FaceVerifyVO
import com.bz.zh.vo.FreePlayGameServerVO
import com.bz.zh.vo.IndexGameListVO
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FreeMainGameVM : BaseViewModel() {
    val switchPanelGames = MutableLiveData<ArrayList<IndexGameListVO>>()
    val gameList = MutableLiveData<ArrayList<IndexGameListVO>>()
    val faceVerifyResult = MutableLiveData<FaceVerifyVO>()
    val orderSuccess = MutableLiveData<Boolean>()
    val payFailLimit = MutableLiveData<Boolean>()
    var serverList: ArrayList<FreePlayGameServerVO>? = null
    var gid: String? = null
    var selectedGame: IndexGameListVO? = null

    /**
     * switchPanel picks which LiveData gets hao_list, so the panel and the main list update
     * separately. On failure nothing is posted and only the loading flag is cleared. The gid
     * argument goes straight into the request and does not update the gid property.
     */
    fun fetchFreeAccountList(switchPanel: Boolean, serverId: String, gid: String) {
        viewModelScope.launch {
            postLoading(true)
            val result = safeCall {
                Api.getService().fetchFreePlayMain(getUserToken(), 2, serverId, gid)
            }
            postLoading(false)
            if (result.isSuccess()) {
                if (switchPanel) {
                    switchPanelGames.postValue(result.data?.hao_list)
                } else {
                    gameList.postValue(result.data?.hao_list)
                }
            }
        }
    }

    /**
     * 提交订单
     */
    suspend fun freePlayPlaceOrder(
        mContext: Context,
        actId: String,
        _HIFO_TRK_: String,
        freePlayId: String
    ) {
        // The order is attempted only when the state status is 1 or 2. Status 0 shows the server
        // message, and any other status returns without any feedback.
        val checkState = safeCall {
            Api.getService().fetchFreePlayState()
        }
        if (checkState.status == 1
            || checkState.status == 2
        ) {


            //下单方法
            val tempData = hashMapOf<String, Any>(
                "token" to getUserToken(),
                "actId" to actId,
                "rentWay" to 1,
                "rentHours" to 1,
                "rentType" to 1,
                "version" to 2510,
                "_HIFO_TRK_" to _HIFO_TRK_,
                "auth_help_version" to 2,
                "free_play" to freePlayId,
                "paymoney" to 0.0,
                "_pa_fr_tk_" to "act_newuser_free_popup_order",
                "clientInfo" to "android~${Build.MANUFACTURER}~${Build.MODEL}"
            )
            // The map above asks for a 1-hour rental with paymoney 0.0. freePlayId marks it as the
            // free-play order, and clientInfo is built from the device manufacturer and model.
            val result = safeCall {
                Api.getService().addRentOrder(tempData)
            }
            if (result.isSuccess()) {
                //跳转下单成功
                orderSuccess.postValue(true)
                // orderSuccess is posted before navigation, so observers can close the popup even
                // though the activity launch happens on the main dispatcher.
                withContext(Dispatchers.Main) {
                    val intent = Intent(mContext, OrderSuccessActivity::class.java)
                    intent.putExtra("orderId", result.data?.orderId)
                    intent.putExtra("success_title", "恭喜您，免单成功")
                    mContext.startActivity(intent)
                }
            } else {
                // The payFailLimit flag is raised only when the failure data has payFailLimit
                // equal to "1". The toast below is shown on every failure either way.
                result.data?.zeroPayLimitData?.let {
                    if (it.payFailLimit == "1") {
                        payFailLimit.postValue(true)
                    }
                }

                //下单失败，弹出提示
                showToast(result.message)
            }
        } else if (checkState.status == 0) {
            showToast(checkState.message)
        }
    }

    /**
     * 下单实名校验
     */
    suspend fun freePlayPlaceOrderCheckUserFactName(
        mContext: Context,
        activityResultLauncher: ActivityResultLauncher<Intent>,
        hid: String
    ) {
        // Loading stays on for the whole check, including any nested order call. It is cleared
        // only after every branch has finished.
        postLoading(true)
        var result = safeCall {
            Api.getService().checkAntiIndulge(hashMapOf("token" to getUserToken(), "hid" to hid))
        }
        // faceStatus 1 takes priority over status. The face-verify response is handed to the
        // observer and no order is placed in this call.
        if (result.data?.faceStatus == 1) {
            val httpResult = safeCall {
                Api.getService().whetherFaceVerify(
                    hashMapOf(
                        "token" to getUserToken(),
                        "type" to 4,
                        "is_new" to 0
                    )
                )
            }
            faceVerifyResult.postValue(httpResult.data)
        } else {
            when (result.data?.status) {
                1, 20181221 -> {
                    // If selectedGame is null, this branch does nothing, with no toast and no
                    // order.
                    selectedGame?.let {
                        freePlayPlaceOrder(
                            mContext,
                            it.id,
                            it.hifoTrk.toSafeString(),
                            it.freePlayId.toSafeString()
                        )
                    }
                }
                20181220, 20181222 -> {
                    withContext(Dispatchers.Main) {
                        // The verification screen returns its outcome through
                        // activityResultLauncher, so the caller decides whether to retry the
                        // order.
                        val intent = Intent(mContext, RealNameVerifyActivity::class.java)
                        intent.putExtra("event", 2)
                        intent.putExtra(
                            "needFaceVerify",
                            result.data?.needFaceVerify.toSafeString()
                        )
                        intent.putExtra(
                            "_st_rn_ta_",
                            "act_newuser_free_popup_realname"
                        )
                        activityResultLauncher.launch(intent)
                    }
                }
                else -> {
                    // Every other status, including missing data where status is null, ends here
                    // with the server message.
                    showToast(result.data?.message)
                }
            }
        }
        postLoading(false)
    }


    fun onIndexChanged(selectIndex: Int) {

    }

    /**
     * 点击
     */
    fun reportActivityClick(mContext: Context, clickPart: String) {
        // Sends the same fields as the exposure event plus click_part. activity_url is the
        // platform_new_user_zone string formatted with the current API base URL.
        AnalyticsTracker.track(
            "activity_click",
            hashMapOf(
                "#title" to "示例应用-开屏",
                "activity_name" to "新人0元弹窗",
                "activity_id" to 10538,
                "activity_url" to mContext.getFormattedString(
                    R.string.platform_new_user_zone,
                    Api.getBaseUrl()
                ),
                "activity_exposure_type" to "弹窗",
                "click_part" to clickPart
            )
        )

    }

    /**
     * 曝光
     */
    fun reportActivityExposure(mContext: Context) {
        // Uses the same payload as the click event without click_part, so the two events can be
        // matched by activity_id.
        AnalyticsTracker.track(
            "activity_exposure",
            hashMapOf(
                "#title" to "示例应用-开屏",
                "activity_name" to "新人0元弹窗",
                "activity_id" to 10538,
                "activity_url" to mContext.getFormattedString(
                    R.string.platform_new_user_zone,
                    Api.getBaseUrl()
                ),
                "activity_exposure_type" to "弹窗"
            )
        )
    }
}
