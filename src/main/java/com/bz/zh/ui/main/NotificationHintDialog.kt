/*
 * Asks the user to turn on notifications and records in appCache, under
 * "notification_recent_time", the moment it was shown. Any button tap closes it, and the settings
 * screen opens and the "open_app_push" event is tracked only when the clicked view's id is
 * R.id.btn_setting.
 */
package com.bz.zh.ui.main

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogNotificationHintBinding
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.appCache
import com.bz.zh.extension.openNotificationSettings

class NotificationHintDialog :
    BaseDialogFragment<DialogNotificationHintBinding>(DialogNotificationHintBinding::inflate),
    View.OnClickListener {

    override fun initView() {
        binding.settingButton.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)
        // The timestamp is written in initView, so it is saved each time the view is built,
        // whether or not the user taps anything.
        appCache.put("notification_recent_time", System.currentTimeMillis())
    }

    override fun initData() {
        val window = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onClick(v: View?) {
        // Dismissal comes before the id check, so every click on either button closes the dialog.
        dismissWithoutStateLoss()
        when (v?.id) {
            R.id.btn_setting -> {
                openNotificationSettings(mContext)
                AnalyticsTracker.track("open_app_push", hashMapOf("#title" to "示例应用-首页"))
            }

            else -> {}
        }
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    companion object Factory {
        fun create(): NotificationHintDialog {
            return NotificationHintDialog()
        }
    }
}
