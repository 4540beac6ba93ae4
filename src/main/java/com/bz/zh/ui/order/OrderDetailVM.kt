/*
 * Backs the rental-order detail screen: it loads the order, game info and guide images, and
 * exposes them through MutableLiveData fields for the UI to observe. Game launch runs through a
 * chain of calls. startGameFlow checks for an app update. startAutoGame then checks the account's
 * OS, installed packages and the VPN requirement, and shows dialogs. checkOpenVPN13 and
 * start13VpnFlow request a VPN line and store it in vpnData. fetchVPN13AndReportToStart reports
 * the device IP and signals the start. A WSOwner socket watches the order status and shuts the VPN
 * down when the order ends. checkAndUploadToolsLog and reportCommon check for root and listed
 * packages before posting game info.
 */
package com.bz.zh.ui.order

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.deviceCache
import com.bz.zh.extension.gson
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.safetyLaunch
import com.bz.zh.extension.showToast
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.extension.userCache
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.net.ws.WSHelperSendVO
import com.bz.zh.net.ws.WSHmCloudVO
import com.bz.zh.net.ws.WSOwner
import com.bz.zh.ui.fastlogin.AutoLoginDialog
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.velraria.util.DeviceId
import com.velraria.util.DeviceInfo
import com.velraria.util.NetUtil
import com.velraria.util.RootDetector
import com.velraria.util.encryRC4String
import com.bz.zh.vo.FlGuide
import com.bz.zh.vo.GameInfoVO
import com.bz.zh.vo.OrderHealthTimeVO
import com.bz.zh.vo.OrderVO
import com.bz.zh.vo.QQAutoLoginVO
import com.bz.zh.vo.ShareVO
import com.bz.zh.vo.VpnDataVO
import com.quamedex.qmdeviceinfo.QMDeviceInfo
import com.github.shadowsocks.Core
import com.orhanobut.logger.Logger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OrderDetailVM : BaseViewModel() {
    /**
     * Must be set through initOrderId before fetchVPN13AndReportToStart or start13VpnFlow runs;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var orderId: String
    var gameInfo: GameInfoVO? = null
    /**
     * Read by shouldVpn and reportVpnIpLog; reportVpnIpLog needs a non-null id here or it skips
     * its report.
     */
    var orderVO: OrderVO? = null
    /**
     * The annotation renames the generated JVM setter to setLoadingValue; Kotlin callers still
     * assign isLoading normally.
     */
    @set:JvmName("setLoadingValue") var isLoading: Boolean = false
    var isGameStarted: Boolean = false
    var deviceKey: String? = null
    var isLocked: Boolean = false
    var isAutoLogin: Boolean = false

    /**
     * Only connectionOrderStateWithWS replaces it and stopVpnService stops it, so at most one
     * socket is kept by this VM.
     */
    var wsOwner: WSOwner? = null
        private set
    /**
     * Set to 2 in checkOpenVPN13 at the moment the VPN prompt is shown, before the user answers.
     */
    var vpnState = 0

    /**
     * Only ever increases here. The first two IP failures re-post vpnData; from the third failure
     * on, only the loading state is cleared.
     */
    private var retryCount = 0 // 获取ip重试次数

    //结束Vpn
    fun stopVpnService() {
        // Both stops share one try block, so if Core.stopService throws, the socket is not
        // stopped.
        try {
            Core.stopService();
            wsOwner?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 埋点：页面点击行为
     */
    fun reportPageClick(clickPart: String) {
        // Every click event carries the fixed page title under "#title", so only click_part tells
        // clicks on this page apart.
        val params = HashMap<String, Any?>()
        params["#title"] = "畅游馆-租赁订单详情"
        params["click_part"] = clickPart
        AnalyticsTracker.track("df_page_click", params)
    }

    //链接状态，用来更新订单状态的通知
    fun connectionOrderStateWithWS(unlockCode: String) {
        // Stops any earlier socket first, so a repeated call never leaves two connections polling
        // the same order.
        wsOwner?.stop()
        val owner = WSOwner().apply {
            setLogTag("WS VPN订单查询")
            setAction("order_progress")
            setHeartInterval(10_000L)
            setSendVo(WSHelperSendVO().apply {
                action = "order_progress"
                uncode = unlockCode
            })
            // Each pushed message is parsed into WSHmCloudVO; its orderStatus goes through
            // intOrDefault before the comparison.
            setCallback { json ->
                val hmCloudVO: WSHmCloudVO = gson.fromJson(json, WSHmCloudVO::class.java)

                val orderState = intOrDefault(hmCloudVO.data?.orderStatus)
                // Status 0 or 2 means the order is over. stopVpnService then also stops this same
                // owner through wsOwner.
                if (orderState == 0 || orderState == 2) {
                    //订单结束关闭VPN
                    stopVpnService()
                }
            }
        }
        // Started before being stored, so stopVpnService can only reach it once the assignment
        // below has run.
        owner.start()
        wsOwner = owner
    }

    fun initOrderId(orderId: String) {
        this.orderId = orderId
    }

    //分享
    fun createShareVO(orderVO: OrderVO?): ShareVO {
        // Positional arguments: imgurl fills two slots. pm.toString() yields the text "null" when
        // orderVO or pm is null.
        return ShareVO(
            orderVO?.pn,
            orderVO?.shareUrl,
            orderVO?.imgurl,
            orderVO?.imgurl,
            orderVO?.gameName,
            orderVO?.gameZoneName,
            orderVO?.gameServerName,
            orderVO?.pm.toString(),
            "畅游馆-租赁订单详情-分享页"
        )
    }

    fun requestShHelpImages(gid: String, hid: String) {
        viewModelScope.launch {
            // A failed call posts null, so observers must handle a missing guide.
            val result = safeCall { requestShHelpImagesResult(gid, hid) }
            if (result.isSuccess) {
                guideLiveData.postValue(result.data)
            } else {
                guideLiveData.postValue(null)
            }
        }
    }

    //上传设备信息授权
    fun fetchAuthInfo(context: Context, orderId: String): LiveData<ApiResponse<Any>> {
        // The device-info JSON is encrypted with encryRC4String before it is sent. The LiveData
        // comes straight from Api.service and no coroutine is launched.
        val map = mapOf(
            "token" to userToken,
            "order_id" to orderId,
            "auth_device_info" to encryRC4String(QMDeviceInfo().toJson(context), "YOUR_DEVICE_INFO_KEY")
        )
        return Api.service.applyHelper(map)
    }

    //订单时长
    fun fetchOrderHealthTime(orderId: String): LiveData<ApiResponse<OrderHealthTimeVO>> {
        return Api.service.giveOrderTime(token = userToken, orderId = orderId)
    }

    //订单详情
    fun fetchOrderDetail(orderId: String) {
        viewModelScope.launch {
            // Only non-null data reaches orderLiveData; a failure shows the response message as a
            // toast and leaves the old value in place.
            val response = safeCall { fetchOrderDetailResponse(orderId) }
            if (response.isSuccess) {
                response.data?.let {
                    orderLiveData.postValue(it)
                }
            } else {
                showToast(response.message)
            }
        }
    }

    //获取ip并上报后端
    fun fetchVPN13AndReportToStart() {
        // Loading is shown before the IO coroutine starts and is cleared on every path that
        // returns a response or an invalid IP.
        postLoading(true)
        viewModelScope.safetyLaunch(Dispatchers.IO) {
            // Waits 1500 ms before asking for the IP address.
            delay(1500)
            val ip = safeCallString { fetchVpn13IpResult() }
            val cam = hashMapOf<String, Any>(
                "token" to userToken,
                "order_id" to orderId,
                "quick_version" to "14",
            )

            // Example: the first invalid IP sets retryCount to 1 and re-posts vpnData so the
            // observer tries the VPN again. The second failure does the same. From the third
            // failure on, only loading is cleared.
            if (!NetUtil.isValidIp(ip)) { //没获取到ip
                postLoading(false)
                retryCount += 1
                cam["status"] = 0
                cam["remark"] = "error"
                cam["ip"] = ""
                if (retryCount <= 2) { //最多重试2次
                    vpnLiveData.postValue(vpnData)
                }
                return@safetyLaunch
            }
            // Kept for reportVpnIpLog, which sends it as the "ip" field.
            ipAddress = ip
            cam["status"] = 1
            cam["remark"] = "获取成功"
            cam["ip"] = ip

            val response = safeCall { reportVpnResult(cam) }
            postLoading(false)
            // Status 1 or 4 posts true to flagLiveData to start the game, and 2 re-posts vpnData
            // to retry the VPN. Any other status refreshes the order, stops the VPN and shows the
            // server message.
            if (response.status == 1 || response.status == 4) {
                flagLiveData.postValue(true) //触发开始游戏
            } else if (response.status == 2) {
                vpnLiveData.postValue(vpnData) //再次尝试开启vpn
            } else { //其他状态：刷新订单并关闭vpn
                fetchOrderDetail(orderId)
                stopVpnService()
                showToast(response.message)
            }
            // Runs after every status branch and probes the VPN host from vpnData (ping and TCP
            // connect).
            reportVpnIpLog(true, "获取成功", 0)
        }
    }

    /**
     * Assigned only when start13VpnFlow succeeds. It is reused for retries, for QQAutoLoginVO and
     * for the host probe in reportVpnIpLog.
     */
    private var vpnData: VpnDataVO? = null

    var isOpenVpnFlow = false
    fun start13VpnFlow(
        fragmentActivity: FragmentActivity, gameInfoVO: GameInfoVO?, orderVO: OrderVO?
    ) {
        postLoading(true)
        viewModelScope.launch {
            val cam = hashMapOf<String, Any>(
                "token" to userToken, "order_id" to orderId, "quick_version" to "14",
            )
            // On success the line data is stored and then posted, so observers and later retries
            // see the same object.
            val safeCall = safeCall { startVpnOrderResult(cam) }
            postLoading(false)
            if (safeCall.isSuccess) {
                vpnData = safeCall.data
                vpnLiveData.postValue(vpnData)
            } else {
                val vpnSwitch = intOrDefault(orderVO?.vpnSwitch)
                // With vpnSwitch 2, "Agree" calls startAutoGame with isVpnThirdApp true. That
                // makes checkOpenVPN13 return false, so the login dialog opens without asking
                // about the VPN again.
                if (vpnSwitch == 2) {//允许兜底
                    // The dialog's fragment transaction is run on the Main dispatcher.
                    withContext(Dispatchers.Main) {
                        val fragment = CommonTipBtn2Dialog.create()
                        fragment.setTitle("上号提醒")
                        fragment.setContent("为了使您能够正常体验游戏，需要您开启加速器，当前加速器线路较忙，请确定是否同意开启？\n若不开启，将无法进行游戏")
                        fragment.setLeftButton("取消") {
                            it.dismissWithoutStateLoss()
                        }
                        fragment.setRightButton("同意") {
                            it.dismissWithoutStateLoss()
                            startAutoGame(fragmentActivity, gameInfoVO, orderVO, true)
                        }
                        fragment.showDialog(fragmentActivity.supportFragmentManager)
                    }
                } else {
                    showToast(safeCall.message)
                }
            }
        }
    }

    //开始游戏
    fun startGameFlow(
        fragmentActivity: FragmentActivity,
        assistResultLauncher: ActivityResultLauncher<Intent>,
        orderAutoAssistFlag: Boolean,
        gameInfoVO: GameInfoVO?,
        orderVO: OrderVO
    ) {
        viewModelScope.launch {
            postLoading(true)
            // The update check result is passed on whether or not it succeeded; startGameFlowSteps
            // receives the whole response.
            val appUpdateVO = safeCall { fetchAppUpdate(this@OrderDetailVM, orderVO) }
            withContext(Dispatchers.Main) {
                postLoading(false)
                startGameFlowSteps(appUpdateVO, fragmentActivity, orderAutoAssistFlag, this@OrderDetailVM, assistResultLauncher, gameInfoVO, orderVO)
            }
        }
    }

    /**
     * 是否使用Vpn进行游戏（华为、海马模型除外）
     */
    val shouldVpn: Boolean
        get() {
            val vpnSwitch = intOrDefault(orderVO?.vpnSwitch)
            // Example: vpnSwitch 2 on SDK 30 with quickType "vbox" gives true. vpnSwitch 0 or -1
            // always gives false.
            val vpnSwitchOn = vpnSwitch != 0 && vpnSwitch != -1
            val quickType = stringOrDefault(orderVO?.quickType)
            val notHuaweiOrPrivilin =
                quickType != "huawei" && quickType != "privilin"
            // Strictly greater than M, so API 23 devices never use the VPN path.
            val aboveAndroidM = Build.VERSION.SDK_INT > Build.VERSION_CODES.M
            return aboveAndroidM && notHuaweiOrPrivilin && vpnSwitchOn
        }

    //需要时弹框开启加速器，已弹框返回true
    private fun checkOpenVPN13(
        fragmentActivity: FragmentActivity,
        gameInfoVO: GameInfoVO?,
        orderVO: OrderVO?,
        isVpnThirdApp: Boolean
    ): Boolean {
        // False means no prompt was shown and the caller must open the login dialog itself. True
        // means the prompt owns the flow, and "Agree" runs start13VpnFlow.
        if (isVpnThirdApp || !shouldVpn) {
            return false
        }
        vpnState = 2
        val dialog = CommonTipBtn2Dialog.create()
        dialog.setTitle("上号需知")
        dialog.setContent("为了使您能够正常体验游戏，需要您开启加速器，请确定是否同意开启？\n若不开启，将无法进行游戏")
        dialog.setLeftButton("取消") {
            it.dismissWithoutStateLoss()
        }
        dialog.setRightButton("同意") {
            it.dismissWithoutStateLoss()
            start13VpnFlow(fragmentActivity, gameInfoVO, orderVO)
        }
        dialog.showDialog(fragmentActivity.supportFragmentManager)
        return true
    }

    fun startAutoGame(
        fragmentActivity: FragmentActivity,
        gameInfoVO: GameInfoVO?,
        orderVO: OrderVO?,
        isVpnThirdApp: Boolean,
    ) {
        // The yx value is lowercased before the check, so "Android" also passes. Any other value
        // shows the other-OS toast.
        val quickType = stringOrDefault(orderVO?.yx).lowercase()
        if ("android" != quickType) {
            showToast("该账号为苹果系统账号，与您的手机系统不符，暂不支持上号，请下载苹果端APP进行上号")
        } else {
            val gameZoneName = orderVO?.gameZoneName
            // Checking orderVO for null here lets the branches below use it without safe calls.
            if (orderVO == null || gameZoneName == null) {
                showToast("自动上号游戏信息有误，请重新打开页面重试")
            } else {
                val qq = QQAutoLoginVO()
                qq.apply {
                    unlockCode = orderVO.unlockCode
                    gameInfo = gameInfoVO
                    gid = orderVO.gid
                    qqaccount = orderVO.zh
                    hid = orderVO.actId
                    // Throws if the order id is null.
                    orderid = orderVO.id!!
                    // May still be null if start13VpnFlow has not succeeded yet.
                    vpnDataVO = vpnData
                }
                // Cloud login and the "wx_server" and "vbox" quick types skip the
                // installed-package checks and go straight to the VPN prompt or the login dialog.
                if (intOrDefault(orderVO.quickLoginCloud) == 1 || orderVO.quickType == "wx_server" || orderVO.quickType == "vbox") {
                    if (!checkOpenVPN13(fragmentActivity, gameInfoVO, orderVO, isVpnThirdApp)) {
                        val fragment = AutoLoginDialog.FACTORY.newInstance(qq)
                        fragment.showDialog(fragmentActivity.supportFragmentManager)
                    }
                } else {
                    val gameDownLoadUrl = orderVO.gameDownLoadUrl
                    // A false result is treated as a missing app-list permission and leads to the
                    // settings dialog in the else branch.
                    if (DeviceInfo.hasInstalledApps(fragmentActivity)) {
                        val installed = DeviceInfo.isPackageInstalled(
                            fragmentActivity, stringOrDefault(gameInfo?.baoName)
                        )
                        var channelInstalled = false
                        if (!installed) {
                            // Checked only when the main package is missing. It needs a non-empty
                            // channel list with at least one installed entry.
                            val channel = gameInfo?.packageChannel
                            //是否已安装渠道服
                            channelInstalled = channel != null && channel.size > 0 &&
                                    DeviceInfo.findInstalledChannel(fragmentActivity, channel).isNotEmpty()
                        }
                        if (!installed && !channelInstalled) {
                            // A non-empty download URL opens a dialog that launches it with
                            // ACTION_VIEW; otherwise a toast names the game, or a fallback word.
                            if (stringOrDefault(gameDownLoadUrl).isNotEmpty()) {
                                val dialog = CommonTipBtn2Dialog.create()
                                dialog.setContent("检测到您未安装该游戏官方服，点击下方“去下载”可下载游戏\n有任何问题可加QQ群123456789寻求帮助")
                                dialog.setLeftButton("取消") {
                                    it.dismissWithoutStateLoss()
                                }
                                dialog.setRightButton("去下载") {
                                    it.dismissWithoutStateLoss()
                                    fragmentActivity.startActivity(
                                        Intent(Intent.ACTION_VIEW, Uri.parse(gameDownLoadUrl.orEmpty()))
                                    )
                                }
                                dialog.showDialog(fragmentActivity.supportFragmentManager)
                            } else {
                                showToast("未检测到" + (gameInfo?.game_name ?: "游戏") + "，请确认是否安装")
                            }
                        } else if (gameZoneName.contains("微信")) {
                            val fragment = CommonTipBtn2Dialog.create()
                            fragment.setTitle("微信快速上号需知")
                            fragment.setContent("1、号期间请勿退出应用或者返回，否则将导致游戏上号失败！\n\n2、微信快速上号成功登录后请勿注销游戏或切换其他设备！")
                            fragment.setLeftButton("取消") {
                                it.dismissWithoutStateLoss()
                            }
                            fragment.setRightButton("已了解") { showWxQuickLoginDialog(it, orderVO, fragmentActivity) }
                            fragment.showDialog(fragmentActivity.supportFragmentManager)
                        } else if (!checkOpenVPN13(fragmentActivity, gameInfoVO, orderVO, isVpnThirdApp)) {
                            val fragment = AutoLoginDialog.FACTORY.newInstance(qq)
                            fragment.showDialog(fragmentActivity.supportFragmentManager)
                        }
                    } else { //无应用列表权限
                        val dialog = CommonTipBtn2Dialog.create()
                        dialog.setContent("请在权限管理中赋予以下权限，保证您可以正常游玩游戏:\n读取应用列表\n您在游玩游戏时，需要进行资源准备，资源准备需要读取您的应用列表\n若您拒绝赋予权限，则无法正常进行上号")
                        dialog.setLeftButton("取消") {
                            it.dismissWithoutStateLoss()
                        }
                        dialog.setRightButton("去设置") {
                            it.dismissWithoutStateLoss()
                            // The package URI opens this app's own details page in system
                            // settings.
                            fragmentActivity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                                data = Uri.fromParts("package", fragmentActivity.packageName, null)
                            })
                        }
                        dialog.showDialog(fragmentActivity.supportFragmentManager)
                    }
                }
            }
        }
        // Runs synchronously after the dialogs are shown, so loading clears without waiting for
        // any user choice.
        postLoading(false)
    }

    suspend fun repairQuickStartGame(token: String, orderId: String, source: Int): ApiResponse<String> {
        return safeCall {
            repairQuickStartGameResult(token, orderId, source)
        }
    }

    /**
     * The parameters are ordered orderId, token, but the request receives the token first.
     */
    suspend fun checkRepairState(orderId: String, token: String): ApiResponse<String> {
        return safeCall {
            checkRepairStateRequest(token, orderId)
        }
    }

    /**
     * 检测root及工具并上报
     */
    fun checkAndUploadToolsLog(
        context: Context, gameid: String, isAutoLogin: Boolean, orderid: String
    ) {
        // Runs on IO and stores the fetched info in gameInfo, which startAutoGame reads.
        viewModelScope.launch(Dispatchers.IO) {
            val response = safeCall { fetchGameInfo(gameid) }
            if (response.isSuccess) {
                gameInfo = response.data
                // Without auto login, null is posted and no root or package checks run.
                if (!isAutoLogin) {
                    gameInfoLiveData.postValue(null)
                    return@launch
                }
                val writeRoot = response.data?.writeRoot  //1 root时拒绝上号  2上传root状态 3仅上报

                val params = HashMap<String, Any>()
                // The cast throws if the cached user_id is not a String.
                params["userName"] = userCache.getValue("user_id", "") as String
                params["hdid"] = deviceCache.getStringValue("device_uniqueId")
                // Example: writeRoot 1 on a rooted device uploads is_root 1, shows the refusal
                // toast and posts null. On an unrooted device it falls through to reportCommon.
                // Any code other than 1 to 3 posts null.
                when (writeRoot) {
                    1 -> { //检测到root,提示并拒绝上号 可以上传
                        if (RootDetector.isRooted()) { //是root，上传提示
                            params["is_root"] = 1
                            safeCall { uploadToolsLog(params) }
                            showToast("您的手机已被ROOT，无法正常启动游戏，建议您更换手机或修复该风险后再次尝试。")
                            gameInfoLiveData.postValue(null)
                            return@launch
                        }
                        reportCommon(context, response.data, params, writeRoot, orderid)
                    }

                    2 -> { //上传root状态
                        // Sends 1 or 0 either way, then runs the shared package report.
                        params["is_root"] = if (RootDetector.isRooted()) 1 else 0
                        reportCommon(context, response.data, params, writeRoot, orderid)
                    }

                    3 -> { //仅上报
                        reportCommon(context, response.data, params, writeRoot, orderid)
                    }

                    else -> {
                        gameInfoLiveData.postValue(null)
                    }
                }
            } else {
                // On failure the response's data, whatever it holds, is posted unchanged.
                gameInfoLiveData.postValue(response.data)
            }
        }
    }

    private suspend fun reportCommon(
        context: Context,
        data: GameInfoVO?,
        params: HashMap<String, Any>,
        writeRoot: Int?,
        orderid: String
    ) {
        //黑名单上传和对比
        val pack =
            DeviceInfo.buildPackageReport(context, data?.toollist, data?.whiteToolList)
        val whitestr = pack["whitestr"]//白名单
        val blackstr = pack["blackstr"]//黑名单
        if (null != whitestr) {
            // This local map shadows the params argument, so the whitelist upload carries only the
            // encrypted list, the order id and the device id.
            val params = HashMap<String, Any>()
            params["par"] = encryRC4String(whitestr, "YOUR_APPSUCK_KEY")
            params["orderId"] = orderid
            params["hdid"] = deviceCache.getStringValue("device_uniqueId")
            safeCall { reportCommonWhitemapResult(params) }
        }
        if (null != blackstr) { //存在黑名单
            // The blacklist string is added to the caller's params, which already hold the user
            // and device ids and, for codes 1 and 2, is_root.
            params["appstr"] = blackstr
            safeCall { reportBlacklistedApps(params) }
            showToast("您的手机环境存在危险，请卸载外挂/辅助软件后重新尝试登录")
            // Null is posted so the observer does not start the game.
            gameInfoLiveData.postValue(null)
        } else {
            // Root is checked again here, so only writeRoot 2 on a rooted device sends the extra
            // root report before the data is posted.
            if (writeRoot != null && writeRoot == 2 && RootDetector.isRooted()) {
                safeCall { reportRootedDevice(params) }
            }
            gameInfoLiveData.postValue(data)
        }
    }

    /**
     * Receives null whenever a check refuses the launch, so observers must treat null as "do not
     * start".
     */
    val gameInfoLiveData = MutableLiveData<GameInfoVO>()
    val guideLiveData = MutableLiveData<FlGuide>()
    val orderLiveData: MutableLiveData<OrderVO> = MutableLiveData() //订单详情
    val boolLiveData = MutableLiveData<Boolean>()
    val vpnLiveData = MutableLiveData<VpnDataVO>()
    val flagLiveData = MutableLiveData<Boolean>()
    val pairLiveData = MutableLiveData<Pair<Boolean, String>>()

    var ipAddress: String? = null

    /**
     * Any exception, including a null order id or a failed connect, is logged and skips the report
     * entirely.
     */
    suspend fun reportVpnIpLog(state: Boolean, msgDesc: String, type: Int) {
        try {
            val orderDetailVOId = orderVO?.id!!
            val map = hashMapOf<String, Any>(
                "token" to userToken,
                "order_id" to orderDetailVOId,
                "status" to 1,
                "ip" to stringOrDefault(ipAddress),
                "remark" to msgDesc,
                "quick_version" to "14",
                "type" to type
            )

            // When state is true, the host from vpnData is resolved and pinged once through
            // DeviceId.runCommand. It then gets a TCP connect with a 3000 ms timeout, and use
            // closes the socket afterwards.
            if (state) {
                val socket = Socket()
                val pingAddress = InetAddress.getByName(vpnData?.finalHost).hostAddress
                val result =
                    DeviceId.runCommand("ping -c 1 $pingAddress")
                socket.use {
                    val socketAddress =
                        InetSocketAddress(vpnData?.finalHost, intOrDefault(vpnData?.port))
                    it.connect(socketAddress, 3000)
                    map["connect"] = it.isConnected
                }
                val cs = result.successMsg
                // Falls back to the error output when the ping produced no success output.
                map["ping"] = cs.ifEmpty {
                    result.errorMsg
                }
            }
            safeCall { reportVpnIpLogResult(map) }
        } catch (e: Exception) {
            Logger.e(Log.getStackTraceString(e))
        }
    }
}
