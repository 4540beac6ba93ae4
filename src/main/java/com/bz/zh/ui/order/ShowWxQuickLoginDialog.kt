/*
 * Closes the tip dialog first, then shows the quick-login dialog for this order.
 */
package com.bz.zh.ui.order

import androidx.fragment.app.FragmentActivity

import com.bz.zh.ui.fastlogin.WXQuickLoginDialog
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.bz.zh.vo.OrderVO

fun showWxQuickLoginDialog(
    dialog: CommonTipBtn2Dialog,
    orderVO: OrderVO,
    activity: FragmentActivity,
) {
    dialog.dismissWithoutStateLoss()
    // A null order id throws here, after the tip dialog has already been closed.
    WXQuickLoginDialog.newInstance(orderVO.id!!, orderVO.gid).showDialog(activity.supportFragmentManager)
}
