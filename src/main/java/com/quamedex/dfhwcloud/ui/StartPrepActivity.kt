/*
 * Launches a cloud game session from launch extras and reports its lifecycle to a backend.
 * onCreate copies the intent into fields, then calls startGame or startGameWithVpn depending on
 * whether host is empty. Both register a CloudGameCallback whose events feed the report methods.
 * Each report builds a form map that postRequest runs through addCommonParams, which adds shared
 * fields and a signature, and then sends it asynchronously. ResponseCallback forwards only
 * open-status replies to handler, which shows the server message and closes the screen. Logged-in
 * sessions (isLogin 1) also open a WebSocket order watch that finishes the activity when the order
 * is reported expired or abnormal.
 */
package com.quamedex.dfhwcloud.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.quamedex.dfhwcloud.bean.OrderData
import com.quamedex.dfhwcloud.databinding.ActivityStartPrepBinding
import com.quamedex.dfhwcloud.util.Base64Encoder
import com.quamedex.dfhwcloud.util.DebugLog
import com.quamedex.dfhwcloud.util.Md5Util
import com.quamedex.dfhwcloud.util.SignHelper
import com.quamedex.dfhwcloud.websocket2.BaseWSResponse
import com.quamedex.dfhwcloud.websocket2.WebSocketManager
import com.quamedex.dfhwcloud.websocket2.WsCallbackAdapter
import com.quamedex.gamecloud.CloudGameCallback
import com.quamedex.gamecloud.CloudGameSdk
import com.quamedex.gamecloud.CloudMessageType
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class StartPrepActivity : AppCompatActivity() {

    private lateinit var binding: ActivityStartPrepBinding
    private var userToken: String? = null
    private var baseUrl: String? = null
    private var wsUrl: String? = null
    private var source: String? = null
    private var appId: String? = null
    private var appVersionName: String? = null
    private var appVersionCode: Int = 0
    private var orderId: String? = null
    private var gamePack: String? = null
    private var uncode: String? = null

    private var hid: String? = null

    private var aToken: String? = null
    private var pToken: String? = null
    private var openId: String? = null
    private var pfKey: String? = null
    private var pf: String? = null
    private var qqNumber: String? = null
    private var queueId: String? = null
    private var isLogin: Int = 0
    /**
     * Passed to the SDK as its environment flag; the isRelease extra replaces this default in
     * onCreate.
     */
    private var isRelease: Boolean = true   //生产环境为true 调试环境为false
    /**
     * Set in onCreate from isLogin: 0 gives true, any other value gives false.
     */
    private var isGuest: Boolean = true   //游客登录

    /**
     * Read only on the VPN path, where the isforceVPN extra (default true) replaces it.
     */
    private var isForceVpn: Boolean = true
    /**
     * Empty selects plain startGame; a non-empty value selects the VPN path and is sent to the SDK
     * as the server address.
     */
    private var host: String = ""
    private var remotePort: String = ""
    private var password: String = ""

    /**
     * Main-thread receiver for ResponseCallback, which runs on an OkHttp thread. Only type-1
     * requests (open-status reports) send what 200 here. The handler toasts the JSON message
     * field, then after 1500 ms releases the SDK and finishes, so both successful and failed open
     * reports close the screen once the server answers 200.
     */
    var handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 200) {
                try {
                    // 接收message中的对象
                    val obj = msg.obj as String
                    val jsonObject = JSONObject(obj)
                    Toast.makeText(this@StartPrepActivity, jsonObject.optString("message"), Toast.LENGTH_SHORT).show()
                    // Handler() binds to the current Looper, which is the main one here, so the
                    // delayed release and finish run on the UI thread.
                    val handler = Handler()
                    handler.postDelayed({
                        CloudGameSdk.release()
                        finish()
                    }, 1500)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStartPrepBinding.inflate(layoutInflater)
        setContentView(binding.root)
        try {
            // All fields are filled before the start call below, because the callbacks and reports
            // read them.
            hid = intent.getStringExtra("hid")
            uncode = intent.getStringExtra("uncode")
            gamePack = intent.getStringExtra("gamepack")
            orderId = intent.getStringExtra("orderId")
            baseUrl = intent.getStringExtra("base_url")
            wsUrl = intent.getStringExtra("ws_url")
            appId = intent.getStringExtra("app_id")
            appVersionName = intent.getStringExtra("app_version_name")
            intent.getStringExtra("app_channel")
            appVersionCode = intent.getIntExtra("app_version_code", 0)
            isLogin = intent.getIntExtra("isLogin", 0)
            userToken = intent.getStringExtra("user_token")

            aToken = intent.getStringExtra("atoken")
            pToken = intent.getStringExtra("ptoken")
            openId = intent.getStringExtra("openid")
            pfKey = intent.getStringExtra("pfkey")
            pf = intent.getStringExtra("pf")
            qqNumber = intent.getStringExtra("qqnumber")


            source = intent.getStringExtra("source")
            isRelease = intent.getBooleanExtra("isRelease", true)

            isGuest = isLogin == 0

            queueId = intent.getStringExtra("queue_id")

            // The host extra is required: if it is absent, the !! throws, the catch below only
            // logs it, and no game starts.
            host = intent.getStringExtra("host")!!
            // For example, host "" calls startGame, while any other value reads the port and
            // password extras and calls startGameWithVpn.
            if (host.isEmpty()) {
                startGame()
            } else {
                startGameWithVpn()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Runs on every destroy, whether or not checkOrderStatus connected; CloudGameSdk.release may
     * already have run from handler. A failure here is only logged.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            CloudGameSdk.release()
            WebSocketManager.getInstance().disconnect()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun startGame() {
        // In this callback, start failure, open success and start success each report to the
        // backend; exit and termination only close the screen.
        CloudGameSdk.startGame(
            this,
            openId,
            aToken,
            pToken,
            pf,
            pfKey,
            qqNumber,
            isGuest,
            gamePack,
            isRelease,
            object : CloudGameCallback {
                /**
                 * 退出游戏
                 */
                override fun onGameExit() {
                    DebugLog.logError("hwcloud", "onGameExit")
                    try {
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }


                /**
                 * 开始游戏失败
                 *
                 * errorCode 100010表示 超时
                 */
                override fun onGameStartFailure(errorCode: Int, msg: String?) {
                    try {
                        DebugLog.logError("hwcloud", "onGameStartFailure -- $errorCode -- $msg")
                        // 100010 is the timeout code given in the callback doc; any other code is
                        // shown raw together with its message.
                        if (errorCode == 100010) {
                            Toast.makeText(this@StartPrepActivity, "超时未完成，已取消开通。", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@StartPrepActivity, "错误信息-- $errorCode -- $msg", Toast.LENGTH_SHORT).show()
                        }
                        // Logged-in users report to the error endpoint. Guests report a failed
                        // open, which is a type-1 request, so a 200 reply also triggers handler's
                        // release and finish.
                        if (isLogin == 1) {
                            reportQuickError("错误信息-- $errorCode -- $msg")
                        } else {
                            reportServerCloudOpen(false, "错误信息-- $errorCode -- $msg")
                        }
                        try {
                            // The 1500 ms delay lets the toast show. Handler() uses the Looper of
                            // the thread the SDK calls back on, and if that thread has none, the
                            // exception is caught and logged.
                            val handler = Handler()
                            handler.postDelayed({
                                finish()
                            }, 1500)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }


                /**
                 * 开启云手机结果返回
                 */

                override fun onGameCloudOpenSuccess() {
                    DebugLog.logError("hwcloud", "onGameCloudOpenSuccess")
                    // Reports status 1; the server's 200 reply reaches handler, which then
                    // releases the SDK and finishes the activity.
                    reportServerCloudOpen(true, "开通成功")
                }


                /**
                 *当玩家开始游戏的时候调用
                 */
                override fun onGameStartSuccess(pkg: String?, deviceId: String?, phoneId: String?) {
                    DebugLog.logError("hwcloud", "onGameStartSuccess--> $pkg --- $deviceId --- $phoneId")
                    try {
                        // Any null id makes a !! throw; the catch logs it and checkOrderStatus
                        // below still runs. The order status argument is always 0.
                        reportServerCloudData(0, pkg!!, phoneId!!, deviceId!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        DebugLog.logError("hwcloud", "onGameStartSuccess--> err -> ${e.message}")
                    }
                    // Only logged-in sessions watch their order over the WebSocket.
                    if (isLogin == 1) {
                        checkOrderStatus()
                    }
                }


                /**
                 * 游戏进程意外终止
                 */
                override fun onTerminated() {
                    DebugLog.logError("hwcloud", "onTerminated")
                    try {
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // The plain path ignores VPN messages.
                override fun onCloudMessage(type: CloudMessageType?, vpnIp: String?) {
                }

            })

    }


    private fun startGameWithVpn() {
        // Both extras are required. remotePort must also parse as an integer at the SDK call, or
        // NumberFormatException escapes to onCreate's catch and no game starts.
        remotePort = intent.getStringExtra("remotePort")!!
        password = intent.getStringExtra("password")!!
        isForceVpn = intent.getBooleanExtra("isforceVPN", true)

        CloudGameSdk.startGameWithVpn(
            this,
            openId,
            aToken,
            pToken,
            pf,
            pfKey,
            qqNumber,
            isGuest,
            gamePack,
            isRelease,
            isForceVpn, //是否强制vpn开通
            true,
            host, //服务器ip
            remotePort.toInt(), //server_port
            password,  // 密码
            object : CloudGameCallback {
                /**
                 * 退出游戏
                 */
                override fun onGameExit() {
                    DebugLog.logError("hwcloud", "onGameExit")
                    try {
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }


                /**
                 * 开始游戏失败
                 *
                 * errorCode 100010表示 超时
                 */
                override fun onGameStartFailure(errorCode: Int, msg: String?) {
                    // Same handling as the plain path: toast by error code, report by login state,
                    // and finish after 1500 ms.
                    try {
                        DebugLog.logError("hwcloud", "onGameStartFailure -- $errorCode -- $msg")
                        if (errorCode == 100010) {
                            Toast.makeText(this@StartPrepActivity, "超时未完成，已取消开通。", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@StartPrepActivity, "错误信息-- $errorCode -- $msg", Toast.LENGTH_SHORT).show()
                        }
                        if (isLogin == 1) {
                            reportQuickError("错误信息-- $errorCode -- $msg")
                        } else {
                            reportServerCloudOpen(false, "错误信息-- $errorCode -- $msg")
                        }
                        try {
                            val handler = Handler()
                            handler.postDelayed({
                                finish()
                            }, 1500)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }


                /**
                 * 开启云手机结果返回
                 */

                override fun onGameCloudOpenSuccess() {
                    DebugLog.logError("hwcloud", "onGameCloudOpenSuccess")
                    reportServerCloudOpen(true, "开通成功")
                }


                /**
                 * vpn加速回调
                 */
                override fun onCloudMessage(type: CloudMessageType?, vpnIp: String?) {
                    DebugLog.logError("hwcloud", "$type ----  $vpnIp")
                    // Any other type, including null, is reported as status 0. A null vpnIp is
                    // sent as the text "null".
                    if (type == CloudMessageType.VPN_SUCCESS) {
                        reportVpnLog(1, vpnIp.toString(), "获取成功")
                    } else {
                        reportVpnLog(0, vpnIp.toString(), "加速失败")
                    }
                }


                /**
                 *当玩家开始游戏的时候调用
                 */
                override fun onGameStartSuccess(pkg: String?, deviceId: String?, phoneId: String?) {
                    DebugLog.logError("hwcloud", "onGameStartSuccess--> $pkg --- $deviceId --- $phoneId")
                    try {
                        // As on the plain path, a null id throws and is logged, and the order
                        // watch below still starts for logged-in users.
                        reportServerCloudData(0, pkg!!, phoneId!!, deviceId!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        DebugLog.logError("hwcloud", "onGameStartSuccess--> err -> ${e.message}")
                    }
                    if (isLogin == 1) {
                        checkOrderStatus()
                    }
                }


                /**
                 * 游戏进程意外终止
                 */
                override fun onTerminated() {
                    DebugLog.logError("hwcloud", "onTerminated")
                    try {
                        finish()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            })

    }


    /**
     * 调用服务器接口检查订单是否到期
     */
    private fun checkOrderStatus() {
        // addCommonParams fills this map in the connect call, so the socket receives the same
        // auth, timestamp, nonce and signature fields as the HTTP reports.
        val dataMap = HashMap<String, String>()
        val webSocketManager = WebSocketManager.getInstance()
        // The uncode!! argument throws before connect if the field is null.
        webSocketManager.connect(object :
            WsCallbackAdapter() {
            override fun onLinked() {

            }

            override fun onOffline() {

            }

            override fun onOrderProgress(response: BaseWSResponse<OrderData>) {
                super.onOrderProgress(response)
                if (response.data != null) {
                    // Status 0 or 2 disconnects, toasts, then finishes after 1500 ms; other
                    // statuses and null data are ignored.
                    if (response.data!!.order_status == 0 || response.data!!.order_status == 2) {      //订单过期或者当前订单异常
                        WebSocketManager.getInstance().disconnect()
                        Toast.makeText(this@StartPrepActivity, "亲，订单异常或者该订单到期了", Toast.LENGTH_SHORT).show()
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({
                            finish()
                        }, 1500)
                    }

                }
            }
        }, uncode!!, this, wsUrl, addCommonParams(dataMap), appId)
    }


    // ########################### 上报 ###############################################

    /**
     * 上报服务器云手机数据
     */
    private fun reportServerCloudData(
        orderStatus: Int,
        gamePkg: String?,
        cloudPhoneID: String?,
        uniqueID: String?
    ) {
        // Logged-in reports identify the row by order_id and guests by hid; a null field is sent
        // as the text "null".
        val dataMap = HashMap<String, String>()
        if (isLogin == 1) {
            dataMap["order_id"] = orderId.toString()
        } else {
            dataMap["hid"] = hid.toString()
        }
        // cloud_data is the JSON of oid, phoneId, deviceId and pkg, Base64-encoded. org.json drops
        // keys whose value is null, and if building the JSON fails, cloud_data is left out.
        try {
            val cloudData = JSONObject()
            cloudData.put("oid", orderId)
            cloudData.put("phoneId", cloudPhoneID)
            cloudData.put("deviceId", uniqueID)
            cloudData.put("pkg", gamePkg)

            val cloudDataJson = cloudData.toString()
            // Kotlin's toByteArray encodes the JSON as UTF-8.
            val cloudDataJsonBinary = cloudDataJson.toByteArray()
            val cloudDataBase64: String = Base64Encoder.encode(cloudDataJsonBinary)
            dataMap["cloud_data"] = cloudDataBase64
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dataMap["quick_version"] = "11"
        dataMap["source"] = source.toString()

        // Without a user token, the request carries uncode, time and api_token, where api_token is
        // the md5 of "quicksetServerCloudData" followed by time and then uncode. With a token,
        // only token is added. addCommonParams adds auth_token in both cases.
        if (TextUtils.isEmpty(userToken)) {
            // Read again from the intent rather than from the field; !! throws if the extra is
            // missing.
            val uncode = intent.getStringExtra("uncode")!!
            val time = SignHelper.currentTimestamp()
            dataMap["uncode"] = uncode
            dataMap["time"] = time
            dataMap["api_token"] =
                Md5Util.md5("quicksetServerCloudData$time$uncode")

        } else {
            dataMap["token"] = userToken.toString()
        }
        DebugLog.logError("hwcloud", "onGameStartSuccess--> 开始请求")
        val urlPath = "quick/setServerCloudData"
        // baseUrl is joined by plain concatenation, so it must end with a separator; a null
        // baseUrl becomes the text "null".
        postRequest(baseUrl + urlPath, dataMap, 0)
    }


    /**
     * 上报服务器vpn加速日志
     */
    private fun reportVpnLog(status: Int, ip: String, remark: String) {
        // Unlike the cloud-data report, this report sends order_id only with a token and never
        // sends source.
        val dataMap = HashMap<String, String>()
        dataMap["status"] = status.toString()
        dataMap["ip"] = ip
        dataMap["remark"] = remark
        dataMap["quick_version"] = "11"

        if (TextUtils.isEmpty(userToken)) {
            val uncode = intent.getStringExtra("uncode")!!
            val time = SignHelper.currentTimestamp()
            dataMap["uncode"] = uncode
            dataMap["time"] = time
            // Built like the cloud-data api_token, but with the prefix "quickreportVpnLog".
            dataMap["api_token"] =
                Md5Util.md5("quickreportVpnLog$time$uncode")
        } else {
            dataMap["token"] = userToken.toString()
            dataMap["order_id"] = orderId.toString()
        }
        DebugLog.logError("hwcloud", "reportVpnLog--> 开始请求")
        val urlPath = "quick/reportVpnLog"
        postRequest(baseUrl + urlPath, dataMap, 0)
    }


    /**
     * 上报服务器云手机开通状态
     */
    private fun reportServerCloudOpen(
        success: Boolean,
        result: String
    ) {
        // queue_id and token are always sent, as "null" when unset. On success a fixed remark
        // replaces result.
        val dataMap = HashMap<String, String>()
        dataMap["queue_id"] = queueId.toString()
        if (success) {
            dataMap["status"] = "1"
            dataMap["remark"] = "开通成功"
        } else {
            dataMap["status"] = "0"
            dataMap["remark"] = result
        }
        dataMap["token"] = userToken.toString()

        dataMap["source"] = source.toString()
        dataMap["quick_version"] = "11"
        DebugLog.logError("hwcloud", "serverCloudReportOpen--> 开始请求")
        val urlPath = "quick/serverCloudReportOpen"
        // Type 1 is the only value that makes ResponseCallback forward the reply to handler, so a
        // 200 response to this report closes the screen.
        postRequest(baseUrl + urlPath, dataMap, 1)
    }


    /**
     * 上报错误信息
     */
    private fun reportQuickError(errorMsg: String) {
        val dataMap = HashMap<String, String>()
        // The order id goes under did, and only addCommonParams adds auth fields to this report.
        dataMap["did"] = orderId.toString()
        dataMap["type"] = "1"
        dataMap["source"] = source.toString()
        dataMap["content"] = errorMsg
        val urlPath = "Suck/quickReport"
        postRequest(baseUrl + urlPath, dataMap, 0)
    }

    /**
     * post方式请求
     */
    private fun postRequest(
        requestUrl: String,
        dataMap: HashMap<String, String>,
        type: Int
    ) {
        // 1.创建OkHttpClient对象
        val client = OkHttpClient()

        // Common fields and the signature must be added before the body is built so every signed
        // key is sent. This call changes the caller's map.
        addCommonParams(dataMap)

        // 3.创建FormBody 设置key和value
        val requestBody = FormBody.Builder().apply {
            // Only keys are logged, not values.
            for (data in dataMap.keys) {
                this.add(data, dataMap[data].toString())
                DebugLog.logError("requestUrl", "params-- key-> $data")
            }
        }.build()

        // 4.创建request对象
        val request = Request.Builder().url(requestUrl).post(requestBody).build()

        DebugLog.logError("requestUrl", "$request--")

        val call = client.newCall(request)
        // enqueue returns at once, and ResponseCallback runs later on an OkHttp worker thread.
        call.enqueue(ResponseCallback(type, this))

    }


    /**
     * Holds the activity to reach its handler. A type of 1 forwards a 200 body to the handler; any
     * other type only logs it.
     */
    class ResponseCallback(private val type: Int,private val activity: StartPrepActivity):Callback{
        override fun onFailure(call: Call, e: IOException) {
        }

        override fun onResponse(call: Call, response: Response) {
            DebugLog.logError("httpRequestResponse==", "$response")
            var responseBody = response.body
            // The body is read fully before the status check; a null body makes the !! throw
            // inside the callback.
            val responseInfo =String(responseBody?.bytes()!!)
            if (response.code == 200) {
                DebugLog.logError("httpRequestResponse==", "body -> $responseInfo")
                if (type == 1) {
                    // Sending through handler moves the toast and finish onto the main thread.
                    val message = Message.obtain()
                    message.what = 200
                    message.obj = responseInfo
                    activity.handler.sendMessage(message)
                }

            }
        }
    }


    /**
     * 添加共用参数
     */
    private fun addCommonParams(dataMap: HashMap<String, String>): HashMap<String, String> {
        // Applied to every report map and to the WebSocket params; auth_token is the user token or
        // the text "null".
        dataMap["auth_token"] = userToken.toString()
        dataMap["auth_version"] = "101"
        dataMap["secure_version"] = "101"
        // An existing timestamp is kept, so a map passed in twice keeps its first value. Otherwise
        // the timestamp is whole seconds, so 1700000000123 ms gives "1700000000".
        if (!dataMap.containsKey("timestamp")) {
            val timestamp = (System.currentTimeMillis() / 1000).toString()
            dataMap["timestamp"] = timestamp
        }

        // A new 9-character nonce is generated on each call.
        val signature_nonce = SignHelper.randomString(9)
        dataMap["signature_nonce"] = signature_nonce

        dataMap["app_id"] = appId.toString()

        dataMap["app_version_name"] = appVersionName.toString()

        dataMap["app_version_code"] = appVersionCode.toString()

        dataMap["app_channel"] = "zhw"

        // sign receives the map after every other field is set and before signature is added.
        // Fields added after this line would not be covered by the signature.
        val signature: String = SignHelper.sign(this, dataMap)

        dataMap["signature"] = signature
        return dataMap
    }

}
