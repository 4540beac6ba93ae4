/*
 * Shows a bottom card on the home screen summarising the user's current or most recent rental
 * order, and hides it when there is nothing to show. The card is hidden in initView and only made
 * visible by fetchOrder, which observes the order state from the parent-scoped HomeTabVM and fills
 * the card according to the order type. initEvent calls fetchOrder on start and again whenever the
 * rp-enabled value, the login state bus event or the order-state bus event fires. Closing the card
 * sets an app-wide flag that makes every later fetchOrder return early, so the card stays hidden
 * while that flag is set. onDestroyView stops the countdown that type-1 orders start.
 */
package com.bz.zh.ui.main

import android.content.Intent
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.fragment.app.viewModels
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.App
import com.bz.zh.R
import com.bz.zh.base.BaseFragment
import com.bz.zh.databinding.FragmentIndexBottomRentedBinding
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.dpToPx
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.safeString
import com.bz.zh.ui.order.AccountDetailDialog
import com.bz.zh.ui.order.OrderPreStateVM
import com.bz.zh.ui.similar.FindSimilarActivity
import com.bz.zh.vo.FindSimilarIntentDataVO
import com.jeremyliao.liveeventbus.LiveEventBus

class IndexBottomRentedFragment :
    BaseFragment<FragmentIndexBottomRentedBinding>(FragmentIndexBottomRentedBinding::inflate) {

    private val orderPreStateVm by viewModels<OrderPreStateVM>()

    /**
     * Scoped to the parent fragment, so this card shares the same HomeTabVM instance as the parent
     * and any sibling using that owner, unlike orderPreStateVm, which belongs to this fragment
     * alone.
     */
    private val homeTabVm by viewModels<HomeTabVM>(ownerProducer = { requireParentFragment() })

    override fun initView() {
        // Starts hidden so no empty card shows before order data arrives.
        binding.containerLayout.visibility = View.GONE
        binding.contentLayout.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                // Recomputed on each outline request, giving a 13dp corner radius in pixels for
                // the current display density.
                val radius = dpToPx(hostContext, 13F).toFloat()
                view?.let {
                    outline?.setRoundRect(0, 0, it.width, it.height, radius)
                }
            }
        }
        // Without this the outline only shapes the shadow; clipping makes the children follow the
        // rounded corners too.
        binding.contentLayout.clipToOutline = true
    }

    override fun initEvent() {
        homeTabVm.getRpEnabled().observe(viewLifecycleOwner) {
            fetchOrder()
        }
        binding.closeImage.setOnClickListener {
            // Once set, fetchOrder returns at its first check, so no later event can reshow the
            // card while the flag stays true.
            App.instance.indexOrderCloseFlag = true
            binding.containerLayout.visibility = View.GONE
            // The reported label joins the close prefix with whatever action text the card
            // currently shows, so it differs by order type.
            homeTabVm.reportPageClick("关闭" + binding.actionText.text)
            ThinkingDataAutoTrackHelper.trackViewOnClick(it)
        }
        LiveEventBus.get("login_state", Boolean::class.java)
            .observe(viewLifecycleOwner) {
                // A logged-out state hides the card right away instead of waiting for fresh order
                // data.
                if (it) {
                    fetchOrder()
                } else
                    binding.containerLayout.visibility = View.GONE
            }
        LiveEventBus.get("order_state_change", Boolean::class.java)
            .observe(viewLifecycleOwner) {
                fetchOrder()
            }
        fetchOrder()
    }

    private fun fetchOrder() {
        // Honours the user's earlier close, so none of the triggers in initEvent can bring the
        // card back.
        if (App.instance.indexOrderCloseFlag)
            return
        this@IndexBottomRentedFragment.homeTabVm.getOrderState().observe(viewLifecycleOwner) {
            // A missing response, data or orderInfo all hide the card, as does any type other than
            // 1, 2 or 3.
            if (it?.data?.orderInfo != null) {
                val info = it.data.orderInfo
                with(binding) {
                    titleText.text = info.title
                    when (info.type) {
                        1 -> {
                            containerLayout.visibility = View.VISIBLE
                            stateText.text = "租赁中"
                            actionText.text = "查看订单"
                            stateText.setTextColor(getColorValue(hostContext, R.color.color_df_858cff))
                            ingLayout.visibility = View.VISIBLE
                            editLayout.visibility = View.GONE

                            // remain_time is multiplied by 1000 before being passed on, e.g. 90
                            // becomes 90000; when the countdown finishes the card hides itself.
                            countDownWidget.startCountdown(info.remain_time * 1000L, onFinish = {
                                binding.containerLayout.visibility = View.GONE
                            })
                            contentLayout.setOnClickListener {
                                homeTabVm.reportPageClick("查看订单")
                                // Passes the unlock code through safeString instead of passing it
                                // raw, together with the order id, for the pre-detail status
                                // check.
                                orderPreStateVm.checkOrderStatusPreDetail(
                                    hostContext,
                                    info.id,
                                    safeString(info.unlockCode)
                                )
                            }

                        }
                        // Types 2 and 3 share the finished-order layout and differ only in the
                        // action text and what tapping the card does.
                        2, 3 -> {
                            containerLayout.visibility = View.VISIBLE
                            editLayout.visibility = View.VISIBLE
                            ingLayout.visibility = View.GONE
                            if (info.type == 2) {
                                actionText.text = "再来一单"
                                contentLayout.clickWithTrigger {
                                    homeTabVm.reportPageClick("再来一单")
                                    val dialog = AccountDetailDialog.newInstance(
                                        info.act_id,
                                        pageSource = "main_page",
                                        isSkipDetail = false
                                    )
                                    dialog.showDialog(childFragmentManager)
                                }
                            }
                            if (info.type == 3) {
                                actionText.text = "找相似"
                                contentLayout.clickWithTrigger {
                                    homeTabVm.reportPageClick("找相似")
                                    hostContext.startActivity(
                                        Intent(
                                            hostContext,
                                            FindSimilarActivity::class.java
                                        ).apply {
                                            putExtra(
                                                "gameData",
                                                FindSimilarIntentDataVO(
                                                    hid = info.act_id,
                                                    imgurl = safeString(info.imgurl),
                                                    pn = info.title,
                                                    platform = serverText.text.toString(),
                                                    pmoney = info.pmoney
                                                )
                                            )
                                        }
                                    )
                                }
                            }

                            stateText.text = "租过"
                            stateText.setTextColor(getColorValue(hostContext, R.color.color_df_ffaf01))
                            val yx = safeString(info.yx)
                            // With game_name "A" and a non-empty yx "B", the text becomes "A/B"
                            // plus the suffix; an empty yx leaves only the game name.
                            if (yx.isNotEmpty()) {
                                serverText.text = info.game_name + "/" + yx + "系统"
                            } else
                                serverText.text = info.game_name
                            priceText.text = "¥" + info.pmoney
                        }
                        else -> containerLayout.visibility = View.GONE
                    }
                }
            } else {
                binding.containerLayout.visibility = View.GONE
            }

        }
    }

    override fun onDestroyView() {
        // Stops the countdown before the base teardown, so its onFinish cannot fire after this
        // view is gone.
        binding.countDownWidget.cancelCountdown()
        super.onDestroyView()
    }
}
