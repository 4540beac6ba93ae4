/*
 * Finishes a login by starting seven queries in parallel, then handling their results one by one
 * in a fixed order. A failed personal-info query stops everything with a toast. Otherwise the user
 * and person info are saved, and each other result that succeeds is turned into page events,
 * event-bus posts or dispatcher calls. The login UI is applied on the main thread at the end, and
 * only then is the loading flag cleared. It must run inside a CoroutineScope, because the queries
 * are async children of that scope.
 */
package com.bz.zh.ui.login

import androidx.fragment.app.FragmentActivity
import com.bz.zh.event.PageEventPoster
import com.bz.zh.extension.AdPopupDispatcher
import com.bz.zh.extension.getUserCache
import com.bz.zh.extension.intValueOrDefault
import com.bz.zh.extension.showToast
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.order.OrderBackDispatcher
import com.bz.zh.vo.FreePlayMainVO
import com.bz.zh.vo.KingGameActVo
import com.bz.zh.vo.RPTimeLimitVO
import com.bz.zh.vo.RecallHBInfoVO
import com.bz.zh.vo.RedPackageBean
import com.bz.zh.vo.UserVO
import com.bz.zh.vo.savePersonInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

internal suspend fun CoroutineScope.loginStep2ForPersonBody(
    vm: LoginVM,
    loginResult: ApiResponse<UserVO>,
    context: FragmentActivity
) {
    // Every query starts before any await, so they all run at once; the awaits below only set the
    // order in which results are handled.
    val personDeferred = async { vm.queryPersonInfo(loginResult) }
    val adDeferred = async { vm.queryAdList(loginResult) }
    val antiIndulgeDeferred = async { vm.queryAntiIndulge(loginResult) }
    val appConfigDeferred = async { vm.queryAppConfig(loginResult) }
    val freePlayDeferred = async { vm.queryFreePlayMain(loginResult) }
    val actPopDeferred = async { vm.queryActPop(loginResult) }
    val orderCallbackDeferred = async { vm.querOrderBackResult(loginResult) }

    val personInfo = personDeferred.await()
    // The loading flag has to be cleared here, because this early return skips the clear at the
    // end.
    if (!personInfo.isSuccess()) {
        vm.loadingState.postValue(false)
        showToast(personInfo.message)
        return
    }
    vm.saveUserInfo(getUserCache(), loginResult)
    personInfo.data?.run{
        savePersonInfo()
    }
    // Only a status of 2 or more triggers the real-name request.
    if (personInfo.data?.antiIndulge?.status.intValueOrDefault() > 1){
        vm.requestRealNameAct()
    }

    val antiIndulgeInfo = antiIndulgeDeferred.await()
    if (antiIndulgeInfo.isSuccess()) {
        PageEventPoster.instance.postAntiIndulgeEvent(vm.targetPage, antiIndulgeInfo.data)
    }

    // If any level of the chain is null, the list is empty, and the hide event is posted instead.
    val hbList = loginResult.data?.hb_info?.hb_info?.hb_list ?: emptyList()
    if (hbList.isNotEmpty()) {
        PageEventPoster.instance.postLoginRedPackageEvent(
            vm.targetPage,
            ArrayList<RedPackageBean>(hbList)
        )
        // The packet amounts are summed and rounded half-up to one decimal place, so a total of 3
        // is posted as "3.0".
        val money = BigDecimal(hbList.sumOf { it.money }).setScale(1, BigDecimal.ROUND_HALF_UP)
        LiveEventBus.get<String>("home_show_rp_remind_for_user").post(money.toString())
    } else {
        LiveEventBus.get<String>("home_hide_red_for_user").post("home_hide_red_for_user")
    }

    val adListResponse = adDeferred.await()
    if (adListResponse.isSuccess()) {
        AdPopupDispatcher.cacheAds(context, adListResponse)
        AdPopupDispatcher.showIndexPopups(context, vm.targetPage, adListResponse)
    }

    val appConfigResponse = appConfigDeferred.await()
    if (appConfigResponse.isSuccess()) {
        val appConfig = appConfigResponse.data
        val recallHbInfo = appConfig?.recall_info?.hb_info
        // A recall red packet takes precedence. The time-limited packet is used only when it is
        // absent, is_open is 1 and wait_time is positive, so a wait_time of 0 posts nothing.
        if (recallHbInfo != null) {
            LiveEventBus.get<RecallHBInfoVO>("index_double_rp").post(recallHbInfo)
        } else {
            val rpTimeLimitInfo = appConfig?.rand_hb
            if (rpTimeLimitInfo != null && rpTimeLimitInfo.is_open == 1 && rpTimeLimitInfo.wait_time > 0) {
                val rpTimeLimit = RPTimeLimitVO()
                rpTimeLimit.count_down = rpTimeLimitInfo.wait_time
                LiveEventBus.get<RPTimeLimitVO>("index_random_rp").post(rpTimeLimit)
            }
        }
    }

    val freePlayMainResponse = freePlayDeferred.await()
    if (freePlayMainResponse.isSuccess()) {
        if (freePlayMainResponse.data?.free_play_popup.intValueOrDefault() == 1) {
            LiveEventBus.get<FreePlayMainVO>("main_free_play_game")
                .post(freePlayMainResponse.data)
        }
    }

    val orderBackResponse = orderCallbackDeferred.await()
    if (orderBackResponse.isSuccess() && orderBackResponse.data != null) {
        OrderBackDispatcher.dispatchOrderBack(orderBackResponse.data)
    }

    val actPopResponse = actPopDeferred.await()
    if (actPopResponse.isSuccess()) {
        if (actPopResponse.data?.kingAct?.is_invite_user == 1){
            LiveEventBus.get<KingGameActVo?>("main_act_pop").post(actPopResponse.data?.kingAct)
        }
    }

    // The UI runs only after every event above has been posted. The postValue that follows works
    // from any thread.
    withContext(Dispatchers.Main) {
        applyLoginResultUi(loginResult, context)
    }
    vm.loadingState.postValue(false)
}
