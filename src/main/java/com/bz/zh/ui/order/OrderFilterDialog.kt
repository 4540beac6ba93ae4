/*
 * A bottom dialog with two toggle buttons: "rentable" shelf status and "rent-and-gift" marketing.
 * newInstance puts the starting states into arguments, initView reads them back, and
 * updateFilterButtons repaints after every change. Confirm passes both flags to the listener and
 * then dismisses. Reset clears both flags without notifying anyone. Close and outside touch
 * dismiss without calling the listener. The listener is dropped on detach.
 */
package com.bz.zh.ui.order

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogOrderFilterBinding
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.orFalse
import com.bz.zh.extension.roundedDisabledDrawable
import com.bz.zh.extension.roundedGradientDrawable
import org.json.JSONArray
import org.json.JSONObject

class OrderFilterDialog : BaseDialogFragment<DialogOrderFilterBinding>(DialogOrderFilterBinding::inflate) {

    /**
     * The arguments arrive in the order (rentable, rent-and-gift). The value stays null until
     * setOnFilterChangedListener is called, in which case confirm only dismisses.
     */
    private var filterCallback: ((Boolean, Boolean) -> Unit)? = null
    /**
     * These two flags are the only filter state. The button styling reflects them only after
     * updateFilterButtons runs.
     */
    private var rentEnableSelected = false
    private var rendSendSelected = false

    override fun getDialogTheme(): Int = R.style.popup_dialog_style

    companion object {
        /**
         * rentStatus becomes rentEnableSelected and rentMethod becomes rendSendSelected. The keys
         * must match the ones read in initView.
         */
        fun newInstance(rentStatus: Boolean, rentMethod: Boolean): OrderFilterDialog {
            return OrderFilterDialog().apply {
                arguments = Bundle().apply {
                    putBoolean("rentEnableSelected", rentStatus)
                    putBoolean("rendSendSelected", rentMethod)
                }
            }
        }
    }

    override fun initView() {
        // If arguments or a key are missing, the flag falls back to false.
        rentEnableSelected = arguments?.getBoolean("rentEnableSelected").orFalse()
        rendSendSelected = arguments?.getBoolean("rendSendSelected").orFalse()

        // Paints the initial selection before any click can happen.
        updateFilterButtons()

        binding.ivClose.setOnClickListener { view ->
            dismissWithoutStateLoss()
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }

        binding.tvReset.setOnClickListener { view ->
            rentEnableSelected = false
            rendSendSelected = false
            updateFilterButtons()
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }

        binding.tvConfirm.setOnClickListener { view ->
            filterCallback?.invoke(rentEnableSelected, rendSendSelected)
            dismissWithoutStateLoss()
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }

        binding.tvRentEnable.setOnClickListener { view ->
            rentEnableSelected = !rentEnableSelected
            if (rentEnableSelected) {
                AnalyticsTracker.track(
                    "set_filter",
                    mapOf(
                        "#title" to "星游汇-租赁订单列表",
                        "is_default" to false,
                        "advanced_filter" to JSONArray().apply {
                            put(JSONObject().apply {
                                put("filter_type", "货架状态")
                                put("filter_detail", "可租")
                            })
                        }
                    )
                )
            }
            updateFilterButtons()
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }

        binding.tvRentSend.setOnClickListener { view ->
            rendSendSelected = !rendSendSelected
            if (rendSendSelected) {
                AnalyticsTracker.track(
                    "set_filter",
                    mapOf(
                        "#title" to "星游汇-租赁订单列表",
                        "is_default" to false,
                        "advanced_filter" to JSONArray().apply {
                            put(JSONObject().apply {
                                put("filter_type", "货架营销")
                                put("filter_detail", "租送")
                            })
                        }
                    )
                )
            }
            updateFilterButtons()
            ThinkingDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * A selected button gets the gradient background and white text. An unselected one gets the
     * disabled background and the normal text color.
     */
    private fun updateFilterButtons() {
        if (rentEnableSelected) {
            binding.tvRentEnable.background = hostContext.roundedGradientDrawable()
            binding.tvRentEnable.setTextColor(getColorValue(hostContext, R.color.color_df_white))
        } else {
            binding.tvRentEnable.background = hostContext.roundedDisabledDrawable()
            binding.tvRentEnable.setTextColor(getColorValue(hostContext, R.color.color_df_text))
        }

        if (rendSendSelected) {
            binding.tvRentSend.background = hostContext.roundedGradientDrawable()
            binding.tvRentSend.setTextColor(getColorValue(hostContext, R.color.color_df_white))
        } else {
            binding.tvRentSend.background = hostContext.roundedDisabledDrawable()
            binding.tvRentSend.setTextColor(getColorValue(hostContext, R.color.color_df_text))
        }
    }

    override fun initData() {
        // The dialog fills the width, wraps its height and sits at the bottom of the screen.
        dialog?.window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
        }
        // Touching outside dismisses the dialog without invoking the listener, the same as the
        // close button.
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onDetach() {
        super.onDetach()
        // Releasing the callback here means a recreated dialog has no listener until
        // setOnFilterChangedListener is called again.
        filterCallback = null
    }

    fun setOnFilterChangedListener(callback: (Boolean, Boolean) -> Unit) {
        filterCallback = callback
    }
}
