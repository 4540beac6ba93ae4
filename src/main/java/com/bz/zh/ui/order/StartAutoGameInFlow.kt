/*
 * Starts the automatic game through the view model, always passing false as the last argument.
 */
package com.bz.zh.ui.order

import androidx.fragment.app.FragmentActivity

import com.bz.zh.vo.GameInfoVO
import com.bz.zh.vo.OrderVO

fun startAutoGameInFlow(
    vm: OrderDetailVM,
    activity: FragmentActivity,
    gameInfoVO: GameInfoVO,
    orderVO: OrderVO,
) {
    vm.startAutoGame(activity, gameInfoVO, orderVO, false)
}
