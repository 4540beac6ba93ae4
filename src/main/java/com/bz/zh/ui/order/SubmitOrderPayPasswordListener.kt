/*
 * Password-dialog listener that, once a password is entered, dismisses the dialog and submits the
 * order in viewModelScope, showing loading until the submit call returns.
 */
package com.bz.zh.ui.order

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewModelScope
import com.bz.zh.ui.personinfo.PayPasswordDialog
import kotlinx.coroutines.launch

internal class SubmitOrderPayPasswordListener(
    private val vm: PlaceOrderNewVM,
    private val activity: PlaceOrderDialogActivity
) : PayPasswordDialog.OnPayPasswordDialogListener {
    override fun onPasswordEntered(dialog: DialogFragment, pwd: String) {
        dialog.dismiss()

        // No dispatcher is given, so viewModelScope's default main-thread dispatcher applies.
        vm.viewModelScope.launch {
            vm.setLoadingState(true)
            vm.password = pwd
            vm.placeOrderStep3SubmitOrder(activity)
            vm.setLoadingState(false)
        }
    }
}
