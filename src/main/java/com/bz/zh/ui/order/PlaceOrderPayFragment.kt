/*
 * A bottom-anchored payment dialog that shows an order's amount, deposit, payment countdown and
 * payment channels, then starts payment. Order data arrives through the activity-scoped
 * orderSuccess LiveData and is copied onto PlaceOrderPayVM's localControlRechargeVO. Both order
 * view models are shared with the host activity, so values set there before the dialog opens, such
 * as token and renterDetailVO, are read here directly. Channel taps write payVm.payType, and the
 * pay button hands control to payVm.startPayFlow. The payment countdown is cancelled whenever it
 * restarts and when the view is destroyed.
 */
package com.bz.zh.ui.order

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.FragmentPlaceOrderPayBinding
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.getAppCache
import com.bz.zh.extension.intOrDefault
import com.bz.zh.extension.stringOrEmpty
import com.bz.zh.net.ApiResponse
import com.bz.zh.ui.wallet.AlipayMarketTextVM
import com.velraria.util.DeepLinkHandler
import com.bz.zh.vo.AdsDataVO
import com.bz.zh.vo.LayerLessLimitVO
import com.bz.zh.vo.OrderSuccessVO
import java.math.BigDecimal

class PlaceOrderPayFragment : BaseDialogFragment<FragmentPlaceOrderPayBinding>(FragmentPlaceOrderPayBinding::inflate) {
    /**
     * Activity-scoped, so this instance is the same one the host activity and other fragments see.
     */
    private val placeOrderNewVm by activityViewModels<PlaceOrderNewVM>()
    private val payVm by activityViewModels<PlaceOrderPayVM>()

    /**
     * Fragment-scoped, so its market text request and result live only as long as this dialog.
     */
    private val alipayMarketVm  by viewModels<AlipayMarketTextVM>()

    override fun initView() {
        initEvent()
    }

    /**
     * Full width, content height, pinned to the bottom; touches outside the dialog do not dismiss
     * it, leaving ivClose as the on-screen way out.
     */
    override fun initData() {
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(false)
    }

    private fun initEvent() {
        binding.ivClose.setOnClickListener { onCloseClick(it) }
        // Observers use viewLifecycleOwner so they detach when the view is destroyed and reattach
        // cleanly if it is recreated.
        placeOrderNewVm.orderSuccess.observe(viewLifecycleOwner, this::bindOrderInfo)
        placeOrderNewVm.activeType.observe(viewLifecycleOwner, this::onPayTypeChanged)
        // Requests the recharge limits once per view creation; payVm.token and renterDetailVO must
        // already be set, since renterDetailVO is read without a null check.
        val limitVm = payVm.fetchLayerLessLimit(payVm.token, payVm.renterDetailVO.gid)
        limitVm.observe(viewLifecycleOwner) { bindRechargeLimit(it) }
        binding.llDoPay.clickWithTrigger {
            // The host must be PlaceOrderDialogActivity, otherwise this cast throws
            // ClassCastException.
            payVm.startPayFlow(requireActivity() as PlaceOrderDialogActivity)
        }
        binding.viewRechargeLayer.weixinLayout.clickWithTrigger {
            // Channel codes are 1 for the WeChat row, 0 for Alipay and 2 for the huabei row; the
            // three radio icons are not grouped, so each handler must set all three itself.
            payVm.payType = 1
            binding.viewRechargeLayer.weixinRadio.setImageResource(R.drawable.icon_checked)
            binding.viewRechargeLayer.alipayRadio.setImageResource(R.drawable.icon_unchecked)
            binding.viewRechargeLayer.huabeiRadio.setImageResource(R.drawable.icon_unchecked)
        }
        binding.viewRechargeLayer.alipayLayout.clickWithTrigger {
            payVm.payType = 0
            binding.viewRechargeLayer.alipayRadio.setImageResource(R.drawable.icon_checked)
            binding.viewRechargeLayer.weixinRadio.setImageResource(R.drawable.icon_unchecked)
            binding.viewRechargeLayer.huabeiRadio.setImageResource(R.drawable.icon_unchecked)
        }
        binding.viewRechargeLayer.huabeiLayout.clickWithTrigger {
            payVm.payType = 2
            binding.viewRechargeLayer.huabeiRadio.setImageResource(R.drawable.icon_checked)
            binding.viewRechargeLayer.alipayRadio.setImageResource(R.drawable.icon_unchecked)
            binding.viewRechargeLayer.weixinRadio.setImageResource(R.drawable.icon_unchecked)
        }
        // Expands or collapses the extra payment rows; only reachable when onPayTypeChanged has
        // made payMoreText visible.
        binding.viewRechargeLayer.payMoreText.clickWithTrigger {
            if (binding.viewRechargeLayer.payMoreLayout.visibility == View.VISIBLE){
                binding.viewRechargeLayer.payMoreLayout.visibility = View.GONE
            }else{
                binding.viewRechargeLayer.payMoreLayout.visibility = View.VISIBLE
            }
        }
        // Overwrites the alipayRate text set by bindPayOptions, but does not change its
        // visibility, so the text only appears if that view was already shown.
        alipayMarketVm.marketText.observe(viewLifecycleOwner){
            bindAliPayRemind(it)
        }

    }

