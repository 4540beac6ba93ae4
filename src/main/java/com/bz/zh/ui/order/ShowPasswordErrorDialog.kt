/*
 * Shows the pay-password dialog again after a wrong password, with the error text as its prompt.
 */
package com.bz.zh.ui.order

import com.bz.zh.ui.personinfo.PayPasswordDialog

/**
 * 显示密码错误提示
 * @receiver PlaceOrderNewVM
 * @param activity PlaceOrderDialogActivity
 */
fun PlaceOrderNewVM.showPasswordErrorDialog(activity: PlaceOrderDialogActivity) {
    PayPasswordDialog.newInstance("密码错误，请输入支付密码").apply {
        // Hooks the retry up to the submit listener for this view model and activity.
        setOnPayPasswordDialogListener(SubmitOrderPayPasswordListener(this@showPasswordErrorDialog, activity))
    }.showDialog(activity.supportFragmentManager)
}
