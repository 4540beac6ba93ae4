/*
 * Runs a cloud-play session for a rented order on top of HmPlayerActivity and fills in the
 * player's callbacks. start packs the order data, cloud device id and key into the intent, and
 * hmData reads them back. Each resume re-checks the unlock code and closes the screen if the check
 * fails. Turning to landscape opens a websocket that streams order progress, which corrects the
 * remaining time while the order runs. On status 0 or 2 the screen closes, except for offline play
 * of one package, which starts an offline countdown instead.
 */
package com.bz.zh.ui.fastlogin

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import androidx.activity.viewModels
import com.bz.zh.extension.gson
import com.bz.zh.extension.safeInt
import com.bz.zh.extension.safeString
import com.bz.zh.extension.showToast
import com.bz.zh.net.ApiResponse
import com.bz.zh.net.ws.WSHelperSendVO
import com.bz.zh.net.ws.WSHmCloudDataVO
import com.bz.zh.net.ws.WSHmCloudVO
import com.bz.zh.net.ws.WSOwner
import com.bz.zh.ui.order.OrderDetailActivity
import com.bz.zh.vo.HmDataVO
import com.bz.zh.vo.QQAutoLoginVO
import com.bz.zh.vo.QuickInfoVO
import com.privilin.hmcp.HmcpManager
import com.quamedex.dfhmsaas.ui.HmPlayerActivity
import com.quamedex.dfhmsaas.utils.DebugLog
import com.jeremyliao.liveeventbus.LiveEventBus

class HmStartActivity : HmPlayerActivity() {
    companion object {
        /** Opens the privilin cloud player on the cloud device and access key of the order's quick info. */
        fun start(context: Context, vo: QQAutoLoginVO, quickInfo: QuickInfoVO, source: String?) {
            // safeString gives the same cid and key to the extras and to both URL builders, so the
            // screen URL and the input URL always target the same device.
            val cid = safeString(quickInfo.cloudDevice)
            val key = safeString(quickInfo.cloudAccessKey)
            context.startActivity(Intent(context, HmStartActivity::class.java).apply {
                putExtra("data", HmDataVO(vo.orderid, vo.unlockCode, quickInfo.gameInfo?.packageAndroid, source,
                    quickInfo.offlineSwitch, quickInfo.cloudTimeOut, quickInfo.orderLogin, quickInfo.quickToken, quickInfo.gameAuth))
                putExtra("cloudId", cid)
                putExtra("token", key)
                putExtra("screenUrl", HmcpManager.getInstance().screenUrl(cid, key))
                putExtra("inputUrl", HmcpManager.getInstance().inputUrl(cid, key))
            })
        }
    }

    private val cloudViewModel: HmCloudVM by viewModels()

    /**
     * Lazy, so the intent is read only once the activity has one. If the "data" extra is absent
     * this is null, and the requests below receive safeString of null.
     */
    private val hmData: HmDataVO? by lazy {
        intent.getParcelableExtra("data")
    }

    var wsOwner: WSOwner? = null
    /**
     * Stays null until the first status-1 message. That first message is only recorded and never
     * calls updateTime.
     */
    private var lastOrderEndDate: String? = null
    private var cid: String = ""
    private var isWxGame = false
    /**
     * This flag and the next one make the offline countdown and the offline report fire once,
     * however many status 0 or 2 messages arrive.
     */
    private var offlineTimerStarted = false
    private var offlineStatusReported = false

    /**
     * Only a failed check acts, by finishing the activity. A successful check changes nothing.
     */
    private fun onUnlockCodeResult(response: ApiResponse<*>) {
        if (!response.isSuccess()) {
            showToast("亲，订单异常或者该订单到期了")
            finish()
        }
    }

    private fun onMasterAssistResult(response: ApiResponse<*>) {
        if (response.isSuccess()) {
            showToast("号主协助申请成功，3S之后自动退出")
            // The delay leaves the toast visible before the order detail screen replaces this one.
            Handler(mainLooper).postDelayed({ openOrderDetail() }, 3000)
        } else {
            showToast(response.message)
        }
    }

    private fun openOrderDetail() {
        val orderId = safeString(hmData?.orderId)
        startActivity(Intent(this, OrderDetailActivity::class.java).apply {
            putExtra("orderId", orderId)
        })
        finish()
    }

