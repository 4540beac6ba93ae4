/*
 * Shows a dialog for a suspended order, built from the ProcessSuspendOrderVO that newInstance
 * stores in the arguments under "vo". initView reads that object back and fills in the title and
 * body. Unless cmoney is "0.00", it also adds a sentence about the refunded money, with links that
 * open the wallet screen. Then it picks one of two layouts by the text of dt. If dt contains
 * "已被租", the buttons offer customer service or closing, and OrderFailVM fetches a replacement
 * account to show in recommendLayout. Otherwise the buttons offer cancelling or continuing the
 * order, and recommendLayout shows the account described by the hid, himg, ht and pmoney fields.
 */
package com.bz.zh.ui.order

import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import androidx.fragment.app.viewModels
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogProcessSuspendOrderBinding
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.loadImage
import com.bz.zh.extension.safeDouble
import com.bz.zh.extension.safeInt
import com.bz.zh.extension.safeString
import com.bz.zh.ui.wallet.MyWalletActivity
import com.bz.zh.ui.web.CustomerServiceActivity
import com.velraria.util.SpanUtils
import com.bz.zh.vo.ProcessSuspendOrderVO

/**
 * 处理挂起中的订单
 */
class ProcessSuspendOrderDialog :
    BaseDialogFragment<DialogProcessSuspendOrderBinding>(DialogProcessSuspendOrderBinding::inflate) {

    companion object {
        /**
         * The "vo" key must match the key that initView reads. A dialog built with the plain
         * constructor has no arguments, so every vo field reads as null.
         */
        fun newInstance(vo: ProcessSuspendOrderVO): ProcessSuspendOrderDialog {
            val args = Bundle()
            args.putParcelable("vo", vo)
            val dialog = ProcessSuspendOrderDialog()
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * The view model is created lazily on first access, so only the "already rented" branch ever
     * creates it.
     */
    val viewModel: OrderFailVM by viewModels()


    override fun initView() {
        // The card starts hidden, so it appears only when the fetch returns a recommendation or
        // the other branch fills it from vo.
        binding.recommendLayout.visibility = View.GONE
        val vo: ProcessSuspendOrderVO? = arguments?.getParcelable("vo")
        binding.nameTv.text = vo?.dt
        binding.contentTv.text = vo?.rt
        // This is a string comparison, so only the exact text "0.00" hides the line. A value such
        // as "0" or a null vo still shows it.
        if (vo?.cmoney == "0.00") {
            binding.moneyTv.visibility = View.GONE
        } else {
            //充值的
            binding.moneyTv.visibility = View.VISIBLE
            // Without LinkMovementMethod the TextView ignores touches on ClickableSpan, and
            // neither link would respond.
            binding.moneyTv.movementMethod = LinkMovementMethod.getInstance()
            binding.moneyTv.text = SpanUtils().apply {
                append("您充值的")
                append("${vo?.cmoney}元")
                // This span styles the amount with the theme color and no underline, and a tap
                // opens MyWalletActivity.
                setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        mContext.startActivity(Intent(mContext, MyWalletActivity::class.java))
                        ThinkingDataAutoTrackHelper.trackViewOnClick(widget, "")
                    }

                    // Overriding updateDrawState replaces the default link look; here the
                    // underline is turned off.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false // 设置为无下划线
                        ds.color = mContext.getColorValue(R.color.color_df_theme_primary) // 设置颜色
                    }
                })
                append("已自动存入租号玩")
                append("钱包")

                // The second span sits on the wallet word and keeps the underline, so the two
                // links look different but open the same screen.
                setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        mContext.startActivity(Intent(mContext, MyWalletActivity::class.java))
                        ThinkingDataAutoTrackHelper.trackViewOnClick(widget, "")
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                        ds.color = mContext.getColorValue(R.color.color_df_theme_primary) // 设置颜色
                    }
                })

                append("，租用其它账号时即可使用")
            }.build()
        }
        // The text of dt alone decides the layout, so a status string without this substring falls
        // through to the continue-order layout.
        if (safeString(vo?.dt).contains("已被租")) {
            binding.leftButton.text = "联系客服"
            binding.leftButton.setOnClickListener {
                mContext.startActivity(Intent(mContext, CustomerServiceActivity::class.java))
                ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            }
            binding.rightButton.text = "继续选号"
            binding.rightButton.setOnClickListener {
                dismissWithoutStateLoss()
                ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            }
            // The request uses the suspended order's gid, pid, gsid and pmoney. Observing with
            // viewLifecycleOwner stops updates once the dialog's view is destroyed.
            viewModel.fetchRecommendations(
                safeString(vo?.gid),
                safeInt(vo?.pid),
                safeInt(vo?.gsid),
                safeDouble(vo?.pmoney),
            ).observe(viewLifecycleOwner) { response ->
                if (response.isSuccess) {
                    val recommendList = response.data
                    if (!recommendList.isNullOrEmpty()) {
                        // Only the first recommendation is shown, even when the list holds more.
                        val recommend = recommendList[0]
                        binding.recommendLayout.visibility = View.VISIBLE
                        // The click opens the recommended account by its id, with isSkipDetail set to
                        // true.
                        binding.recommendLayout.setOnClickListener {
                            val dialog =
                                AccountDetailDialog.newInstance(
                                    recommend.id,
                                    isSkipDetail = true,
                                    pageSource = "main_page"
                                )
                            dialog.showDialog(childFragmentManager)
                        }
                        binding.ivRecommendLogo.loadImage(mContext, recommend.imgUrl, 3)

                        binding.accountNameTv.text = recommend.pn
                        binding.priceTv.text = "¥ ${recommend.pmoney}/小时"
                    } else {
                        // An empty or null list leaves the card hidden, as set at the start of
                        // initView.
                        binding.recommendLayout.visibility = View.GONE
                    }
                } else {
                    // A failed response hides the card the same way, with no error shown.
                    binding.recommendLayout.visibility = View.GONE
                }
            }
        } else {
            binding.leftButton.text = "取消"
            binding.leftButton.setOnClickListener {
                dismissWithoutStateLoss()
                ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            }
            binding.rightButton.text = "继续下单"
            binding.rightButton.setOnClickListener {
                // "Continue order" opens the account with isSkipDetail false. Tapping the card
                // (below) opens the same hid with isSkipDetail true.
                val dialog =
                    AccountDetailDialog.newInstance(
                        safeString(vo?.hid),
                        isSkipDetail = false,
                        pageSource = "main_page"
                    )
                dialog.showDialog(childFragmentManager)
                ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            }
            // This branch fills the card from vo itself, with no network call.
            binding.ivRecommendLogo.loadImage(mContext, vo?.himg, 3)
            binding.accountNameTv.text = vo?.ht
            binding.priceTv.text = "¥ ${vo?.pmoney}/小时"

            binding.recommendLayout.visibility = View.VISIBLE
            binding.recommendLayout.setOnClickListener {
                val dialog = AccountDetailDialog.newInstance(safeString(vo?.hid), isSkipDetail = true, pageSource = "main_page")
                dialog.showDialog(childFragmentManager)
                ThinkingDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    override fun initData() {
        // The window is sized to full width and content height, centered, and closes on an outside
        // touch.
        val window: Window? = dialog?.window
        window?.setLayout(
            android.view.WindowManager.LayoutParams.MATCH_PARENT,
            android.view.WindowManager.LayoutParams.WRAP_CONTENT
        )
        window?.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)

    }

    /**
     * Any pause closes the dialog. Tapping a link that starts MyWalletActivity or
     * CustomerServiceActivity pauses this fragment, so the dialog is gone when the user returns.
     */
    override fun onPause() {
        dismissWithoutStateLoss()
        super.onPause()
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }
}
