/*
 * Shows a real-name verification notice with two buttons. The go button opens
 * RealNameVerifyActivity and closes the dialog, while the later button only closes it. initData
 * makes the window full width and centered, and a touch outside cancels the dialog.
 */
package com.bz.zh.ui.personinfo

import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogRealNameNoticeBinding
import com.bz.zh.extension.userCache

class RealNameNoticeDialog : BaseDialogFragment<DialogRealNameNoticeBinding>(DialogRealNameNoticeBinding::inflate) {

    companion object {
        fun newInstance(): RealNameNoticeDialog {
            return RealNameNoticeDialog()
        }
    }

    override fun initView() {
        binding.goButton.setOnClickListener {
            val intent = Intent(hostContext, RealNameVerifyActivity::class.java)
            // The extras pass event 5 and, under needFaceVerify, whatever string userCache holds
            // under user_center_face_token.
            intent.putExtra(
                "event",
                5
            )
            intent.putExtra(
                "needFaceVerify",
                userCache.getString("user_center_face_token")
            )
            startActivity(intent)
            dismissWithoutStateLoss()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Later closes the dialog without starting verification or notifying the host.
        binding.laterButton.setOnClickListener {
            dismissWithoutStateLoss()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun initData() {
        val window: Window? = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
    }
    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

}
