/*
 * Shows a bottom-anchored dialog for paying an amount tied to a settlement serial number, with
 * Alipay, WeChat Pay and Huabei rows and a pay button that hands the request to PunishPayVM.
 * initView wires the row clicks, the pay click and two observers, then calls requestRechargeCheck,
 * whose server response hides or fills each payment row and picks the Alipay panel through
 * showActiveTypeViews. The chosen method lives in payViewModel.payWay, which the row clicks write
 * and the pay click reads. The payState observer drives the button label and enabled look through
 * setPayButtonEnabled, and the dialog closes only from the close icon or a success state.
 */
package com.bz.zh.ui.wallet

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogPunishPayBinding
import com.bz.zh.extension.appCache
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.fragmentDoubleArg
import com.bz.zh.extension.fragmentStringArg
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.isZhw51
import com.bz.zh.extension.orEmptyText
import com.bz.zh.extension.parseIntOrDefault
import com.bz.zh.extension.roundedDisabledDrawable
import com.bz.zh.extension.roundedSolidDrawable
import com.bz.zh.extension.showToast
import com.velraria.util.DeepLinkHandler
import com.bz.zh.vo.AdsDataVO

class PunishPayDialog : BaseDialogFragment<DialogPunishPayBinding>(DialogPunishPayBinding::inflate) {

    /**
     * Both view models are scoped to this dialog fragment, so they live as long as it does.
     */
    private val payViewModel: PunishPayVM by viewModels()
    private val marketTextViewModel: AlipayMarketTextVM by viewModels()
    /**
     * Read from the fragment arguments under the keys that newInstance writes; the key strings
     * must stay in step with the factory.
     */
    private val money: Double by fragmentDoubleArg("money")
    private val settleSn: String by fragmentStringArg("sn")

