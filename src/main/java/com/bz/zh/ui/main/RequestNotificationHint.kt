/*
 * Queues the notification hint dialog on the current activity and stores an incremented show
 * count.
 */
package com.bz.zh.ui.main

import androidx.fragment.app.FragmentActivity

import com.bz.zh.context.ContextProvider
import com.bz.zh.extension.getAppCache
import com.bz.zh.util.x.ActivityDialogTask
import com.bz.zh.util.x.DialogHelper

suspend fun showNotificationPrompt(showNums: Int) {
    val activity = ContextProvider.currentActivity
    // Without a live FragmentActivity nothing is queued and the count stays unchanged.
    if (activity == null || activity !is FragmentActivity || activity.isFinishing()) {
        return
    }
    getAppCache().put("notification_recent_num", showNums + 1)
    DialogHelper.getInstance().enqueue(ActivityDialogTask(activity, NotificationHintDialog.create(), 7))
}
