/*
 * Opens the real-name verification screen from the order dialog when invoked, passing the
 * anti-indulgence response's face-verify flag so that screen knows whether face checks follow.
 */
package com.bz.zh.ui.order

import android.content.Intent
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.personinfo.RealNameVerifyActivity
import com.bz.zh.vo.AntiIndulgeVO

/**
 * 下单流程中启动实名校验页面的方法
 *
 * @property activity PlaceOrderDialogActivity
 * @property result ApiResponse<AntiIndulgeVO>
 * @constructor
 */
internal class RealNameVerifyStarter(
    private val activity: PlaceOrderDialogActivity,
    private val result: ApiResponse<AntiIndulgeVO>,
) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, RealNameVerifyActivity::class.java).apply {
            // Event 2 matches the event type the real-name dialogs in this order flow pass.
            putExtra("event", 2)
            putExtra("needFaceVerify", result.data?.needFaceVerify.stringOrDefault())
        })
    }
}
