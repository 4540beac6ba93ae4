/*
 * Shows up to three floating overlays on the home tab: an ad image, a countdown red packet badge
 * and a recall red packet badge. LiveEventBus messages subscribed in initEvent each drive a render
 * method, which shows its layout, binds its click handlers and may start a countdown widget. Close
 * clicks, logout, countdown end and free_play_order_success hide layouts again. Most visibility
 * changes end in refreshFloatVisibility, which reports to the shared HomeTabVM whether any overlay
 * is still showing.
 */
package com.bz.zh.ui.main

import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bz.zh.App
import com.bz.zh.R
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.FragmentHomeFloatingBinding
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.longOrZero
import com.bz.zh.extension.stringOrDefault
import com.bz.zh.ui.order.RecallRecommendActivity
import com.bz.zh.ui.web.ActivityWebDialog
import com.velraria.util.DeepLinkHandler
import com.velraria.util.SpanUtils
import com.velraria.util.StringUtil
import com.bz.zh.vo.AdsDataVO
import com.bz.zh.vo.RPTimeLimitVO
import com.bz.zh.vo.RecallHBInfoVO
import com.jeremyliao.liveeventbus.LiveEventBus

class HomeFloatingAdFragment :
    BaseFragment<FragmentHomeFloatingBinding>(FragmentHomeFloatingBinding::inflate) {

    /**
     * Scoped to the parent fragment, so this state is shared with the parent and any other
     * fragment that uses the same owner.
     */
    private val homeTabVm by viewModels<HomeTabVM>({ requireParentFragment() })

    /**
     * Each call rebinds both click listeners, so they always act on the most recently received ad.
     */
    private fun renderAd(vo: AdsDataVO?) {
        binding.layoutFloatingAd.visibility = View.VISIBLE
        Glide.with(this)
            .load(vo?.img_path)
            .transition(DrawableTransitionOptions.withCrossFade())
            .error(R.drawable.img_index_float_ad)
            .into(binding.imageBottomFloatAd)

        binding.imageBottomFloatAd.setOnClickListener {
            val ctx = activity
            if (ctx != null && !ctx.isFinishing) {
                // jumpForm 2 opens the url in ActivityWebDialog; any other value sends it through
                // DeepLinkHandler with source tag main_page.
                if (vo?.jumpForm.intOrDefault() == 2) {
                    val dialog = ActivityWebDialog.newInstance(vo?.url.stringOrDefault())
                    dialog.showDialog(ctx.supportFragmentManager)
                } else {
                    DeepLinkHandler.openUrl(ctx, vo?.url, "main_page", vo?.title.stringOrDefault())
                }
                // Logs action 3 (click), but only when the activity is present and not finishing;
                // vo and its id must be non-null here because of the !!.
                homeTabVm.upUserLog(userToken, vo?.id!!, vo.position, 3) // 3点击
            }
        }

        binding.imageBottomFloatAdClose.setOnClickListener {
            binding.layoutFloatingAd.visibility = View.GONE
            // Logs action 1 (close) after hiding the layout, so the refresh below sees the ad as
            // gone.
            homeTabVm.upUserLog(userToken, vo?.id!!, vo.position, 1) // 1关闭
            refreshFloatVisibility()
        }

        refreshFloatVisibility()
    }

    /**
     * With isShowSendingRP true the money text is left unchanged, but the countdown still restarts
     * and the click handlers are rebound.
     */
    fun renderLimitRedPacket(vc: RPTimeLimitVO, isShowSendingRP: Boolean = false) {
        if (!isShowSendingRP) {
            if (vc.isFreePlay()) {
                binding.textRdRpMoney.text = "免费玩"
            } else {
                binding.textRdRpMoney.text = SpanUtils().apply {
                    append(StringUtil.formatOneDecimal(vc.money).toString())
                    setFontSize(16, true)//.sp
                    setBold()
                    append("元")
                }.create()
            }
        }

        // 倒计时结束后尝试发放限时红包，并切换到下一个待展示的红包浮标
        binding.countDownRpWidget.startCountdown((vc.count_down) * 1000L, {
            vc.count_down = (it / 1000).toInt()
        }, {
            vc.isShowOver = true
            binding.layoutFreeRp.visibility = View.GONE
            // Only when neither memory cache flag is set: this subscribes to the red package
            // LiveData, then requests sending, so the response is routed to handleLimitRedPackage.
            if (!App.getMemoryCache().isShownTimeLimitRP && !App.getMemoryCache().isBreakSendRandomRP) {
                homeTabVm.getRedPackageData().observe(viewLifecycleOwner) {
                    homeTabVm.handleLimitRedPackage(requireActivity(), limitRedPackageVO = it)
                }
                homeTabVm.requestSendTimeLimitRP()
            }

            val redPackageData = homeTabVm.getRedPackageData().value
            // The next badge is the isDefault == 1 packet with the smallest count_down; ties keep
            // list order because sortedWith is stable.
            val validRedPackages = redPackageData?.limitRedPackages?.filter { it.isDefault == 1 }
            var sourceVC = if (validRedPackages.isNullOrEmpty()) null else {
                validRedPackages.sortedWith(RedPacketCountDownComparator())[0]
            }
            sourceVC.takeIf { it != null }?.also {
                binding.layoutFreeRp.visibility = View.VISIBLE
            }

            homeTabVm.getRedPackageData().value?.freePlayTimeVO?.also { free ->
                binding.layoutFreeRp.visibility = View.VISIBLE
                // With no limit packet the free-play one is used. If the limit packet ends sooner,
                // free-play is chosen but its count_down becomes the overTime gap in seconds, e.g.
                // a 90 000 ms gap gives 90.
                sourceVC = sourceVC?.let { limit ->
                    if (limit.count_down < free.count_down) {
                        free.also {
                            it.count_down = ((free.overTime() - limit.overTime()) / 1000).toInt()
                        }
                    } else limit
                } ?: free
            }

            // Recursing restarts the same widget with the chosen packet; a packet already marked
            // over cancels the countdown and hides the badge instead.
            sourceVC?.also {
                if (!it.isShowOver)
                    renderLimitRedPacket(it)
                else {
                    binding.countDownRpWidget.cancelCountdown()
                    binding.layoutFreeRp.visibility = View.GONE
                }
            }

            refreshFloatVisibility()
        })

        binding.layoutFreeRp.setOnClickListener {
            binding.layoutFreeRp.visibility = View.GONE
            // Passes this vc as the free-play packet with the flag set to true.
            homeTabVm.handleLimitRedPackage(requireActivity(), true, limitRPForFreePlay = vc)
            refreshFloatVisibility()
        }
        binding.imageRdRpClose.setOnClickListener {
            binding.layoutFreeRp.visibility = View.GONE
            refreshFloatVisibility()
        }
        refreshFloatVisibility()
    }

    private fun renderRecallDoubleRp(vo: RecallHBInfoVO) {
        binding.layoutRecallRp.visibility = View.VISIBLE
        // Hides the limit badge so the two red packet badges never show together.
        binding.layoutFreeRp.visibility = View.GONE
        // A null remaining_time becomes 0 through longOrZero, giving a zero-length countdown.
        binding.countDownRecallRp.startCountdown(vo.remaining_time.longOrZero() * 1000L, onFinish = {
            binding.layoutRecallRp.visibility = View.GONE
        })
        binding.layoutRecallRp.setOnClickListener {
            startActivity(Intent(hostContext, RecallRecommendActivity::class.java))
        }
        binding.imageCloseRecallRp.setOnClickListener {
            binding.layoutRecallRp.visibility = View.GONE
            refreshFloatVisibility()
        }
        refreshFloatVisibility()
    }

    /**
     * True if any of the three layouts is visible; postValue delivers the result on the main
     * thread asynchronously.
     */
    private fun refreshFloatVisibility() {
        homeTabVm.setPendingRefresh(binding.layoutFloatingAd.isVisible
                || binding.layoutFreeRp.isVisible
                || binding.layoutRecallRp.isVisible)
        homeTabVm.getNotifyEnabled().postValue(homeTabVm.isPendingRefresh())
    }

    override fun initView() {
        super.initView()
        // Every overlay starts hidden until its event arrives.
        binding.layoutFloatingAd.visibility = View.GONE
        binding.layoutFreeRp.visibility = View.GONE
        binding.layoutRecallRp.visibility = View.GONE
    }

    override fun initEvent() {
        // 浮窗广告更新
        LiveEventBus.get("ad_float_in_main", AdsDataVO::class.java)
            .observe(viewLifecycleOwner) { renderAd(it) }
        // 监听登录状态
        LiveEventBus.get("login_state", Boolean::class.java).observe(viewLifecycleOwner) {
            // Only logout (false) acts: it cancels both countdowns and hides all three layouts;
            // true changes nothing.
            if (!it) {
                binding.layoutFloatingAd.visibility = View.GONE

                binding.countDownRecallRp.cancelCountdown()
                binding.layoutRecallRp.visibility = View.GONE

                binding.countDownRpWidget.cancelCountdown()
                binding.layoutFreeRp.visibility = View.GONE
            }
        }
        LiveEventBus.get("free_play_order_success", Boolean::class.java).observe(viewLifecycleOwner) {
            binding.countDownRpWidget.cancelCountdown()
            binding.layoutFreeRp.visibility = View.GONE
        }
        LiveEventBus.get("index_random_rp_float_show", RPTimeLimitVO::class.java).observe(viewLifecycleOwner) {
            // A count_down of zero or less hides the badge instead of rendering it.
            if (it.count_down > 0) {
                binding.layoutFreeRp.visibility = View.VISIBLE
                renderLimitRedPacket(it)
            } else binding.layoutFreeRp.visibility = View.GONE
        }
        // 限时随机红包发起
        LiveEventBus.get("index_random_rp", RPTimeLimitVO::class.java).observe(viewLifecycleOwner) {
            renderLimitRedPacket(it, true)
        }
        // 加倍红包广播监听
        LiveEventBus.get("index_double_rp", RecallHBInfoVO::class.java).observe(viewLifecycleOwner) {
            renderRecallDoubleRp(it)
        }
    }

    override fun onDestroyView() {
        // Cancels both countdowns before the view is torn down, so their callbacks do not reach
        // into a destroyed view.
        binding.countDownRecallRp.cancelCountdown()
        binding.countDownRpWidget.cancelCountdown()
        super.onDestroyView()
    }
}

/**
 * Sorts ascending by count_down, so index 0 is the packet whose countdown ends first.
 */
private class RedPacketCountDownComparator : Comparator<RPTimeLimitVO> {
    override fun compare(o1: RPTimeLimitVO, o2: RPTimeLimitVO): Int {
        return compareValues(o1.count_down, o2.count_down)
    }
}
