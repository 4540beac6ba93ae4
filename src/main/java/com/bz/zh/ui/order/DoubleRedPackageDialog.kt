/*
 * Shows a centred popup with a money amount passed in through the fragment arguments, built as a
 * span so the amount can be coloured differently from the surrounding text. Tapping the background
 * image or the close icon dismisses it. newInstance must be used so that initView finds the amount
 * under the "money" key.
 */
package com.bz.zh.ui.order

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogDoubleRedPackageBinding
import com.bz.zh.extension.getColorValue
import com.velraria.util.SpanUtils

class DoubleRedPackageDialog : BaseDialogFragment<DialogDoubleRedPackageBinding>(
    DialogDoubleRedPackageBinding::inflate
) {

    companion object {

        /**
         * The amount goes into the arguments bundle rather than a field, so a fragment recreated
         * by the system can still read it in initView.
         */
        fun newInstance(money: Double): DoubleRedPackageDialog {
            val dialog = DoubleRedPackageDialog()
            val bundle = Bundle()
            bundle.putDouble("money", money)
            dialog.arguments = bundle
            return dialog
        }

    }

    override fun initView() {
        // Bundle.getDouble returns 0.0 when the key is missing, so money is null only when there
        // are no arguments at all. The amount is rendered with Double.toString, so 8.5 shows as
        // "8.5" and 8.0 as "8.0".
        val money = arguments?.getDouble("money")
        if (money != null) {
            binding.tvMoney.text = SpanUtils().apply {
                append("立减")
                append(money.toString())
                // The colour is set right after the amount is appended and before the trailing
                // unit text.
                setForegroundColor(hostContext.getColorValue(R.color.color_df_ffeb24))
                append("元")
            }.create()
        }

        binding.ivBg.setOnClickListener {
            dismissAllowingStateLoss()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
        binding.ivClose.setOnClickListener {
            dismissAllowingStateLoss()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun initData() {
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun getDialogTheme() = R.style.popup_dialog_style

}
