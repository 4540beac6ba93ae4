/*
 * Drives the placing of an account-rental order, from gathering request and analytics parameters
 * through handling success or failure and opening the next screen. One of the two bind methods
 * must run first, because it fills the three lateinit objects that almost every other method
 * reads. The state set by binding decides which pricing branch buildRequestParams takes:
 * freePlayId, freeTicketHour and the order objects. The success and failure handlers report
 * analytics, post page events and close the dialog activity on the main thread. buildRequestParams
 * also writes the computed amount back into localControlRechargeVO.payMoney, so calling it has a
 * side effect.
 */
package com.bz.zh.ui.order

import android.content.Context
import android.content.Intent
import android.os.Build
import com.bz.zh.base.BaseViewModel
import com.bz.zh.event.OrderFailedEvent
import com.bz.zh.event.PageEventPoster
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.appCache
import com.bz.zh.extension.doubleOrDefault
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.showToast
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.extension.userCache
import com.velraria.util.DateUtil
import com.velraria.util.StringUtil
import com.bz.zh.vo.LayerLessRechargeLimitVO
import com.bz.zh.vo.LocalControlRechargeVO
import com.bz.zh.vo.LocalControlRenterVO
import com.bz.zh.vo.OrderSuccessVO
import com.bz.zh.vo.RenterDetailVO
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.math.RoundingMode

/**
 * 下单流程 ViewModel
 */
open class BasePlaceOrderVM : BaseViewModel() {

    /**
     * 账号租赁信息实体
     */
    lateinit var renterDetailVO: RenterDetailVO

    /**
     * 订单要素实体信息（主要用于下单和付款）
     */
    lateinit var localControlRenterVO: LocalControlRenterVO

    /**
     * 订单资金实体信息（主要用于存储渲染和付款）
     */
    lateinit var localControlRechargeVO: LocalControlRechargeVO

    /**
     * 免单主键
     */
    private var freePlayId: String = ""

    /**
     * 免费券租赁时长
     */
    private var freeTicketHour: Int? = null

    /**
     * 下单方式
     */
    var orderWay: Int = 0
        /**
         * Only bindOrderWithFreePlay assigns this; bindOrder leaves whatever value it already
         * held.
         */
        private set

    /**
     * 是否推荐（1为推荐）
     */
    private var recommend: Int? = null

    /**
     * 当天剩余可租赁时长
     */
    var remainingRentHours: Double? = null

    /**
     * 分层活动信息
     */
    var layerLessRechargeLimit: LayerLessRechargeLimitVO? = null

    /**
     * 是否重定向结果页标识
     */
    var resultFlag: Boolean = false

    /**
     * 用户登录token
     */
    @get:JvmName("tokenValue") val token: String by lazy { userToken }

    /**
     * 订单id
     */
    var orderId: String = ""
        /**
         * Set only by the bind methods; an empty string makes hasOrderId return false.
         */
        private set

    /**
     * 页面来源
     */
    var pageFrom: String = ""
        /**
         * Passed into every OrderFailedEvent and to postOrderStateChange, so listeners can tell
         * which page began the order.
         */
        private set

    /**
     * 下单来源追踪参数
     */
    private var trackingToken: String = ""

    /**
     * 账号租赁密码
     */
    var password: String = ""

    /**
     * 页面参数收集code
     */
    var sessionId: String = ""

