/*
 * Shows a centered, full-width dialog that lists the red packages passed in through newInstance's
 * arguments. initView wires the button and builds the list, and initData sizes and places the
 * window. Tapping the button or outside the dialog closes it. Each package is tagged by rent_fee
 * and sorted before it reaches RedPackageAdapter.
 */
package com.bz.zh.ui.rp

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bz.zh.R
import com.bz.zh.adapter.RedPackageAdapter
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogRedPackageBinding
import com.bz.zh.extension.dpToPx
import com.bz.zh.vo.RedPackageBean
import com.bz.zh.widget.recyclerview.VerticalLineDecoration

class RedPackageDialog : BaseDialogFragment<DialogRedPackageBinding>(DialogRedPackageBinding::inflate),
    View.OnClickListener {

    override fun getDialogTheme(): Int = R.style.popup_dialog_style

    override fun initView() {
        binding.useRedPackageButton.setOnClickListener(this)
        setupRedPackageList()
    }

    /**
     * 从 arguments 读取并加工红包列表，完成 hb_rule 设置、排序、RecyclerView 配置。
     */
    private fun setupRedPackageList() {
        // Reads the list under the same "list" key that newInstance writes.
        val dataList = arguments?.getSerializable("list") as ArrayList<RedPackageBean>

        // 按 rent_fee 设置 hb_rule
        val newArrayList = ArrayList<RedPackageBean>()
        dataList.forEach {
            // A rent_fee of 0 gives hb_rule 1, and any other rent_fee gives 2.
            it.hb_rule = if (it.rent_fee == 0) 1 else 2
            if (it.hb_rule == it.hb_rule) {
                newArrayList.add(it)
            }
        }

        // 排序
        val data = newArrayList.sortedWith(Comparator { l, r ->
            if (l.hb_rule.compareTo(r.hb_rule) == 0 && l.hb_rule == 1) {
                // Within rule 1, the larger money comes first, e.g. money 10 before money 5.
                r.money.compareTo(l.money)
            } else if (l.hb_rule.compareTo(r.hb_rule) == 0 && l.hb_rule == 2) {
                // Within rule 2, the smaller rent_fee comes first, e.g. rent_fee 30 before 50.
                l.rent_fee.compareTo(r.rent_fee)
            } else {
                // Across rules, every rule-1 package comes before every rule-2 package.
                l.hb_rule.compareTo(r.hb_rule)
            }
        })

        // Copies the read-only sorted result into an ArrayList for the adapter.
        val listData = ArrayList<RedPackageBean>()
        listData.addAll(data)
        binding.redPackageList.layoutManager = LinearLayoutManager(mContext)
        val adapter = RedPackageAdapter(listData)
        binding.redPackageList.addItemDecoration(
            VerticalLineDecoration(false, mContext.dpToPx(10f))
        )
        binding.redPackageList.adapter = adapter
    }

    override fun initData() {
        val window: Window? = dialog?.window
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
    }

    /**
     * Every click just closes the dialog, and the button carries no other action here.
     */
    override fun onClick(v: View) {
        dismissWithoutStateLoss()
    }

    companion object {

        /**
         * 创建 Fragment 并通过 arguments 传递红包列表。
         */
        fun newInstance(list: ArrayList<RedPackageBean>) = RedPackageDialog().apply {
            arguments = Bundle().apply { putSerializable("list", list) }
        }
    }
}