    private fun bindAliPayRemind(text: String?) {
        binding.viewRechargeLayer.alipayRate.text = text
    }

    private fun onCloseClick(view: View) {
        dismiss()
        ThinkingDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Fills amounts, channels, countdown and hint texts each time orderSuccess emits.
     */
    private fun bindOrderInfo(vo: OrderSuccessVO?) {
        // Rent is pmoney times renterHours, rounded half up to two decimals; for example 12 × 3
        // gives "￥36.00".
        binding.tvOrderPayMoney.text = "￥${BigDecimal(
            payVm.renterDetailVO.pmoney * payVm.localControlRenterVO.renterHours
        )
            .setScale(2, BigDecimal.ROUND_HALF_UP)}"

        // With an existing order id the deposit is displayed as zero instead of bzmoney.
        if (payVm.hasOrderId()) {
            binding.tvOrderDeposit.text = "￥0.00"
        } else {
            binding.tvOrderDeposit.text =
                "￥${payVm.renterDetailVO?.let { BigDecimal(it.bzmoney).setScale(2, BigDecimal.ROUND_HALF_UP) }}"
        }
        bindPayOptions(vo)
        // deadLine is in seconds; 900 becomes 900000 ms. The running countdown is cancelled first
        // so a repeated emission does not leave two timers, and when it ends true is posted to
        // stateLiveData.
        val deadLine = vo?.deadLine.intOrDefault()
        if (deadLine > 0) {
            binding.cdtPay.visibility = View.VISIBLE
            binding.cdtPay.cancelCountdown()
            binding.cdtPay.startCountdown(
                deadLine * 1000L,
                onFinish = {
                    payVm.stateLiveData.postValue(true)
                },
            )
        } else {
            binding.cdtPay.visibility = View.GONE
        }
        // Keeps the order's payment fields on the activity-scoped pay view model, where they
        // outlive this view.
        payVm.localControlRechargeVO.run {
            needPayMoney = vo?.need_pay_money.stringOrEmpty()
            orderNo = vo?.orderNo
            payMethod = vo?.payMethod
            prepareId = vo?.prepareId
        }
        binding.run {
            tvPayMoney.text = vo?.need_pay_money
            // Branches only ever hide tvRechargeStr and tvReturnHint, never re-show them, so a
            // view hidden by an earlier emission stays hidden.
            when (vo?.payMethod.intOrDefault()) {
                1 -> {
                    tvRechargeStr.text =
                        "账户余额不足，本次需充值${vo?.need_pay_money}元"
                    tvReturnHint.text =
                        "充值或有延迟，3分钟后未到账请联系客服；\n如未下单成功，本次充值金额将会全部转入账户余额"
                }

                2 -> {
                    // Inside this branch the if block sets tvRechargeStr as a side effect, and its
                    // last expression is the hint string.
                    tvReturnHint.text =
                        if (vo?.payAccount.intOrDefault() == 1) {
                            // This check uses placeOrderNewVm, while the deposit check above uses
                            // payVm.
                            if (placeOrderNewVm.hasOrderId()) {
                                tvRechargeStr.visibility = View.GONE
                            }
                            tvRechargeStr.text = "账户余额不足，请选择第三方支付"
                            "若下单失败，资金将原路退回至支付账户"
                        } else {
                            tvRechargeStr.visibility = View.GONE
                            "如未下单成功，本次充值金额将会全部转入账户余额"
                        }

                }

                3 -> {
                    tvRechargeStr.visibility = View.GONE
                    tvReturnHint.text =
                        if (vo?.payAccount.intOrDefault() != 1) {
                            "如未下单成功，本次充值金额将会全部转入账户余额"
                        } else {
                            "若下单失败，资金将原路退回至支付账户"
                        }
                }

                else -> {
                    tvRechargeStr.visibility = View.GONE
                    tvReturnHint.visibility = View.GONE
                }
            }
        }
    }

    /**
     * A channel type of 0 hides that channel's row; otherwise its remind text and subtitle are
     * shown only when non-empty. Rows hidden here are never made visible again by this method.
     */
    private fun bindPayOptions(vo: OrderSuccessVO?) {
        if (vo?.alipayType.intOrDefault() == 0) {
            binding.viewRechargeLayer.alipayLayout.visibility = View.GONE
        } else {
            val aliRemind = vo?.aliPayRemindText.stringOrEmpty()
            if (aliRemind.isNotEmpty()) {
                binding.viewRechargeLayer.alipayRate.visibility = View.VISIBLE
                binding.viewRechargeLayer.alipayRate.text = aliRemind
            }
            val aliText = vo?.alipayText.stringOrEmpty()
            if (aliText.isNotEmpty()) {
                binding.viewRechargeLayer.alipaySubtitle.visibility = View.VISIBLE
                binding.viewRechargeLayer.alipaySubtitle.text = aliText
            }
            val aliMarketFlag = vo?.aliMarketFlag.intOrDefault()
            // When the flag is 1 the market text is fetched, and it arrives later through the
            // marketText observer set in initEvent.
            if (aliMarketFlag == 1){
                alipayMarketVm.getAliPayMarketText("208")
            }
        }
        if (vo?.huabeiType.intOrDefault() == 0) {
            binding.viewRechargeLayer.huabeiLayout.visibility = View.GONE
        } else {
            val huabeiRemind = vo?.huaBeiRemindText.stringOrEmpty()
            if (huabeiRemind.isNotEmpty()) {
                binding.viewRechargeLayer.huabeiRate.visibility = View.VISIBLE
                binding.viewRechargeLayer.huabeiRate.text = huabeiRemind
            }
            val huabeiText = vo?.huabeiText.stringOrEmpty()
            if (huabeiText.isNotEmpty()) {
                binding.viewRechargeLayer.huabeiSubtitle.visibility = View.VISIBLE
                binding.viewRechargeLayer.huabeiSubtitle.text = huabeiText
            }
        }
        if (vo?.wxpayType.intOrDefault() == 0) {
            binding.viewRechargeLayer.weixinLayout.visibility = View.GONE
        } else {
            val wxpayRemind = vo?.wxPayRemindText.stringOrEmpty()
            if (wxpayRemind.isNotEmpty()) {
                binding.viewRechargeLayer.weixinRate.visibility = View.VISIBLE
                binding.viewRechargeLayer.weixinRate.text = wxpayRemind
            }
            val wxpayText = vo?.wxPayText.stringOrEmpty()
            if (wxpayText.isNotEmpty()) {
                binding.viewRechargeLayer.weixinSubtitle.visibility = View.VISIBLE
                binding.viewRechargeLayer.weixinSubtitle.text = wxpayText
            }
        }

    }

    /**
     * Type 1 shows the full channel list plus an optional cached banner, 3 collapses the list
     * behind payMoreText, and any other value, including null, shows the full list without a
     * banner.
     */
    private fun onPayTypeChanged(type: Int?) {
        when (type) {
            1 -> {
                binding.viewRechargeLayer.payMoreText.visibility = View.GONE
                binding.viewRechargeLayer.payMoreLayout.visibility = View.VISIBLE
                // If the cache key is missing, ivBanner's visibility is left as it was.
                if (getAppCache().containsKey("app_ali_market_banner")) {
                    val value = getAppCache().getObject("app_ali_market_banner", AdsDataVO::class.java)
                    if (value != null){
                        binding.ivBanner.visibility = View.VISIBLE
                        Glide.with(hostContext)
                            .load(value.img_path)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(binding.ivBanner)
                        // The click captures this AdsDataVO, so a later change to the cache does
                        // not affect an already bound banner.
                        binding.ivBanner.setOnClickListener {
                            onAdBannerClick(value, it)
                        }
                    }else{
                        binding.ivBanner.visibility = View.GONE
                    }
                }
            }

            3 -> {
                binding.viewRechargeLayer.payMoreText.visibility = View.VISIBLE
                binding.viewRechargeLayer.payMoreLayout.visibility = View.GONE
                binding.ivBanner.visibility = View.GONE
            }

            else -> {
                binding.viewRechargeLayer.payMoreText.visibility = View.GONE
                binding.viewRechargeLayer.payMoreLayout.visibility = View.VISIBLE
                binding.ivBanner.visibility = View.GONE
            }
        }
    }


    private fun onAdBannerClick(adsData: AdsDataVO, view: View) {
        // Opens the banner's url, passing payVm.pageFrom along to DeepLinkHandler.
        DeepLinkHandler.openUrl(
            requireActivity(),
            adsData.url,
            payVm.pageFrom,
        )
    }

    /**
     * On success, remainingRentHours is set even when orderLimit is null, and the tip stays
     * visible only when rechargeMoneyLimit is present; on failure the tip is hidden.
     */
    private fun bindRechargeLimit(response: ApiResponse<LayerLessLimitVO>) {
        if (response.isSuccess) {
            payVm.remainingRentHours = response.data?.orderLimit
            var bindFlag = false
            response.data?.rechargeMoneyLimit?.let {
                payVm.layerLessRechargeLimit = it
                // For example, moneyDay 5000 and moneyMonthLess 20000 give a tip saying a single
                // top-up may not exceed 5000 and 20000 remain for the month.
                binding.tvRechargeLayerLessTip.text =
                    "单次充值不得超过${it.moneyDay}元，本月剩余充值额度${it.moneyMonthLess}元"
                // bindFlag records whether the let block ran, since a null limit skips it without
                // another branch.
                bindFlag = true
            }
            if (!bindFlag) {
                binding.tvRechargeLayerLessTip.visibility = View.GONE
            }
        } else {
            binding.tvRechargeLayerLessTip.visibility = View.GONE
        }
    }


    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    override fun onDestroyView() {
        // Cancelled before super so the countdown's onFinish cannot post to stateLiveData after
        // the view is gone.
        binding.cdtPay.cancelCountdown()
        super.onDestroyView()
    }

    companion object {
        /**
         * Takes no arguments; the dialog gets all its data from the shared view models.
         */
        fun newInstance(): PlaceOrderPayFragment {
            val fragment = PlaceOrderPayFragment()
            return fragment
        }
    }
}
