/*
 * Shows a centered dialog with the launcher logo that back-press and outside taps cannot dismiss.
 * Tapping fixText closes the dialog, forces the app to exit through DeviceInfo.forceExit and
 * records the click with ThinkingData. initView loads the logo and wires that listener. initData
 * stretches the window to full width, wraps its height and turns off both cancel paths.
 */
package com.bz.zh.ui.main

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogHotfixBinding
import com.bz.zh.extension.loadResourceImage
import com.velraria.util.DeviceInfo

/**
 * 热修复弹窗
 */
class HotFixDialog : BaseDialogFragment<DialogHotfixBinding>(DialogHotfixBinding::inflate) {

    companion object {
        fun newInstance() = HotFixDialog()
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    override fun initView() {
        binding.logoImage.loadResourceImage(hostContext, R.mipmap.ic_quamedex_launcher, 3)
        binding.fixText.setOnClickListener { onConfirmClick(it) }
    }

    override fun initData() {
        // dialog and its window are nullable, so the safe calls skip sizing when either is absent.
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)
    }

    private fun onConfirmClick(v: View){
        dismissWithoutStateLoss()
        DeviceInfo.forceExit(hostContext)
        ThinkingDataAutoTrackHelper.trackViewOnClick(v)
    }

}
