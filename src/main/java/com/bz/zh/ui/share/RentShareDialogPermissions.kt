/*
 * Handles the permission result for request code 4 only: if every result is granted the dialog
 * shares to Qzone with an image, otherwise it is dismissed.
 */
package com.bz.zh.ui.share

import permissions.dispatcher.PermissionUtils

internal object RentShareDialogPermissions {
    fun onPermissionResult(dialog: RentShareDialog, requestCode: Int, grantResults: IntArray) {
        when (requestCode) {
            4 -> {
                if (PermissionUtils.verifyPermissions(*grantResults)) {
                    dialog.shareQzoneWithImage()
                } else {
                    dialog.dismissDialog()
                }
            }
        }
    }
}