    /**
     * A null id keeps the previous value, which starts out empty.
     */
    override fun getCid(cid: String?) {
        cid?.let {
            this.cid = it
        }
    }


    /**
     * The report goes out before the paytoken check, so a failed login is reported as well.
     */
    override fun setLoginSuccess(remark: String, msg: String?) {
        hmData?.let {
            cloudViewModel.reportAutoLogin(it, cid, remark, msg)
        }
        if (remark.contains("check paytoken failed")) {
            showToast("上号异常，请返回租号玩重新登录游戏")
            finish()
        }
    }

    override fun setResutOther() {}

    override fun setOpenSuccess(msg: String?) {
        // 开机成功不做处理
    }

    override fun getHmFirstFrame() {}

    override fun getPinCode(pinCode: String?) {}

    override fun getWxIsGame(isGame: Int) {
        // Only the value 3 marks a WeChat game. Any other value clears the flag.
        this.isWxGame = isGame == 3
    }

    override fun initStart() {
        super.initStart()
        DebugLog.setEnabled(false)
        // 关闭自动登录弹窗
        LiveEventBus.get<Boolean>("auto_login_notification_close").post(true)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Every change to landscape rebuilds the socket. The previous one is stopped first, so
            // only one runs at a time.
            startOrderProgressSocket()
        }
    }

    override fun onDestroy() {
        wsOwner?.stop()
        super.onDestroy()
    }

    override fun onResume() {
        // A new observer is added on every resume, so the unlock-code check repeats each time the
        // screen returns.
        cloudViewModel.requestOrderProcess(safeString(hmData?.unLockCode))
            .observe(this) { onUnlockCodeResult(it) }
        super.onResume()
    }

    override fun setAssit() {
        cloudViewModel.requestOrderAuth(this, safeString(hmData?.orderId))
            .observe(this) { onMasterAssistResult(it) }
    }

    private fun startOrderProgressSocket() {
        wsOwner?.stop()
        wsOwner = WSOwner().apply {
            setLogTag("WS海马")
            setAction("order_progress")
            setHeartInterval(10000) // 10s
            setSendVo(WSHelperSendVO().apply {
                action = "order_progress"
                uncode = safeString(hmData?.unLockCode)
            })
            setCallback {
                // Every message is parsed as WSHmCloudVO. The status passes through safeInt, and
                // statuses other than 0, 1 and 2 are ignored.
                val resultVo: WSHmCloudDataVO? = gson.fromJson(it, WSHmCloudVO::class.java).data
                when (safeInt(resultVo?.orderStatus)) {
                    1 -> {
                        // 结束时间变化时校正订单时间，离线的话加上离线的剩余时间
                        if (lastOrderEndDate != null && lastOrderEndDate != resultVo?.orderEndDate) {
                            if (safeInt(hmData?.isOffline) == 1) {
                                updateTime(safeInt(resultVo?.orderCutDownTime) + safeInt(hmData?.offlineTimeOut)) // 接口取到的时间
                            } else {
                                updateTime(safeInt(resultVo?.orderCutDownTime)) // 接口取到的时间
                            }
                        }
                        lastOrderEndDate = resultVo?.orderEndDate
                    }

                    0, 2 -> {
                        if (hmData?.gamePackage == "com.tencent.tmgp.sgame" && safeInt(hmData?.isOffline) == 1) {
                            // 王者荣耀离线不关闭，直接提示离线倒计时
                            if (!offlineTimerStarted) {
                                offlineTimerStarted = true
                                setOfflineOutTimer()
                            }
                            if (!offlineStatusReported) {
                                offlineStatusReported = true
                                cloudViewModel.reportHmCloudOffline(hmData!!, 1)
                            }
                            // 微信游戏直接退出
                            if (isWxGame) {
                                cloudViewModel.reportHmCloudOffline(hmData!!, 0)
                                wsOwner?.stop()
                                showToast("亲，订单异常或者该订单到期了")
                                finish()
                            }
                        } else {
                            wsOwner?.stop()
                            showToast("亲，订单异常或者该订单到期了")
                            finish()
                        }
                    }
                }
            }
        }.also { it.start() }
    }
}
