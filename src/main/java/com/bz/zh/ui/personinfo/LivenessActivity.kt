/*
 * Runs a face liveness check on top of FaceLivenessNewActivity and hands the outcome back to the
 * caller through setResult. onLivenessAuth checks the camera permission, and startFaceVerify asks
 * the server for provider setup data that fetchTxFaceInfo passes to openTXFaceVerify. The
 * superclass then reports the outcome through onLivenessCheckStatus or onLivenessCheckTimeout. A
 * passing check either posts the image on LiveEventBus (onlyFace) or submits it to the server,
 * whose answer sets resultCode. Every exit goes through finish, which returns resultCode and may
 * report that the check was skipped.
 */
package com.bz.zh.ui.personinfo

import android.Manifest
import android.os.Bundle
import androidx.activity.viewModels
import com.baidu.idl.face.platform.ui.FaceLivenessNewActivity
import com.bz.zh.R
import com.bz.zh.extension.activityBooleanArg
import com.bz.zh.extension.activityIntArg
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.getAppCache
import com.bz.zh.extension.getFormattedString
import com.bz.zh.extension.getUserCache
import com.bz.zh.extension.openAppDetailSettings
import com.bz.zh.extension.showToast
import com.bz.zh.ui.main.PermissionDialog
import com.bz.zh.ui.web.WebActivity
import com.velraria.util.PermissionUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LivenessActivity : FaceLivenessNewActivity() {
    private val userName: String by activityStringArg("userName")
    private val idCard: String by activityStringArg("id_card")
    /**
     * Only the value 1 is forwarded to the server as real_name_scene; any other value leaves the
     * key out of the request.
     */
    private val realNameScene: Int by activityIntArg("real_name_scene")
    private val userToken: String by activityStringArg("userToken")
    private val verifyId: String by activityStringArg("verify_id")
    private val faceType: Int by activityIntArg("type")
    private val onlyFace: Boolean by activityBooleanArg("only_face")//是否只返回人脸识别信息而接着进行其他操作(用于实名认证)
    private val ignoreFlag: Boolean by activityBooleanArg("is_ignore")
    private val payLarge: String by activityStringArg("pay_large")//是否大额支付
    val vm: LivenessVM by viewModels()
    /**
     * The value returned by setResult in finish: 0 means no outcome was recorded, 1001
     * server-confirmed success, 1002 failure, 1003 timeout.
     */
    private var resultCode = 0
    /**
     * Shared by the failure and timeout handlers so that, between them, ignoreFaceReport is
     * triggered at most once.
     */
    private var hasRetried = false


    //人脸检测成功，向服务端提交人脸验证
    private fun submitVerify(base64Str: String) {
        // The token argument wins; the cached user_token is used only when the argument is empty.
        val paramMap = hashMapOf<String, Any>(
            "token" to userToken.ifEmpty {
                getUserCache().getString("user_token")
            },
            "verify_id" to verifyId,
            "type" to 0,
            "channel" to getAppCache().getInt("app_face_verify_way")
        )
        // The base64 image is added only for the WAY_TX path; other ways send the map without it.
        if (verifyWay == WAY_TX) {
            paramMap.put(
                "image", base64Str
            )
        }
        // faceType 0 goes to requestFaceVerifyAlt, the checkPayLargeFace call; 3, 4 and every
        // other value use requestFaceVerify.
        val faceResult = when (faceType) {
            0 -> {
                vm.requestFaceVerifyAlt(paramMap)
            }
            3, 4 -> {
                vm.requestFaceVerify(paramMap)
            }
            else -> vm.requestFaceVerify(paramMap)
        }
        // Either branch sets resultCode before finish, so finish returns 1001 or 1002 and skips
        // the ignore report.
        faceResult.observe(this) { response ->
            if (response.status == 1) {
                showToast("验证成功")
                resultCode = 1001
                finish()
            } else {
                showToast(response.message)
                resultCode = 1002
                finish()
            }

        }
    }

    /**
     * 当用户忽略人脸验证后，向服务端上报
     */
    private fun ignoreFaceReport(){
        // Does nothing unless the caller passed is_ignore; the request runs on GlobalScope and its
        // response is not read.
        if (ignoreFlag){
            val paramToken = userToken.ifEmpty {
                getUserCache().getString("user_token")
            }
            GlobalScope.launch {
                vm.ignoreFaceVerify(paramToken,faceType)
            }
        }
    }

    /**
     * 从服务端获取腾讯人脸接入需要的基础信息
     */
    private fun fetchTxFaceInfo() {
        val paramMap = hashMapOf<String, Any>()
        // Falls back to 2 when no way is cached, which matches the only way initFaceWay accepts.
        paramMap.put("channel", getAppCache().getInt("app_face_verify_way", 2))
        paramMap.put("verify_id", verifyId)
        paramMap.put("id_name", userName)
        paramMap.put("id_card_no", idCard)
        if (payLarge.isNotEmpty()) {
            paramMap["pay_large"] = payLarge
        }
        if (realNameScene == 1) {
            paramMap["real_name_scene"] = realNameScene
        }
        paramMap["face_type"] = 0
        // A successful response with null data opens nothing and shows no message.
        vm.requestTxFaceInfo(paramMap).observe(this) { response ->
            if (response.isSuccess()) {
                response.data?.let { data ->
                    openTXFaceVerify(
                        data.appId,
                        data.keyLicence,
                        data.faceId,
                        data.sign,
                        data.nonce,
                        data.userId,
                        data.version,
                        data.orderId
                    )
                }
            } else {
                showToast(response.message)
            }
        }
    }




//以下为业务逻辑

    /**
     * 相机权限已授权，可以进行人脸验证
     */
    fun needCameraPermission() {
        startFaceVerify()
    }

    /**
     * 一次人脸验证全流程开始
     */
    private fun startFaceVerify() {
        // Any way other than WAY_TX starts nothing.
        if (verifyWay == WAY_TX) {
            fetchTxFaceInfo()
        }
    }


    //以下为对当前Activity生命周期及外部case的处理
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPrivacyHomePage(
            userName,
            "尊敬的用户，为进一步验证您的身份，防止未成年人沉迷游戏，需完成人脸识别验证"
        )
        setMessageData(1, "退出验证将不能识别您的身份")
    }

    override fun finish() {
        // Reached with resultCode 0 only when no outcome was recorded, e.g. the user left early;
        // every other path sets a nonzero code before calling finish.
        if (resultCode == 0 && ignoreFlag){
            ignoreFaceReport()
        }

        setResult(resultCode)
        super.finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the request code and grant results to the two-argument overload.
        onRequestPermissionsResult(requestCode, grantResults)
    }


    /**
     * The faceWay argument is ignored; only a cached way of 2 initialises the superclass with
     * WAY_TX, and any other value only shows a toast.
     */
    override fun initFaceWay(faceWay: Int) {
        val way = getAppCache().getInt("app_face_verify_way")
        if (way == 2) {
            super.initFaceWay(WAY_TX)
        } else {
            showToast("未知人脸类型，初始化失败")
        }
    }

    override fun onLivenessAuth() {
        if (!PermissionUtil.hasPermission(this, Manifest.permission.CAMERA)) {
            val dialog = PermissionDialog.create(
                getFormattedString(R.string.permission_dialog_camera)
            )
            dialog.setCallback(object : PermissionDialog.Callback2 {
                override fun onAgree() {
                    // The agree callback goes through needCameraPermissionWithPermissionCheck
                    // instead of starting the check directly.
                    this@LivenessActivity.needCameraPermissionWithPermissionCheck()
                }
            })
            dialog.showDialog(supportFragmentManager)
        } else {
            startFaceVerify()
        }
    }

    fun cameraPermissionDenied() {
        //do nothing
    }

    /**
     * Shown when the camera request can no longer prompt, so the user is sent to the app's
     * settings page.
     */
    fun showNeverAskAgain() {
        showToast(getFormattedString(R.string.permission_dialog_camera))
        openAppDetailSettings()
    }

    override fun onLivenessCheckStatus(
        checkStatus: Boolean,
        image: String?,
        faceWay: Int,
        message: String?
    ) {
        // ignoreFaceReport runs before resultCode becomes 1002, and finish then sees a nonzero
        // code, so no second report is sent.
        if (!checkStatus) {
            showToast("验证失败，请稍后再试")
            if (!hasRetried){
                hasRetried = true
                ignoreFaceReport()
            }
            resultCode = 1002
            finish()
            return
        }

        // In onlyFace mode the image goes to listeners on real_name_image_base64 and nothing is
        // submitted here; a null image leaves the activity open.
        if (onlyFace && faceWay == WAY_TX) {
            if (image != null) {
                LiveEventBus.get<String>("real_name_image_base64").post(image)
                finish()
            }
        } else {
            if (faceWay == WAY_TX && image != null) {
                submitVerify(image)
            }
        }


    }

    override fun onLivenessCheckTimeout() {
        showToast("验证超时，请稍后重试")
        if (!hasRetried){
            hasRetried = true
            ignoreFaceReport()
        }
        resultCode = 1003
        finish()
    }

    override fun onLivenessProtocol(protocol: Int) {
        // Protocol 0 opens the page for the cached verify way (0, 1 or 2, anything else opens
        // nothing); protocol 1 opens the general identify protocol.
        when (protocol) {
            0 -> {
                when (getAppCache().getInt("app_face_verify_way")) {
                    0 -> WebActivity.start(
                        this,
                        getFormattedString(R.string.user_liveness_protocol)
                    )
                    1 -> WebActivity.start(
                        this,
                        getFormattedString(R.string.user_wangyi_identify_protocol)
                    )
                    2 -> WebActivity.start(
                        this,
                        getFormattedString(R.string.user_tencent_identify_protocol)
                    )
                }

            }
            1 -> {
                WebActivity.start(
                    this,
                    getFormattedString(R.string.user_identify_protocol)
                )
            }
            else -> {

            }
        }
    }

}
