/*
 * Lists every timed red packet of a RedPackageVO from the arguments in a RecyclerView. A tap on an
 * item child, the confirm button or the close image picks one default packet, posts it to the
 * "index_random_rp_float_show" channel and closes the dialog. All three paths call the same
 * postDefaultRedPacket, so the chosen packet does not depend on which item was tapped. Touches
 * outside the dialog do not close it.
 */
package com.bz.zh.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.adapter.LimitRedPackageAdapter
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogLimitRedPacket1Binding
import com.bz.zh.vo.RPTimeLimitVO
import com.bz.zh.vo.RedPackageVO
import com.jeremyliao.liveeventbus.LiveEventBus

class LimitRedPacketDialog1 : BaseDialogFragment<DialogLimitRedPacket1Binding>(DialogLimitRedPacket1Binding::inflate) {

    /**
     * Read once in initView. If the argument is missing or of another type, it stays null, the
     * adapter is built with a null list, and no packet is ever posted.
     */
    private var redPackage: RedPackageVO? = null

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    /**
     * Only packets with isDefault == 1 count, and the shortest countdown wins. takeIf avoids
     * get(0) on an empty list. When none match, nothing is posted but the dialog still closes.
     */
    private fun postDefaultRedPacket() {
        // Example: default packets with count_down 40 and 25 give the 25 one, and a non-default
        // packet with 5 is ignored.
        val limitRedPackage = redPackage?.limitRedPackages
            ?.filter { it.isDefault == 1 }
            ?.takeIf { it.isNotEmpty() }
            ?.sortedWith(LimitRedPacketDialog1CountDownComparator())
            ?.get(0)

        limitRedPackage?.also {
            LiveEventBus.get<RPTimeLimitVO>("index_random_rp_float_show")
                .post(limitRedPackage)
        }
        dismissWithoutStateLoss()
    }

    override fun initView() {
        arguments?.getSerializable("redPackageVO")?.let {
            redPackage = it as? RedPackageVO
        }

        val adapter = LimitRedPackageAdapter(redPackage?.limitRedPackages)
        binding.rewardList.layoutManager = LinearLayoutManager(hostContext)
        binding.rewardList.adapter = adapter

        // Item position and view are ignored, so any child click acts like the confirm button.
        adapter.setOnItemChildClickListener { _, _, _ ->
            postDefaultRedPacket()
        }

        binding.confirmButton.setOnClickListener {
            postDefaultRedPacket()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.cancelImage.setOnClickListener {
            postDefaultRedPacket()
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun initData() {
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        // 不可取消
        dialog?.setCanceledOnTouchOutside(false)
    }

    companion object {
        fun create(redPackage: RedPackageVO?): LimitRedPacketDialog1 {
            val bundle = Bundle()
            bundle.putSerializable("redPackageVO", redPackage)
            return LimitRedPacketDialog1().apply { arguments = bundle }
        }
    }
}
