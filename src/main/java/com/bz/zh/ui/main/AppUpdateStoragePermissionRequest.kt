/*
 * Pending permission action that holds the dialog weakly. grant calls downloadApk, proceed re-runs
 * the startApkDownload check, and cancel calls the denial handler; each does nothing once the
 * dialog has been garbage-collected.
 */
package com.bz.zh.ui.main

import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

/**
 * 存储权限请求。
 * 授权后调用 AppUpdateDialog.downloadApk() 继续下载。
 */
internal class AppUpdateStoragePermissionRequest(
    dialog: AppUpdateDialog,
    private val downloadApkPath: String
) : GrantableRequest {
    private val target = WeakReference(dialog)

    override fun grant() {
        val dialog = target.get() ?: return
        dialog.downloadApk(downloadApkPath)
    }

    override fun proceed() {
        target.get()?.startApkDownload(downloadApkPath)
    }

    override fun cancel() {
        target.get()?.onStoragePermissionDenied()
    }
}
