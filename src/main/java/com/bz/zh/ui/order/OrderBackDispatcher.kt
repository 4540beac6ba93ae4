/*
 * Handles each incoming order-back payload by always posting it to the home channel, then deciding
 * from check_pop, pop_type and flags kept in userCache whether to also post it to the dialog
 * channel. For pop types 1 and 2, a payload with is_join 1 opens the dialog once until a type-3
 * popup clears that flag. Without is_join, the dialog shows at most twice, 24 hours apart. Types 3
 * and 4 each show once, and showing one clears the state of the earlier stages.
 */
package com.bz.zh.ui.order

import com.bz.zh.extension.userCache
import com.bz.zh.vo.OrderBackVO
import com.jeremyliao.liveeventbus.LiveEventBus

object OrderBackDispatcher {

    fun dispatchOrderBack(vo: OrderBackVO?) {
        if (vo == null) {
            return
        }
        // Every non-null payload reaches the home channel, even when check_pop or the flags below
        // suppress the popup.
        LiveEventBus.get<OrderBackVO>("main_order_back_home").post(vo)
        // check_pop 为 0 时不弹框
        if (vo.check_pop == 0) {
            return
        }
        when (vo.pop_type) {
            1, 2 -> {
                // 处理回流弹框的逻辑
                var orderBackTime = userCache.getLong("user_order_back_time")
                if (!userCache.getBoolean("user_order_back_first_task") && vo.is_join == 1) {
                    // 有任务弹出的逻辑
                    LiveEventBus.get<OrderBackVO>("main_order_back_dialog").post(vo)
                    userCache.put("user_order_back_first_task", true)
                    userCache.remove("user_order_back_time")
                }
                if (vo.is_join == 1) {
                    return
                }
                // Example: first shown at T, called again at T+10h returns here, while at T+25h it
                // falls through and stores 1.
                if (orderBackTime != 0L && System.currentTimeMillis() - orderBackTime < 24 * 60 * 60 * 1000) {
                    //没有任务在24小时内不回流弹框
                    return
                }
                // 值为 1 表示已经弹过第二次
                if (orderBackTime == 1L) {
                    return
                }
                // Timestamp 0 stores the current time, and any other timestamp is replaced by 1,
                // so a third call returns at the check above.
                if (orderBackTime == 0L) {
                    // 第一次弹框，记录时间
                    userCache.put("user_order_back_time", System.currentTimeMillis())
                } else {
                    // 第二次弹框，标记为 1
                    userCache.put("user_order_back_time", 1L)
                }
                LiveEventBus.get<OrderBackVO>("main_order_back_dialog").post(vo)
            }
            3 -> {
                // This flag is cleared only by a type-4 popup, so type 3 shows again only after
                // type 4 has shown.
                if (!userCache.getBoolean("user_order_back_task")) {
                    userCache.put("user_order_back_task", true)
                    userCache.remove("user_order_back_time")
                    userCache.remove("user_order_back_first_task")
                    LiveEventBus.get<OrderBackVO>("main_order_back_dialog").post(vo)
                }
            }
            4 -> {
                if (!userCache.getBoolean("user_order_back_last_task")) {
                    userCache.put("user_order_back_last_task", true)
                    userCache.remove("user_order_back_time")
                    userCache.remove("user_order_back_task")
                    LiveEventBus.get<OrderBackVO>("main_order_back_dialog").post(vo)
                }
            }
        }
    }
}
