/*
 * Runs the order dialog's rent flow and the small UI helpers around it, with the request data,
 * token and order state taken from the base view model. The flow starts in startPlaceOrderFlow
 * with an anti-indulgence check, then may run a face or liveness check, and then reaches
 * placeOrderStep3. That step renews the order when an order id already exists, or otherwise
 * submits a new order. Each stage branches on the server status code and reports back in one of
 * three ways: by posting to the LiveData fields, by sending page events, or by switching to the
 * main thread to call activity helpers. Loading is shown when the flow starts and cleared after
 * the submit response and when the flow coroutine ends.
 */
package com.bz.zh.ui.order

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.dofunbox.BoxSDK
import com.bz.zh.event.OrderFailedEvent
import com.bz.zh.event.OrderLimitEvent
import com.bz.zh.event.PageEventPoster
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.doubleOrZero
import com.bz.zh.extension.getUserCache
import com.bz.zh.extension.intOrZero
import com.bz.zh.extension.safetyLaunch
import com.bz.zh.extension.showToast
import com.bz.zh.extension.stringOrEmpty
import com.bz.zh.net.Api
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.bz.zh.ui.personinfo.FaceTipDialog
import com.velraria.util.PermissionHelper2
import com.velraria.util.SpanUtils
import com.bz.zh.vo.FaceVerifyVO
import com.bz.zh.vo.OrderSuccessVO
import com.bz.zh.vo.RedPacketVO
import com.bz.zh.vo.RenterDetailVO
import com.bz.zh.vo.RenterHongBaoVO
import com.bz.zh.widget.span.RoundBgSpan
import java.math.BigDecimal
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaceOrderNewVM : BasePlaceOrderVM() {

    /**
     * The first value is true only after a successful fetch; (false, null) is posted when an order
     * id already exists, and a failed fetch posts nothing.
     */
    var hongBaoResult = MutableLiveData<Pair<Boolean, RenterHongBaoVO?>>()
        private set
    /**
     * Set only by status 1 of the liveness check, from the "verify_id" entry of the response map;
     * it is null when the map or that entry is missing.
     */
    val verifyId = MutableLiveData<String?>()
    val faceVerify = MutableLiveData<FaceVerifyVO>()
    /**
     * Receives the response data for statuses 2029 and 2030 from both the renewal and the submit,
     * so the order page decides what follows.
     */
    val orderSuccess = MutableLiveData<OrderSuccessVO?>()
    /**
     * Posted after every submit, before the status is checked, from aliUserActiveType through
     * intOrZero.
     */
    val activeType = MutableLiveData<Int?>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Posted true by openVbox15 when the permission check fails, not by any login check in this
     * class.
     */
    val needLogin = MutableLiveData<Boolean>()

    var redPacket: RedPacketVO? = null
    var deductionAmount: Double = 0.0

    /**
     * Skipped for renewals, because an existing order id means no red packet is offered.
     */
    fun fetchRedPacket() {
        if (hasOrderId()){
            hongBaoResult.postValue(Pair(false, null))
            return
        }
        viewModelScope.launch {
            // The amount is the hourly price times the chosen hours, for example a price of 2.5
            // for 4 hours sends 10.0; is_check_env is "1" only when a set meal is selected.
            val params = hashMapOf<String, Any>(
                "token" to token,
                "hao_id" to renterDetailVO.id.stringOrEmpty(),
                "amount" to renterDetailVO.pmoney.doubleOrZero() * localControlRenterVO.renterHours,
                "version" to 2510,
                "is_check_env" to if(localControlRenterVO.isSelectSetMeal) "1" else "",
                "from_double_zone" to orderWay
            )
            // safeCall wraps the request, so a failure comes back as a non-success result instead
            // of an exception escaping the coroutine.
            val redRes = safeCall {
                fetchRenterHongBao(params)
            }
            if (redRes.isSuccess) {
                hongBaoResult.postValue(Pair(true, redRes.data))
            }
        }
    }

    fun checkRentAccountHealth() {
        viewModelScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher and discards the result here, so any effect comes from the
            // call itself.
            safeCall { getRentAccountHealthResponse(this@PlaceOrderNewVM) }
        }
    }

    /**
     * Liveness pre-check for large payments: status 0 goes straight on to submission, status 1
     * hands a verify id to the UI, status 3 opens real-name verification with the tip text, and
     * any other status only shows the server message.
     */
    private suspend fun placeOrderStep2CheckFace(
        activity: PlaceOrderDialogActivity, t: Double, tip: String?) {
        val params = hashMapOf(
            "token" to token,
            "hid" to renterDetailVO.id.stringOrEmpty(),
            "type" to "1",
            "amount" to t.toString()
        )
        val res = safeCall(itLiveness(params))
        when (res.status) {
            // 不需要人脸, 直接下单
            0 -> {
                placeOrderStep3(activity)
            }
            1 -> {
                val map = res.data as Map<*, *>?
                verifyId.postValue(map?.get("verify_id") as String?)
            }
            3 -> {
                withContext(Dispatchers.Main, openRealNameVerify(activity, tip.stringOrEmpty()))
            }
            else -> {
                showToast(res.message)
            }
        }
    }

    /**
     * Builds up to three tags: the platform from yx (android or ios), the login channel from the
     * server name, and the shfs text when it is non-empty. Each style call follows the tag text it
     * styles, and a plain space is appended after each tag. For example yx "android", a server
     * named with 微信 and an empty shfs give " 安卓 ", " ", " 微信 ", " ".
     */
    fun buildTagSpans(mContext: Context, renterDetailVO: RenterDetailVO): SpannableStringBuilder {
        val tagSpans = SpanUtils()
        if ("android" == renterDetailVO.yx) {
            tagSpans.append(" 安卓 ")
            tagSpans.setBold()
            tagSpans.setSpans(
                RoundBgSpan(mContext, Color.parseColor("#0D00CDBA"), Color.parseColor("#4D04D7C8"),
                    Color.parseColor("#FF00CDBA"))
            )
            tagSpans.append(" ")
        } else if ("ios" == renterDetailVO.yx) {
            tagSpans.append(" iOS ")
            tagSpans.setBold()
            tagSpans.setSpans(
                RoundBgSpan(mContext, Color.parseColor("#0D00CDBA"), Color.parseColor("#4D04D7C8"),
                    Color.parseColor("#FF00CDBA"))
            )
            tagSpans.append(" ")
        }
        // QQ is checked first, so a server name containing both QQ and 微信 gets only the QQ tag.
        if (renterDetailVO.gameServerName.stringOrEmpty().contains("QQ")) {
            tagSpans.append(" QQ ")
            tagSpans.setBold()
            tagSpans.setSpans(
                RoundBgSpan(mContext, Color.parseColor("#0DFF8D03"), Color.parseColor("#4DFF8D03"),
                    Color.parseColor("#FFFF8D03"))
            )
            tagSpans.append(" ")
        } else if (renterDetailVO.gameServerName.stringOrEmpty().contains("微信")) {
            tagSpans.append(" 微信 ")
            tagSpans.setBold()
            tagSpans.setSpans(
                RoundBgSpan(mContext, Color.parseColor("#0DBB69FF"), Color.parseColor("#4DBB69FF"),
                    Color.parseColor("#FFBB69FF"))
            )
            tagSpans.append(" ")
        }
        // Unlike the other tags, this one is not bold, and its span gets an extra 3dp size.
        if (!TextUtils.isEmpty(renterDetailVO.shfs)) {
            tagSpans.append(" " + renterDetailVO.shfs + " ")
            tagSpans.setSpans(
                RoundBgSpan(mContext, Color.parseColor("#ffffffff"), Color.parseColor("#ffffb9a0"),
                    Color.parseColor("#FFFF653C"), dpToPx(mContext, 3.0f))
            )
            tagSpans.append(" ")
        }
        return tagSpans.create()
    }

    /**
     * Gives a value in [min, max), rounded to the given scale with mode 4 (half up). For example
     * min 1, max 3, a random value of 0.5 and scale 2 give 2.00.
     */
    fun randomDecimal(max: Float, min: Float, scale: Int): BigDecimal {
        return BigDecimal(Math.random() * (max - min) + min).setScale(scale, 4)
    }

    /**
     * Lets views toggle the same loading state that the order flow posts.
     */
    fun setLoadingState(show: Boolean) = postLoading(show)

    /**
     * vbox 货架: a game not yet installed in the box is checked first. With pre_download 1 the
     * user may also go on renting; otherwise only the check or cancel is offered.
     */
    fun checkVboxTypeWithRent(fragmentActivity: FragmentActivity, renterDetailVO: RenterDetailVO, mFun: () -> Unit) {
        val quickHao = renterDetailVO.quickHaoDetail
        val gamePkg = quickHao?.gameInfo?.packageAndroid.stringOrEmpty()
        // A missing quick detail leaves quickType null, and an installed game needs no check;
        // either way mFun runs without a dialog.
        if (quickHao?.quickType != "vbox" || BoxSDK.getInstance().isInstalledGame(gamePkg)) {
            mFun()
            return
        }
        val dialog = CommonTipBtn2Dialog.create()
        dialog.setTitle("上号检测")
        // Only this branch passes mFun to a button. In the other branch the user must check first
        // or cancel.
        if (quickHao.vboxPreDownload == 1) {
            dialog.setContent("该账号需在本地游戏环境中启动，建议先检测本地环境，是否立即检测？")
            dialog.setLeftButton("继续租用", ContinueRentCallback(mFun))
            dialog.setRightButton("立即检测", OptionalVboxCheckCallback(fragmentActivity, this, renterDetailVO))
        } else {
            dialog.setContent("该账号需在本地游戏环境中启动，请先检测本地环境，检测完成后再租用")
            dialog.setLeftButton("取消", CancelVboxCheckCallback)
            dialog.setRightButton("立即检测", RequiredVboxCheckCallback(fragmentActivity, this, renterDetailVO))
        }
        dialog.showDialog(fragmentActivity.supportFragmentManager)
    }

    fun openVbox15(fragmentActivity: FragmentActivity, renterDetailVO: RenterDetailVO) {
        // Without the permission, the view model only signals the UI through needLogin.
        if (PermissionHelper2.checkPermission(fragmentActivity)) {
            viewModelScope.safetyLaunch(Dispatchers.IO) {
                // Loading is turned on here and not cleared in this method. The 1.5 s wait runs on
                // IO before openVbox15Body is called on the main thread.
                postLoading(true)
                delay(1500L)
                withContext(Dispatchers.Main) {
                    openVbox15Body(fragmentActivity, renterDetailVO, this@PlaceOrderNewVM)
                }
            }
        } else {
            needLogin.postValue(true)
        }
    }

    /**
     * Renews the existing order for the chosen hours. Status 1 announces the state change and may
     * open the order detail, statuses 2029/2030 go to the order page, and any other status reports
     * a failure and closes the dialog.
     */
    suspend fun placeOrderRelet(activity: PlaceOrderDialogActivity) {
        val reletParam = hashMapOf(
            "token" to token,
            "orderId" to orderId,
            "rentHours" to localControlRenterVO.renterHours.toString(),
            "rentType" to "1",
            "version" to "2510",
            "async_order" to "1",
        )
        val reletJson = safeCall { requestRentOrderRelet(reletParam) }
        when (reletJson.status) {
            1 -> {
                // 续租成功
                PageEventPoster.postOrderStateChange(pageFrom)

                // 如果是后台续租, 则不操作剩余流程
                val rechargeVO = localControlRechargeVO
                // Returning here leaves a background renewal with no further navigation from this
                // method.
                if (rechargeVO.isBackgroundPoolPay) return

                val isNoPayNeeded = isNoPayNeeded(rechargeVO)
                // When payment is still needed, status 1 does nothing more in this method.
                if (isNoPayNeeded) {
                    withContext(Dispatchers.Main) {
                        openOrderDetailAndFinish(this@PlaceOrderNewVM, activity)
                    }
                }
            }
            2029, 2030 -> {
                // 交给下单页处理
                orderSuccess.postValue(reletJson.data)
            }
            else -> {
                // The failure event carries no trade number and no account detail, unlike the
                // submit failure event.
                PageEventPoster.postOrderFailedEvent(
                    OrderFailedEvent(pageFrom, "", reletJson.message, null)
                )
                withContext(Dispatchers.Main) {
                    finishAfterReletFailure(activity)
                }
            }
        }
    }

    /**
     * Decides the final step: renew when an order id exists; otherwise submit only if quick pay is
     * enabled, and if not, pass the pay-password flag to actListener on the main thread.
     */
    suspend fun placeOrderStep3(activity: PlaceOrderDialogActivity) {
        // step3: 提交下单, 处理下单结果
        if (hasOrderId()){
            placeOrderRelet(activity)
            return
        }
        val hasQuickPay = getUserCache().getBoolean("user_has_quick_pay")
        val hasPayPassword = getUserCache().getBoolean("user_has_pay_password")
        if (!hasQuickPay) {
            withContext(Dispatchers.Main, actListener(hasPayPassword, activity))
            return
        }

        placeOrderStep3SubmitOrder(activity)
    }

    suspend fun placeOrderStep3SubmitOrder(activity: PlaceOrderDialogActivity) {
        // from_double_zone is added only in mode 1; the params are built afresh for every submit.
        @Suppress("UNCHECKED_CAST") val submitOrderParams = buildRequestParams() as HashMap<String, Any>
        // Other modes send the submit without from_double_zone.
        if (orderWay == 1) {
            submitOrderParams["from_double_zone"] = orderWay
        }

        val placeJson = safeCall { Api.service.addRentOrder(submitOrderParams) }
        activeType.postValue(placeJson.data?.aliUserActiveType.intOrZero())

        // Loading is cleared before branching, so the dialogs and toasts that follow appear
        // without the loading state.
        postLoading(false)

        when (placeJson.status) {
            1 -> {
                handlePlaceOrderSuccess(activity, placeJson.data)
            }

            2011, 2024 -> {
                // The recharge trade number goes into the failure event only when allowRefund is
                // 1; otherwise the event gets an empty trade number.
                val allowRefund = placeJson.data?.allowRefund == 1
                val tradeNo = if(allowRefund) localControlRechargeVO.tradeNo else ""
                PageEventPoster.postOrderFailedEvent(
                    OrderFailedEvent(
                        pageFrom,
                        tradeNo,
                        placeJson.message,
                        renterDetailVO
                    )
                )
                withContext(Dispatchers.Main) {
                    finishPlaceOrderStep4(activity)
                }
            }

            3000 -> {
                withContext(Dispatchers.Main) {
                    showSubmitOrderFailure(placeJson, activity)
                }
            }

            20203 -> {
                PageEventPoster.postOrderLimitEvent(
                    OrderLimitEvent(
                        pageFrom = pageFrom,
                        errorCode = 20203,
                        errorMsg = placeJson.message
                    )
                )
                withContext(Dispatchers.Main) {
                    finishPlaceOrderStep5(activity)
                }
            }

            20412 -> {
                // The message is read from the nested data payload, not from the top-level
                // message.
                showToast(placeJson.data?.data?.msg)
                withContext(Dispatchers.Main) {
                    finishPlaceOrderStep6(activity)
                }
            }

            2019021101 -> {
                withContext(Dispatchers.Main) {
                    showPasswordErrorDialog(activity)
                }
            }

            2019021103 -> {
                withContext(Dispatchers.Main, showPayLimitPasswordDialog(placeJson, activity))
            }
            2029,2030->{
                // 交给下单页处理
                orderSuccess.postValue(placeJson.data)
            }
            else -> {
                handlePlaceOrderFail(activity, placeJson.data, placeJson.message)
            }
        }
    }

    /**
     * Each call starts a new session id and stores factMoney before tracking the "order" event
     * together with the cached balance.
     */
    fun startPlaceOrderFlow(
        activity: PlaceOrderDialogActivity,
        factMoney: Double) {
        sessionId = UUID.randomUUID().toString()
        localControlRenterVO.tempFactMoney = factMoney

        val map = buildTrackingParams()
        map["current_balance"] = getUserCache().getString("user_money_ss")
        AnalyticsTracker.track("order", map)

        // viewModelScope runs on the main dispatcher, so the face dialog below can be shown
        // without switching threads.
        viewModelScope.launch {
            postLoading(true)

            val startPlace = safeCall { fetchAntiIndulgeResult(this@PlaceOrderNewVM) }
            // Face status 1 takes priority over the status code. The dialog gets the token as its
            // trade number, and on success PlaceOrderFaceVerifyCallback continues the flow.
            if (startPlace.data?.faceStatus == 1) {
                // 人脸核验
                val tradeNo = token
                val faceTipDialog = FaceTipDialog.newInstance(tradeNo, 4, startPlace.data?.faceMsg, false)
                faceTipDialog.setOnVerifySuccess(PlaceOrderFaceVerifyCallback(this@PlaceOrderNewVM))
                faceTipDialog.showDialog(activity.supportFragmentManager)
            } else {
                when (startPlace.data?.status) {
                    1 -> {
                        // 金额检查
                        val bigPayUserSwitch = getUserCache().getValue("user_pay_large_switch", 0.0) as Double
                        // A cached threshold of 0.0 turns the large-amount check off. With a
                        // threshold of 500.0, factMoney 600.0 goes to the liveness check, while
                        // 300.0 goes straight to placeOrderStep3.
                        if (bigPayUserSwitch != 0.0 && factMoney >= bigPayUserSwitch) {
                            // 大额用户, 进入人脸核验
                            val tip = startPlace.data?.needFaceVerify.stringOrEmpty()
                            placeOrderStep2CheckFace(activity, factMoney, tip)
                        } else {
                            placeOrderStep3(activity)
                        }
                    }
                    20181220 -> {
                        withContext(Dispatchers.Main) {
                            showAntiIndulgeFaceDialog(startPlace, activity)
                        }
                    }
                    20181221 -> {
                        withContext(Dispatchers.Main) {
                            showRealNameVerifyDialog(startPlace, activity)
                        }
                    }
                    20181222 -> {
                        withContext(Dispatchers.Main) {
                            showRealNameModifyDialog(startPlace, activity)
                        }
                    }
                    else -> {
                        showToast(startPlace.data?.message)
                    }
                }
            }

            // This runs after any branch, including right after the face dialog is shown, because
            // the dialog does not suspend this coroutine.
            postLoading(false)
        }
    }
}
