/*
 * Shows the privacy settings screen: a switch that stops or resumes JPush, a row that opens
 * PermissionActivity and a row that opens the privacy protocol web page. initEvent sets the switch
 * to match JPush's current state, and onClick routes each tapped view by its id. updatePushState
 * applies the change, sets the switch to match it and reports the new state to AnalyticsTracker.
 */
package com.bz.zh.ui.personinfo

import android.content.Intent
import android.view.View
import cn.jpush.android.api.JPushInterface
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityPrivacyBinding
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.getFormattedString
import com.bz.zh.ui.web.WebActivity
import com.bz.zh.vo.ScreenAutoTrackerVO

class PrivacyActivity :
    BaseAppCompatActivity<ActivityPrivacyBinding>(ActivityPrivacyBinding::inflate),
    View.OnClickListener {

    /**
     * 停止或恢复推送，并上报开关状态
     */
    private fun updatePushState(stopPush: Boolean) {
        if (stopPush) {
            JPushInterface.stopPush(this)
            binding.switchJpush.isChecked = false
        } else {
            JPushInterface.resumePush(this)
            binding.switchJpush.isChecked = true
        }
        // The reported value is read from the switch after it was set above, so it always matches
        // the push state just applied.
        AnalyticsTracker.instance.track("click_push_message", hashMapOf("#title" to "示例应用-隐私", "click_part" to if (binding.switchJpush.isChecked) "开启" else "关闭"))
    }

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener { finish() }
            binding.switchJpush.isChecked = !JPushInterface.isPushStopped(this)


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.switch_jpush -> {
                // The switch state is negated to get the stop flag: when the switch now reads off,
                // this is true and push is stopped.
                val isChecked: Boolean = !binding.switchJpush.isChecked
                updatePushState(isChecked)
            }

            R.id.rl_permission -> {
                val intent2 = Intent(this, PermissionActivity::class.java)
                startActivity(intent2)
            }

            R.id.rl_privacy -> {
                WebActivity.start(this, getFormattedString(R.string.user_privacy_protocol))
            }
        }
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")

    }

    override fun getScreenTrackerInfo(): ScreenAutoTrackerVO {
        return ScreenAutoTrackerVO("示例应用-隐私", "示例应用-隐私")
    }
}
