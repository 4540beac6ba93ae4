/*
 * Gates PersonInfoActivity's camera work on the CAMERA permission: it runs needCameraPermission at
 * once when granted, or asks the system with request code 3. The result handler then reruns it on
 * grant, or picks the never-ask-again or denied path.
 */
package com.bz.zh.ui.personinfo

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

// 相机权限
private val cameraPermissions: Array<String> = arrayOf("android.permission.CAMERA")

/**
 * 已有相机权限时直接执行，否则发起权限申请（请求码 3）。
 */
fun PersonInfoActivity.needCameraPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *cameraPermissions)) {
        needCameraPermission()
    } else {
        ActivityCompat.requestPermissions(this, cameraPermissions, 3)
    }
}

/**
 * 处理相机权限申请结果：授权 / 拒绝 / 不再询问。
 */
fun PersonInfoActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Results for any other request code are ignored, so this must match the code passed to
    // requestPermissions above.
    if (requestCode == 3) {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            needCameraPermission()
        } else {
            // After a denial, Android returns false here when the user chose never ask again.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *cameraPermissions)) {
                showNeverAskAgain()
            } else {
                cameraPermissionDenied()
            }
        }
    }
}
