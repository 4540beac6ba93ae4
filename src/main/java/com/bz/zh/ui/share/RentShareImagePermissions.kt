/*
 * Gates QQ sharing of the rent poster on the write-external-storage permission:
 * requestQqSharePermission calls shareToQq right away if the permission is held, otherwise it
 * requests it under code 5.
 */
package com.bz.zh.ui.share

import permissions.dispatcher.PermissionUtils

internal object RentShareImagePermissions {
    private val storagePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

    fun requestQqSharePermission(dialog: RentShareImageDialog) {
        if (PermissionUtils.hasSelfPermissions(dialog.requireActivity(), *storagePermissions)) {
            dialog.shareToQq()
        } else {
            dialog.requestPermissions(storagePermissions, 5)
        }
    }

    fun onQqPermissionResult(
        dialog: RentShareImageDialog,
        requestCode: Int,
        grantResults: IntArray
    ) {
        // Only code 5 is handled: if every result is granted the poster is shared to QQ, and any
        // refusal leads to onStoragePermissionDenied.
        when (requestCode) {
            5 -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    dialog.shareToQq()
                } else {
                    dialog.onStoragePermissionDenied()
                }
            }
        }
    }
}
