/*
 * Confirm callback for a two-button tip dialog that dismisses the dialog first and then hands the
 * captured activity, game info and order to the view model's start13VpnFlow.
 * StartAutoGameErrorCallback uses it as the accelerator prompt's agree action.
 */
package com.bz.zh.ui.order

import androidx.fragment.app.FragmentActivity
import com.bz.zh.ui.main.CommonTipBtn2Dialog
import com.bz.zh.vo.GameInfoVO
import com.bz.zh.vo.OrderVO

class ConfirmOpenVpnCallback(
    private val viewModel: OrderDetailVM,
    private val fragmentActivity: FragmentActivity,
    private val gameInfoVO: GameInfoVO,
    private val orderVO: OrderVO
) : (CommonTipBtn2Dialog) -> Unit {
    override fun invoke(it: CommonTipBtn2Dialog) {
        it.dismissWithoutStateLoss()
        viewModel.start13VpnFlow(fragmentActivity = fragmentActivity, gameInfoVO = gameInfoVO, orderVO = orderVO)
    }
}