    companion object Factory {
        // Creating the dialog through this factory puts money and sn in the arguments, which are
        // restored when the fragment is recreated.
        fun newInstance(money: Double, settleSn: String): PunishPayDialog {
            val dialog = PunishPayDialog()
            val bundle = Bundle()
            bundle.putDouble("money", money)
            bundle.putString("sn", settleSn)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun initView() {
        // Uses Kotlin's Double formatting, so 12.5 shows as "12.5" and 10.0 as "10.0".
        binding.tvMoney.text = money.toString()

        // Overwrites the Alipay remind text that requestRechargeCheck may have set, but never
        // changes its visibility.
        marketTextViewModel.marketText.observe(viewLifecycleOwner) { text ->
            binding.layoutPayWay.tvAlipayRemind.text=text;
        }
        binding.ivClose.clickWithTrigger { dismissWithoutStateLoss() }

        // Each row click stores its code in payWay (0 Alipay, 1 WeChat Pay, 2 Huabei) and checks
        // only its own icon, keeping the three rows mutually exclusive.
        binding.layoutPayWay.rlAlipay.clickWithTrigger {
            payViewModel.payWay = 0
            binding.layoutPayWay.ivAlipayCheck.setImageResource(R.drawable.icon_checked)
            binding.layoutPayWay.ivWxpayCheck.setImageResource(R.drawable.icon_unchecked)
            binding.layoutPayWay.ivHuabeiCheck.setImageResource(R.drawable.icon_unchecked)
        }
        binding.layoutPayWay.rlWxpay.clickWithTrigger {
            payViewModel.payWay = 1
            binding.layoutPayWay.ivWxpayCheck.setImageResource(R.drawable.icon_checked)
            binding.layoutPayWay.ivAlipayCheck.setImageResource(R.drawable.icon_unchecked)
            binding.layoutPayWay.ivHuabeiCheck.setImageResource(R.drawable.icon_unchecked)
        }
        binding.layoutPayWay.rlHuabei.clickWithTrigger {
            payViewModel.payWay = 2
            binding.layoutPayWay.ivHuabeiCheck.setImageResource(R.drawable.icon_checked)
            binding.layoutPayWay.ivAlipayCheck.setImageResource(R.drawable.icon_unchecked)
            binding.layoutPayWay.ivWxpayCheck.setImageResource(R.drawable.icon_unchecked)
        }
        binding.llPay.clickWithTrigger {
            // Sends whatever payWay the last row click stored, together with the argument values.
            payViewModel.doPay(requireActivity(), money, payViewModel.payWay, settleSn)
        }
        // State 1 and 2 lock the button with progress text, 3 closes the dialog, 4 unlocks it with
        // a retry label, and any other value is ignored.
        payViewModel.payState.observe(viewLifecycleOwner) { state ->
            when (state) {
                1 -> {
                    binding.tvPay.text = "正在支付..."
                    setPayButtonEnabled(false)
                }

                2 -> {
                    binding.tvPay.text = "支付中..."
                    setPayButtonEnabled(false)
                }

                3 -> {
                    dismissWithoutStateLoss()
                }

                4 -> {
                    binding.tvPay.text = "支付错误，请重试"
                    setPayButtonEnabled(true)
                }
            }
        }

        // Runs after the observers are attached, so market text requested from its response is
        // picked up by the observer above.
        requestRechargeCheck()
    }

    override fun initData() {
        // Full width, content height, pinned to the bottom of the screen.
        dialog?.window?.let {
            it.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            it.setGravity(Gravity.BOTTOM)
        }
        // Outside touches and the back key are both ignored, leaving the close icon and payState 3
        // as the only ways out.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    private fun requestRechargeCheck() {
        // The same "208" value is passed here and to the market text request. On failure only a
        // toast is shown and the rows stay as laid out.
        payViewModel.queryRechargeCheck(userToken, "208").observe(this) { response ->
            if (response.isSuccess) {
                val rechargeCheck = response.data
                // For each method, a type of 0 hides its row; otherwise its remind and title views
                // are shown only when the text is non-empty, so an empty text leaves them at their
                // layout visibility.
                if (rechargeCheck?.alipayType.parseIntOrDefault() == 0) {
                    binding.layoutPayWay.rlAlipay.visibility = View.GONE
                } else {
                    val alipayRemindText = rechargeCheck?.aliPayRemindText.orEmptyText()
                    if (alipayRemindText.isNotEmpty()) {
                        binding.layoutPayWay.tvAlipayRemind.visibility = View.VISIBLE
                        binding.layoutPayWay.tvAlipayRemind.text = alipayRemindText
                    }
                    val alipayText = rechargeCheck?.alipayText.orEmptyText()
                    if (alipayText.isNotEmpty()) {
                        binding.layoutPayWay.tvAlipayText.visibility = View.VISIBLE
                        binding.layoutPayWay.tvAlipayText.text = alipayText
                    }
                    // A flag of 1 fetches marketing text, which arrives later through the
                    // marketText observer.
                    if (rechargeCheck?.aliMarketFlag.parseIntOrDefault() == 1) {
                        marketTextViewModel.getAliPayMarketText("208")
                    }
                }

                if (rechargeCheck?.huabeiType.parseIntOrDefault() == 0) {
                    binding.layoutPayWay.rlHuabei.visibility = View.GONE
                } else {
                    val huaBeiRemindText = rechargeCheck?.huaBeiRemindText.orEmptyText()
                    if (huaBeiRemindText.isNotEmpty()) {
                        binding.layoutPayWay.tvHuabeiRemind.visibility = View.VISIBLE
                        binding.layoutPayWay.tvHuabeiRemind.text = huaBeiRemindText
                    }
                    val huabeiText = rechargeCheck?.huabeiText.orEmptyText()
                    if (huabeiText.isNotEmpty()) {
                        binding.layoutPayWay.tvHuabeiText.visibility = View.VISIBLE
                        binding.layoutPayWay.tvHuabeiText.text = huabeiText
                    }
                }

                if (rechargeCheck?.wxpayType.parseIntOrDefault() == 0) {
                    binding.layoutPayWay.rlWxpay.visibility = View.GONE
                } else {
                    // The WeChat Pay row stays hidden even when it is enabled
                    binding.layoutPayWay.rlWxpay.visibility = View.GONE
                    val wxPayRemindText = rechargeCheck?.wxPayRemindText.orEmptyText()
                    if (wxPayRemindText.isNotEmpty()) {
                        binding.layoutPayWay.tvWxpayRemind.visibility = View.VISIBLE
                        binding.layoutPayWay.tvWxpayRemind.text = wxPayRemindText
                    }
                    val wxPayText = rechargeCheck?.wxPayText.orEmptyText()
                    if (wxPayText.isNotEmpty()) {
                        binding.layoutPayWay.tvWxpayText.visibility = View.VISIBLE
                        binding.layoutPayWay.tvWxpayText.text = wxPayText
                    }
                }
                // The parsed aliUserActiveType picks between the option list and the Alipay active
                // panel.
                showActiveTypeViews(rechargeCheck?.aliUserActiveType.parseIntOrDefault())
            } else {
                response.message.showToast()
            }
        }
    }

    /**
     * Case 1 shows the options and the cached banner, case 3 shows llAliActive and hides both
     * options and banner, and any other value shows the options without a banner. In case 1, a
     * missing cache key leaves the banner's visibility as it was.
     */
    private fun showActiveTypeViews(activeType: Int) {
        when (activeType) {
            1 -> {
                binding.layoutPayWay.llAliActive.visibility = View.GONE
                binding.layoutPayWay.llPayOptions.visibility = View.VISIBLE
                if (appCache.containsKey("app_ali_market_banner")) {
                    val adsAliMarketBanner = appCache.getObject("app_ali_market_banner", AdsDataVO::class.java)
                    if (adsAliMarketBanner != null) {
                        binding.ivMarketBanner.visibility = View.VISIBLE
                        // Loads the banner image with a cross-fade, and tapping it opens the
                        // banner's url through DeepLinkHandler.
                        Glide.with(hostContext).load(adsAliMarketBanner.img_path)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(binding.ivMarketBanner)
                        binding.ivMarketBanner.setOnClickListener {
                            requireActivity().let { activity ->
                                DeepLinkHandler.openUrl(activity, adsAliMarketBanner.url)
                            }
                        }
                    } else {
                        binding.ivMarketBanner.visibility = View.GONE
                    }
                }
            }

            3 -> {
                binding.layoutPayWay.llAliActive.visibility = View.VISIBLE
                binding.layoutPayWay.llPayOptions.visibility = View.GONE
                binding.ivMarketBanner.visibility = View.GONE
            }

            else -> {
                binding.layoutPayWay.llAliActive.visibility = View.GONE
                binding.layoutPayWay.llPayOptions.visibility = View.VISIBLE
                binding.ivMarketBanner.visibility = View.GONE
            }
        }
    }

    /**
     * Switches both the clickable state and the background drawable; the text colour changes only
     * when isZhw51("zhwyy") returns true.
     */
    private fun setPayButtonEnabled(enabled: Boolean) {
        if (enabled) {
            binding.llPay.isEnabled = true
            binding.llPay.background = hostContext.roundedSolidDrawable()
            if (isZhw51("zhwyy")) {
                binding.tvPay.setTextColor(hostContext.getColorValue(R.color.color_df_theme_text))
            }

        } else {
            binding.llPay.isEnabled = false
            binding.llPay.background = hostContext.roundedDisabledDrawable()
            if (isZhw51("zhwyy")) {
                binding.tvPay.setTextColor(hostContext.getColorValue(R.color.color_df_white))
            }
        }
    }
}
