/*
 * Shows a dialog that lists the red packets received through an SMS link. newInstance puts the
 * SmsLinkRPVO into the arguments bundle. initView reads it back to fill the list, the greeting
 * title and a tip about the older balance. initData then sizes and centres the window. The two
 * buttons either open the main screen on its home tab or close the dialog.
 */
package com.bz.zh.ui.rp

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bz.zh.R
import com.bz.zh.adapter.SMSLinkAdRpAdapter
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogSmsLinkRpBinding
import com.bz.zh.extension.formatHbBalance
import com.bz.zh.extension.getDimensionOffset
import com.bz.zh.extension.getUserCache
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.ui.main.HomePageTabType
import com.bz.zh.ui.main.MainActivity
import com.bz.zh.vo.SmsLinkRPVO
import com.bz.zh.widget.recyclerview.VerticalLineDecoration

/**
 * 短信收红包
 */
class SMSLinkAdRpDialog :
    BaseDialogFragment<DialogSmsLinkRpBinding>(DialogSmsLinkRpBinding::inflate) {

    companion object {
        /**
         * The VO travels in the arguments bundle under "data", the same key initView reads.
         * Fragment arguments are kept when the fragment is recreated, so the data is still there
         * afterwards.
         */
        fun newInstance(smsLinkRPVO: SmsLinkRPVO): SMSLinkAdRpDialog {
            val bundle = Bundle()
            bundle.putParcelable("data", smsLinkRPVO)
            val dialog = SMSLinkAdRpDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    private fun onHomeClick(v: View) {
        // Only starts the activity; the dialog itself is not dismissed here.
        startActivity(MainActivity.createIntent(hostContext, HomePageTabType.Home))
    }

    private fun onDismissClick(view: View) {
        dismissWithoutStateLoss()
    }

    override fun initView() {
        val data = arguments?.getParcelable<SmsLinkRPVO>("data")
        val recyclerView = binding.rvRedPacket
        recyclerView.layoutManager = LinearLayoutManager(hostContext)
        recyclerView.addItemDecoration(
            VerticalLineDecoration(
                true,
                hostContext.getDimensionOffset(R.dimen.dp10)
            )
        )
        // With no data, the list gets no adapter and the title and tip keep their layout text.
        data?.apply {
            // The adapter is attached only when popHbList is non-null.
            popHbList?.let {
                val adapter = SMSLinkAdRpAdapter(it)
                binding.rvRedPacket.adapter = adapter
            }
            binding.tvTitle.text = "${getUserCache().getString("user_alias")},"+"恭喜你获得${newHbBalance.formatHbBalance()}元红包"
            val oldBalance = oldHbBalance?.stringOrDefault("0")
            // Only the exact string "0" selects the "placed in the account" tip. Any other text,
            // such as "0.00", is shown as a remaining balance.
            if (oldBalance == "0") {
                binding.tvTip.text = "已放置个人中心>红包账户"
            } else {
                binding.tvTip.text = "您还有${oldBalance}元红包待使用哦～"
            }

        }

        binding.btnGoHome.setOnClickListener { onHomeClick(it) }
        binding.btnClose.setOnClickListener { onDismissClick(it) }
    }

    override fun initData() {
        // Full width, height wrapping the content, centred. A tap outside the dialog cancels it.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

}
