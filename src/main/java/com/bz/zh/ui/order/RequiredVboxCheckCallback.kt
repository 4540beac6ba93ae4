/*
 * Dialog button handler for the required box check. It holds the activity, view model and renter
 * detail because the dialog passes only itself to invoke.
 */
package com.bz.zh.ui.order

import androidx.fragment.app.FragmentActivity
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.velraria.util.PermissionHelper2
import com.bz.zh.vo.RenterDetailVO

internal class RequiredVboxCheckCallback(
    private val fragmentActivity: FragmentActivity,
    private val vm: PlaceOrderNewVM,
    private val renterDetailVO: RenterDetailVO
) : Function1<CommonTipBtn2Dialog, Unit> {
    override fun invoke(it: CommonTipBtn2Dialog) {
        // Dismissed before the permission check, so the dialog closes on both branches.
        it.dismissWithoutStateLoss()
        // Same branch as OptionalVboxCheckCallback: overlay permission opens the box; otherwise only
        // loading is posted.
        if (PermissionHelper2.checkOverlayPermission(fragmentActivity)) {
            vm.openVbox15(fragmentActivity, renterDetailVO)
        } else {
            vm.loading.postValue(true)
        }
    }
}
