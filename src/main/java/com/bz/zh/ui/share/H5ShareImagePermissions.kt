/*
 * Gates QQ sharing of the H5 share image on the write-external-storage permission:
 * requestSavePermission calls the dialog's shareToQq at once if the permission is held, otherwise
 * it requests it under code 1.
 */
package com.bz.zh.ui.share

import permissions.dispatcher.PermissionUtils

internal object H5ShareImagePermissions {
    private val storagePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

    fun requestSavePermission(dialog: H5ShareImageDialog) {
        if (PermissionUtils.hasSelfPermissions(dialog.requireActivity(), *storagePermissions)) {
            dialog.shareToQq()
        } else {
            dialog.requestPermissions(storagePermissions, 1)
        }
    }

    fun onSavePermissionResult(
        dialog: H5ShareImageDialog,
        requestCode: Int,
        grantResults: IntArray
    ) {
        // Only code 1 is handled: shareToQq runs when every result is granted, and the dialog
        // closes otherwise.
        when (requestCode) {
            1 -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    dialog.shareToQq()
                } else {
                    dialog.closeDialog()
                }
            }
        }
    }
}
