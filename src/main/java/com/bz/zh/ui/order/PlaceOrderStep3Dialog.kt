/*
 * Builds a coroutine block for the order dialog: a user without a pay password is sent to set one,
 * otherwise a password dialog collects it and the order is submitted. Submission runs in
 * viewModelScope, not the block's unused CoroutineScope receiver, so it outlives the dismissed
 * dialog.
 */
package com.bz.zh.ui.order

import android.content.Intent
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewModelScope
import com.bz.zh.R
import com.bz.zh.extension.getFormattedString
import com.bz.zh.ui.personinfo.PayPasswordDialog
import com.bz.zh.ui.personinfo.SetPayPasswordActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Without a pay password the user is sent to set one; otherwise the password dialog is shown.
internal fun PlaceOrderNewVM.actListener(
    hasPassword: Boolean,
    activity: PlaceOrderDialogActivity
): suspend CoroutineScope.() -> Unit = {
    val vm = this@actListener
    if (!hasPassword) {
        activity.startActivity(Intent(activity, SetPayPasswordActivity::class.java))
        // Closing the order dialog means backing out of password setup does not return to it.
        activity.finish()
    } else {
        val dialog = PayPasswordDialog.newInstance(
            activity.getFormattedString(R.string.dialog_pay_password_title)
        )
        dialog.setOnPayPasswordDialogListener(object : PayPasswordDialog.OnPayPasswordDialogListener {
            override fun onPasswordEntered(dialog: DialogFragment, pwd: String) {
                dialog.dismiss()

                vm.viewModelScope.launch(Dispatchers.Main) {
                    vm.setLoadingState(true)
                    // The password is set on the view model before the submit call.
                    vm.password = pwd
                    vm.placeOrderStep3SubmitOrder(activity)
                    vm.setLoadingState(false)
                }
            }
        })
        dialog.showDialog(activity.supportFragmentManager)
    }
}