    /**
     * 跳转到订单成功页面
     */
    fun jumpToOrderSuccess(context: Context, orderId: String) {
        // A positive wait time in either field sends the user to the waiting page instead of the
        // success page. For example, quick 0 and helper 30 takes this branch. These fields are
        // filled by handlePlaceOrderSuccess, so that handler must run before this method.
        if ((localControlRechargeVO.quickPreWaitTimeS > 0) || (localControlRechargeVO.helperPreWaitTimeS > 0)) {
            val intent = Intent(context, OrderSuccessPreActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("quickWaitTime", localControlRechargeVO.quickPreWaitTimeS)
            intent.putExtra("normalWaitTime", localControlRechargeVO.helperPreWaitTimeS)
            // The skip flag and unlock code go only to the waiting page; the plain success page
            // gets only the order id and an optional title.
            intent.putExtra("skipOrderSuccessFlag", true)
            intent.putExtra("unlockCode", localControlRechargeVO.orderUnLockCode)
            context.startActivity(intent)
        } else {
            val intent = Intent(context, OrderSuccessActivity::class.java)
            intent.putExtra("orderId", orderId)
            // The free-play title is added only when freePlayId is non-empty; otherwise the
            // success page keeps its own default title.
            if (hasFreePlay()) {
                intent.putExtra("success_title", "恭喜您，免单成功")
            }
            context.startActivity(intent)
        }
    }

    /**
     * 打开订单详情
     */
    fun openOrderDetail(context: Context, orderId: String) {
        // Opens the detail page for any given id, without reading any of this view model's state.
        val intent = Intent(context, OrderDetailActivity::class.java)
        intent.putExtra("orderId", orderId)
        context.startActivity(intent)
    }

    /**
     * 组装请求通用参数
     */
    protected fun buildRequestParams(): HashMap<String, Any?> {
        // Reads renterDetailVO and localControlRechargeVO, so it throws if neither bind method has
        // run yet.
        val hashMap = HashMap<String, Any?>()
        hashMap["token"] = token
        hashMap["actId"] = renterDetailVO.id.stringOrDefault()
        hashMap["rentWay"] = 1
        hashMap["rentType"] = 1
        hashMap["trade_no"] = localControlRechargeVO.tradeNo
        hashMap["version"] = 2510
        // The same tracking token is sent under two different keys.
        hashMap["_HIFO_TRK_"] = trackingToken
        hashMap["_pa_fr_tk_"] = trackingToken
        hashMap["password"] = password
        hashMap["auth_help_version"] = 2
        hashMap["async_order"] = 1
        hashMap["clientInfo"] = "android~${Build.MANUFACTURER}~${Build.MODEL}"
        hashMap["quick_version"] = "14"
        // Stays 0.0 on the free-play and free-ticket branches, so those orders record a zero pay
        // amount below.
        var payMoney = 0.0
        // Free play is checked before the free ticket, so when both are set only free_play is
        // sent. Both of these branches fix rentHours at 1 no matter what hours were chosen.
        if (hasFreePlay()) {
            hashMap["rentHours"] = 1
            hashMap["free_play"] = freePlayId
            hashMap["paymoney"] = 0.toDouble()
        } else if (hasFreeTicket()) {
            hashMap["rentHours"] = 1
            hashMap["free_ticket_hour"] = freeTicketHour.intOrDefault()
            hashMap["paymoney"] = 0.toDouble()
        } else {
            hashMap["rentHours"] = localControlRenterVO.renterHours
            if (localControlRenterVO.isSelectSetMeal) {
                //选套餐
                hashMap["env_id"] = localControlRenterVO.envInfoVO?.id.stringOrDefault()
                hashMap["env_activity_id"] = localControlRenterVO.envInfoVO?.activity_id.stringOrDefault()
                // Subtracts the package price from the temporary fact money and rounds half-up to
                // two decimals. For example, 20.0 minus 3.125 gives 16.875, which becomes 16.88. A
                // missing package contributes 0 through doubleOrDefault.
                payMoney = java.math.BigDecimal(localControlRenterVO.tempFactMoney - (localControlRenterVO.envInfoVO?.price.doubleOrDefault())).setScale(2, RoundingMode.HALF_UP).toDouble()
                hashMap["paymoney"] = payMoney
            } else {
                payMoney = localControlRenterVO.tempFactMoney
                hashMap["paymoney"] = payMoney
            }
            // Red-packet keys are sent only on the paid branch. An exact 0.0 amount means no
            // packet is used.
            if (localControlRenterVO.rentHongBaoMoney == 0.0) {
                //不使用红包
                hashMap["hongbao"] = 0
            } else {
                // An environment packet sends only its flag and id. A normal packet also sends the
                // amount used and the packet balance.
                if (localControlRenterVO.renterHongBaoVO?.redPacket?.is_env.intOrDefault() == 1) {
                    //使用环境红包
                    hashMap["is_env"] = 1
                    hashMap["env_hb_id"] = localControlRenterVO.renterHongBaoVO?.redPacket?.id.stringOrDefault()
                } else {
                    //使用普通红包
                    hashMap["hongbao"] = 1
                    hashMap["redenpay"] = localControlRenterVO.rentHongBaoMoney
                    hashMap["redenmoney"] = localControlRenterVO.renterHongBaoVO?.redPacket?.balance.doubleOrDefault()
                    hashMap["hongbao_id"] = localControlRenterVO.renterHongBaoVO?.redPacket?.id.stringOrDefault()
                }
            }
        }
        // Every call overwrites the stored pay amount, including calls made only to build tracking
        // data.
        localControlRechargeVO.payMoney = payMoney
        return hashMap
    }


    /**
     * 下单免租组装参数
     */
    fun bindOrderWithFreePlay(intentOrderId: String, intentPageFrom: String, _HIFO_TRK_: String, recommend: Int, renterDetailVO: RenterDetailVO, localControlRenterVO: LocalControlRenterVO, localControlRechargeVO: LocalControlRechargeVO, freePlayId: String, orderWay: Int, freeTicketHour: Int?) {
        // Unlike bindOrder, this also stores the tracking token, recommend flag, free-play id,
        // order way and free-ticket hours. Those values drive the branches in buildRequestParams
        // and hasFreePlay.
        this.renterDetailVO = renterDetailVO
        this.orderId = intentOrderId
        this.pageFrom = intentPageFrom
        this.localControlRenterVO = localControlRenterVO
        this.localControlRechargeVO = localControlRechargeVO
        this.trackingToken = _HIFO_TRK_
        this.recommend = recommend
        this.freePlayId = freePlayId
        this.orderWay = orderWay
        this.freeTicketHour = freeTicketHour
    }

    /**
     * 组装通用自定义埋点参数
     */
    protected fun buildTrackingParams(): HashMap<String, Any?> {
        // Joins every gift remark with a trailing comma into a single 租送 entry; an empty or null
        // list leaves the array empty.
        val orderActivityList = JSONArray()
        if (!renterDetailVO.haoRentGiveList.isNullOrEmpty()) {
            val sb = StringBuilder()
            renterDetailVO.haoRentGiveList!!.forEach {
                sb.append(it.remark)
                sb.append(",")
            }
            orderActivityList.put(JSONObject().apply {
                put("activity_type", "租送")
                put("activity_detail", sb)
            })
        }
        // order_from and pool_id hold the same decoded value. hb_money and order_price each call
        // buildRequestParams again, which re-sets payMoney twice. hb_money falls back to 0.0
        // because redenpay exists only for normal red packets.
        val hashMap = hashMapOf(
            "order_from" to StringUtil.getHaoPoolFromBase64(trackingToken),
            "session_id" to sessionId,
            "hao_id" to renterDetailVO.id,
            "huser_id" to renterDetailVO.hzUserid,
            "hao_status" to renterDetailVO.haoZtMap,
            "game_type" to "手游",
            "game_id" to renterDetailVO.gid,
            "game_name" to renterDetailVO.gameName,
            "pool_id" to StringUtil.getHaoPoolFromBase64(trackingToken),
            "pn" to renterDetailVO.pn,
            "tags" to renterDetailVO.accountTag.stringOrDefault().replace("|", ","),
            "pmoney" to renterDetailVO.pmoney,
            "is_recommend" to (recommend == 1),
            "rent_type" to "时租",
            "rent_way" to "租赁",
            "zq" to localControlRenterVO.renterHours,
            "bz_money" to renterDetailVO.bzmoney,
            "hb_money" to (buildRequestParams()["redenpay"] ?: 0.0),
            "order_price" to buildRequestParams()["paymoney"],
            "pm" to java.math.BigDecimal(localControlRenterVO.renterHours * renterDetailVO.pmoney.doubleOrDefault()).setScale(2, RoundingMode.HALF_UP),
            "zhw_activity" to orderActivityList,
            "is_first" to (userCache.getInt("user_order_state") == 0),
        )
        // The map stays mutable, so handlePlaceOrderSuccess can add order-specific keys before
        // tracking.
        return hashMap
    }

    fun isNoPayNeeded(localControlRechargeVO: LocalControlRechargeVO): Boolean {
        // A null or empty needPayMoney is read as nothing left to pay.
        return localControlRechargeVO.needPayMoney.stringOrDefault().isEmpty()
    }

    fun hasFreePlay(): Boolean {
        // Free play is active whenever any non-empty id was bound.
        return freePlayId.isNotEmpty()
    }

    fun hasFreeTicket(): Boolean {
        // A null or non-positive ticket hour counts as no ticket, assuming intOrDefault maps null
        // to a non-positive default.
        return freeTicketHour.intOrDefault() > 0
    }

    fun hasOrderId(): Boolean {
        // The order id comes from the bind methods and is never changed by the success handler.
        return orderId.isNotEmpty()
    }

    /**
     * Sets only the core order objects and page info. Free-play state, tracking token and order
     * way keep their earlier values.
     */
    fun bindOrder(intentOrderId: String, intentPageFrom: String, renterDetailVO: RenterDetailVO, localControlRenterVO: LocalControlRenterVO, localControlRechargeVO: LocalControlRechargeVO) {
        this.renterDetailVO = renterDetailVO
        this.orderId = intentOrderId
        this.pageFrom = intentPageFrom
        this.localControlRenterVO = localControlRenterVO
        this.localControlRechargeVO = localControlRechargeVO
    }

    /**
     * 账号下单/支付失败
     * @param context 当前上下文
     * @param data 下单响应数据（可为null）
     * @param errorMsg 失败原因
     */
    suspend fun handlePlaceOrderFail(context: PlaceOrderDialogActivity, data: OrderSuccessVO?, errorMsg: String?) {
        // A non-null message is tracked first, then posted as an event; a null message skips
        // tracking and posts the event with a null reason.
        errorMsg?.let {
            //失败埋点
            AnalyticsTracker.track("order_fail", hashMapOf(
                "session_id" to sessionId,
                "hao_id" to renterDetailVO.id,
                "fail_reason" to it
            )
            )
            // Only a message containing 过于频繁 may carry the trade number and account details. The
            // trade number is attached only when the response allows a refund (allowRefund == 1).
            if (it.contains("过于频繁")) {
                //请求过于频繁时，允许退款则回传交易号及账号信息
                PageEventPoster.postOrderFailedEvent(OrderFailedEvent(pageFrom, if (data?.allowRefund == 1) localControlRechargeVO.tradeNo else "", it, renterDetailVO))
            } else {
                PageEventPoster.postOrderFailedEvent(OrderFailedEvent(pageFrom, "", it, null))
            }
        } ?: run {
            PageEventPoster.postOrderFailedEvent(OrderFailedEvent(pageFrom, "", errorMsg, null))
        }
        // finish touches the activity, so it is switched onto the main thread after the events are
        // posted.
        withContext(Dispatchers.Main) {
            context.finish()
        }
    }

    /**
     * 账号下单成功处理
     * @param context 当前上下文
     */
    suspend fun handlePlaceOrderSuccess(context: PlaceOrderDialogActivity, data: OrderSuccessVO?) {
        //埋点
        val trackingParams = buildTrackingParams()
        // The order id and times come from the response and are added on top of the shared
        // tracking parameters.
        trackingParams["order_id"] = data?.orderId
        trackingParams["stime"] = data?.stimer.stringOrDefault()
        trackingParams["etime"] = data?.etimer.stringOrDefault()
        trackingParams["current_balance"] = userCache.getValue("user_money_ss", "")
        AnalyticsTracker.track("order_success", trackingParams)
        // Counts this order once and adds its temporary fact money to the user's total order
        // amount.
        AnalyticsTracker.updateUser("user_add", hashMapOf(
            "total_order_amt" to localControlRenterVO.tempFactMoney,
            "total_order_times" to 1
        ))

        // One timestamp is used for both the first-order time and the last-order time.
        val nowDate = DateUtil.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
        AnalyticsTracker.updateUser("user_set_once", hashMapOf("first_order_time" to nowDate))
        AnalyticsTracker.updateUser("user_set", hashMapOf(
            "lastest_game" to renterDetailVO.gameName.stringOrDefault(),
            "last_order_time" to nowDate
        ))
        //本单时长未超过今日剩余可租时长时提示
        remainingRentHours?.let {
            // The toast shows only when a positive remaining quota covers this order. For example,
            // 3.0 hours left and a 2-hour order shows it, while a 4-hour order does not.
            if (it > 0 && localControlRenterVO.renterHours <= it) {
                showToast("您今日可租时长剩余${remainingRentHours}小时，本单将消耗${localControlRenterVO.renterHours}小时，额度每日0点刷新。")
            }
        }
        // The state-change event and the free-play broadcast are sent before the response is
        // stored and before any navigation.
        PageEventPoster.postOrderStateChange(pageFrom)
        if (hasFreePlay()) {
            LiveEventBus.get<Boolean>("free_play_order_success").post(true)
        }
        //存储后台支付信息
        localControlRechargeVO.backgroundPaySuccessOrderId = data?.orderId.stringOrDefault()
        // jumpToOrderSuccess later reads these stored values to choose between the waiting page
        // and the success page.
        localControlRechargeVO.quickPreWaitTimeS = data?.accountReadyWaitTime.intOrDefault()
        localControlRechargeVO.helperPreWaitTimeS = data?.helperPreWaitTime.intOrDefault()
        localControlRechargeVO.orderUnLockCode = data?.unlockCode.stringOrDefault() //解锁码
        // Clears any saved suspended order once an order succeeds.
        if (appCache.contains("app_suspend_order")) appCache.remove("app_suspend_order")
        // Navigation and finishing happen only when the order is not a background pool payment and
        // nothing is left to pay; otherwise the dialog stays open.
        if (localControlRechargeVO.isBackgroundPoolPay.not() && isNoPayNeeded(localControlRechargeVO)) {
            withContext(Dispatchers.Main) {
                jumpToOrderSuccess(context, data?.orderId.stringOrDefault())
                //关闭自身
                context.finish()
            }
        }
    }

}
