/*
 * A bottom-anchored dialog lists set-meal entries and offers a close button and a buy button.
 * newInstance puts the name and list into the arguments Bundle, initView reads them back into the
 * title and the RecyclerView adapter, and initData makes the window full width at the bottom with
 * an animation. Callers chain setConfirmCallback onto newInstance, and the stored callback fires
 * when buy is tapped.
 */
package com.bz.zh.ui.order

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogOrderRpSetMealBinding
import com.bz.zh.vo.EnvInfoChildVO

/**
 * 下单套餐列表弹窗
 */
class PlaceOrderRpSetMealDialog : BaseDialogFragment<DialogOrderRpSetMealBinding>(DialogOrderRpSetMealBinding::inflate) {

    private var confirmCallback: (() -> Unit)? = null
    override fun getDialogTheme(): Int = R.style.popup_dialog_style

    override fun initView() {

        val name = arguments?.getString("name")
        // Needs the "data" entry that newInstance stores; if the key is missing, the value is null
        // and the cast to a non-null list throws.
        val data = arguments?.getSerializable("data") as ArrayList<EnvInfoChildVO>

        if (name != null) {
            binding.tvSetMealName.text = name
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(hostContext)
        binding.recyclerView.adapter = OrderRPSetMealAdapter(data)
        binding.ivClose.setOnClickListener {
            dismissWithoutStateLoss()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.tvBuy.setOnClickListener {
            // The callback runs before the dialog dismisses; if none was set, buy only closes the
            // dialog.
            confirmCallback?.invoke()
            dismissWithoutStateLoss()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun initData() {
        dialog?.window?.let {
            it.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.DialogAnimationPreview)
        }
        dialog?.setCanceledOnTouchOutside(true) // 点击弹窗外部可关闭
    }

    /**
     * Returns this, so the call can be chained onto newInstance before showing.
     */
    fun setConfirmCallback(callback: () -> Unit): PlaceOrderRpSetMealDialog {
        confirmCallback = callback
        return this
    }

    companion object {
        fun newInstance(name: String?, list: ArrayList<EnvInfoChildVO>): PlaceOrderRpSetMealDialog {
            val bundle = Bundle().apply {
                putString("name", name)
                putSerializable("data", list)
            }
            return PlaceOrderRpSetMealDialog().apply { arguments = bundle }
        }
    }
}
