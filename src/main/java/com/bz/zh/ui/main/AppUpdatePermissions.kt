/*
 * Gates the update dialog's APK download on storage write permission. startApkDownload downloads
 * at once when the permission is held; otherwise it saves a pending request and asks with request
 * code 0. The result handler then grants that request or reports denial.
 */
@file:JvmName("AppUpdatePermissions")

package com.bz.zh.ui.main

import android.Manifest
import permissions.dispatcher.PermissionUtils
import permissions.dispatcher.GrantableRequest

// App 版本更新对话框的权限入口。

private val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * Shared by both functions and holds one slot, so a second request before the result arrives
 * replaces the first.
 */
private var pendingCallback: GrantableRequest? = null

fun AppUpdateDialog.startApkDownload(downloadApkPath: String) {
    val activity = requireActivity()
    if (PermissionUtils.hasSelfPermissions(activity, *STORAGE_PERMISSIONS)) {
        downloadApk(downloadApkPath)
    } else {
        pendingCallback = AppUpdateStoragePermissionRequest(this, downloadApkPath)
        requestPermissions(STORAGE_PERMISSIONS, 0)
    }
}

fun AppUpdateDialog.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        0 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                pendingCallback?.grant()
            } else {
                onStoragePermissionDenied()
            }
            // Cleared after either outcome, so a later result with code 0 and no new request
            // grants nothing.
            pendingCallback = null
        }
    }
}
