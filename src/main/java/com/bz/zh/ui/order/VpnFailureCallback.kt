/*
 * Dialog callback that dismisses the dialog and then shows a toast saying the game failed to
 * start.
 */
package com.bz.zh.ui.order

import com.bz.zh.extension.showToast
import com.bz.zh.ui.main.CommonTipBtn2Dialog

object VpnFailureCallback : (CommonTipBtn2Dialog) -> Unit {
        override fun invoke(it: CommonTipBtn2Dialog) {
            it.dismissWithoutStateLoss()
            showToast("启动游戏失败")
        }
    }
