/*
 * Lists a RedPackageVO's timed red packets. Any button or item-child click posts to the
 * "index_random_rp_float_show" channel whichever ends sooner: the shortest default packet or the
 * free-play timer. The dialog then closes. The ok button also opens the free-play web page and
 * runs the callback passed to create before posting.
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
import com.bz.zh.databinding.DialogLimitRedPacket2Binding
import com.bz.zh.extension.getFormattedString
import com.bz.zh.ui.web.WebActivity
import com.bz.zh.vo.RPTimeLimitVO
import com.bz.zh.vo.RedPackageVO
import com.jeremyliao.liveeventbus.LiveEventBus

class LimitRedPacketDialog2 : BaseDialogFragment<DialogLimitRedPacket2Binding>(DialogLimitRedPacket2Binding::inflate) {

    private var redPackage: RedPackageVO? = null
    /**
     * Set only through create or setOnDismissCallback, and invoked only on the free-play path, not
     * on a plain close.
     */
    private var onDismissCallback: (() -> Unit)? = null

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    // 取倒计时最短的红包
    private fun postRedPacket(freePlay: Boolean) {
        // With no RedPackageVO nothing is posted and the dialog stays open, unlike
        // LimitRedPacketDialog1.
        redPackage?.also { red ->
            val countDownVO = redPackage?.limitRedPackages
                ?.filter { it.isDefault == 1 }
                ?.takeIf { it.isNotEmpty() }
                ?.sortedWith(LimitRedPacketDialog2CountDownComparator())
                ?.get(0)

            var redPackageToShow = countDownVO

            // 免费玩时长倒计时更短时优先展示
            red.freePlayTimeVO?.also {
                // Strict less-than keeps the default packet on a tie. With a default of 30, a
                // free-play of 20 is posted and a free-play of 30 is not. If both are absent, null
                // is posted.
                if (countDownVO == null || it.count_down < countDownVO.count_down) {
                    redPackageToShow = red.freePlayTimeVO
                }
            }

            // 免费玩按钮跳转网页
            if (freePlay) {
                // Runs before the post and the dismiss, so the page starts while this dialog is
                // still showing.
                WebActivity.start(hostContext, hostContext.getFormattedString(R.string.platform_free_play_release))
                onDismissCallback?.invoke()
            }

            LiveEventBus.get<RPTimeLimitVO>("index_random_rp_float_show")
                .post(redPackageToShow)

            dismissWithoutStateLoss()
        }
    }

    override fun initView() {
        arguments?.getSerializable("redPackageVO")?.let {
            redPackage = it as? RedPackageVO
        }

        val adapter = LimitRedPackageAdapter(redPackage?.limitRedPackages)
        binding.rewardList.layoutManager = LinearLayoutManager(hostContext)
        binding.rewardList.adapter = adapter

        // Item child clicks never open the web page; only okButton passes true.
        adapter.setOnItemChildClickListener { _, _, _ ->
            postRedPacket(false)
        }

        binding.okButton.setOnClickListener {
            postRedPacket(true)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }

        binding.cancelImage.setOnClickListener {
            postRedPacket(false)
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

    /**
     * Takes effect only if called before a click; create calls it right after setting the
     * arguments.
     */
    fun setOnDismissCallback(onDismissCallback: (() -> Unit)?) {
        this.onDismissCallback = onDismissCallback
    }

    companion object {
        fun create(redPackage: RedPackageVO?, onDismissCallback: (() -> Unit)?): LimitRedPacketDialog2 {
            val bundle = Bundle()
            bundle.putSerializable("redPackageVO", redPackage)
            return LimitRedPacketDialog2().apply {
                this.arguments = bundle
                this.setOnDismissCallback(onDismissCallback)
            }
        }
    }
}
