/*
 * Shows the refund progress for one order. On view setup it hides the optional progress and
 * deposit rows, raises the shared loading flag, and observes the ViewModel's refund request for
 * orderId. When the response arrives it clears loading, then either fills the screen from the
 * response data or toasts the error message. The refund_res code picks the badge colour, which
 * progress rows appear and whether the customer-service link shows: 0 shows one step, 1 shows both
 * steps and hides the link, and any other value shows both steps as a failure with the link
 * visible.
 */
package com.bz.zh.ui.order

import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.activity.viewModels
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityOrderRefundProcessBinding
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.nonNullText
import com.bz.zh.extension.showToast
import com.bz.zh.extension.toDoubleOrZero
import com.bz.zh.extension.toIntOrZero
import com.bz.zh.ui.web.CustomerServiceActivity
import com.noober.background.drawable.DrawableCreator

class OrderRefundProcessActivity : BaseAppCompatActivity<ActivityOrderRefundProcessBinding>(ActivityOrderRefundProcessBinding::inflate) {

    private val viewModel : OrderRefundVM by viewModels()

    /**
     * Read through activityStringArg under the "orderId" key and passed unchanged as the id of the
     * refund request.
     */
    private val orderId: String by activityStringArg("orderId")

    override fun initEvent() {
        binding.titleBar.setOnLeftClickListener { finish() }
        binding.tvCustomerService.setOnClickListener {
            startActivity(Intent(this, CustomerServiceActivity::class.java))
        }
    }

    override fun initView() {
        // Rows start hidden so that only the branch chosen below reveals them; no branch hides
        // llProcess2 or llRefundDeposit again.
        hideRefundViews()
        loadingState.postValue(true)
        // Observed with this activity as lifecycle owner, so updates stop once it is destroyed;
        // loading is cleared before the success check, so it ends on either outcome.
        viewModel.fetchRefundProcess(orderId).observe(this) {
            loadingState.postValue(false)
            if (it.isSuccess()) {
                // A missing refund state counts as 0 (refund in progress)
                when (it.data?.refund_res.toIntOrZero()) {
                    0 -> {
                        // 退款中
                        binding.viewState.background = DrawableCreator.Builder().setShape(DrawableCreator.Shape.Oval).setSolidColor(Color.parseColor("#ff724d")).build()
                        binding.tvState.text = "退款中"
                        binding.llProcess1.visibility = View.VISIBLE
                        binding.tvRefundState1Des.text = "您的退款申请已成功提交，${it.data?.submit_time.nonNullText()}"
                    }
                    // Success is the only case that hides the customer-service link and fills the
                    // refunded amount into the second step.
                    1 -> {
                        // 退款成功
                        binding.viewState.background = DrawableCreator.Builder().setShape(DrawableCreator.Shape.Oval).setSolidColor(Color.parseColor("#26E3D6")).build()
                        binding.tvState.text = "退款完成"
                        binding.tvRefundState.text = "退款成功"
                        binding.llProcess1.visibility = View.VISIBLE
                        binding.llProcess2.visibility = View.VISIBLE
                        binding.tvRefundState1Des.text = "您的退款申请已成功提交，${it.data?.submit_time.nonNullText()}"
                        binding.tvRefundState2Des.text = "已将${it.data?.total_money.nonNullText()}元退回至您的支付账户，您可以打开支付APP进行核实！${it.data?.refund_time.nonNullText()}"
                        binding.tvCustomerService.visibility = View.GONE
                    }
                    else -> {
                        // 退款失败
                        binding.viewState.background = DrawableCreator.Builder().setShape(DrawableCreator.Shape.Oval).setSolidColor(Color.parseColor("#F6194F")).build()
                        binding.tvState.text = "退款失败"
                        binding.tvRefundState.text = "退款失败"
                        binding.llProcess1.visibility = View.VISIBLE
                        binding.llProcess2.visibility = View.VISIBLE
                        binding.tvRefundState1Des.text = "您的退款申请已成功提交，${it.data?.submit_time.nonNullText()}"
                        binding.tvRefundState2Des.text = "退款失败，请联系星云客服处理！${it.data?.refund_time.nonNullText()}"
                        // Any code other than 0 or 1, such as 2 or -1, lands here and keeps the
                        // customer-service link visible.
                        binding.tvCustomerService.visibility = View.VISIBLE
                    }
                }
                binding.tvMoneyValue.text = it.data?.refund_pay_money.nonNullText()
                if (it.data?.refund_bz_money.toDoubleOrZero() > 0.0) {
                    binding.llRefundDeposit.visibility = View.VISIBLE
                    binding.tvDepositValue.text = it.data?.refund_bz_money.toString()
                }
                binding.tvAccountValue.text = "${it.data?.via_name.nonNullText()}支付账户"
                binding.tvRefundDesc.text = it.data?.refund_desc.nonNullText()
            } else {
                // On failure no field is filled, and the rows stay hidden from hideRefundViews.
                showToast(it.message)
            }
        }
    }

    private fun hideRefundViews() {
        binding.llProcess1.visibility = View.GONE
        binding.llProcess2.visibility = View.GONE
        binding.llRefundDeposit.visibility = View.GONE
    }

}
