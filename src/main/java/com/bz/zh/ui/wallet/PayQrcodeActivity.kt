/*
 * Shows a payment QR code image from the intent, lets the user save it to the gallery, and polls
 * the server until the trade is paid. initView sets the texts and channelCode, which the poll
 * started from initEvent reads with !!, so initView must run first. Polling lives in
 * lifecycleScope and stops on payment, when attempts run out, or when the activity is destroyed.
 */
package com.bz.zh.ui.wallet

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bz.zh.base.BaseAppCompatActivity
import com.bz.zh.databinding.ActivityPayQrcodeBinding
import com.bz.zh.extension.activityIntArg
import com.bz.zh.extension.activityStringArg
import com.bz.zh.extension.showToast
import com.velraria.util.GalleryImageSaver
import com.velraria.util.StoragePaths
import com.orhanobut.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PayQrcodeActivity : BaseAppCompatActivity<ActivityPayQrcodeBinding>(
    ActivityPayQrcodeBinding::inflate
) {

    val vm by viewModels<PayQrcodeVM>()
    private val payType by activityIntArg("paytype")
    private val tradeNo by activityStringArg("trade_no")
    private val code by activityStringArg("code")
    private var channelCode: String? = null

    override fun initView() {
        // Only 2 selects the first title and channel code; every other value takes the second.
        if (payType == 2) {
            title = "支付宝安全支付"
            channelCode = "1001"
        } else {
            title = "微信安全支付"
            channelCode = "2001"
        }
        if (payType == 2) {
            binding.tvTitle1.setText("打开支付宝，点击右上角+扫一扫")
            binding.tvSelect.setText("打开支付宝从相册中选择并支付")
        } else {
            binding.tvTitle1.setText("打开微信，点击右上角+扫一扫")
            binding.tvSelect.setText("打开微信从相册中选择并支付")
        }
        Glide.with(this@PayQrcodeActivity).load(code).into(binding.imgQrcode)
    }

    private fun saveQrcode() {
        // The timestamp keeps names unique per millisecond; both pay types use the same prefix.
        val fileName = "wx_pay_${System.currentTimeMillis()}.jpg"
        val absolutePath =
            StoragePaths.instance.getExternalFilesDir2() + "/" + fileName
        val view = binding.imgQrcode
        // A null capture and a thrown save both end in the same toast asking for a system
        // screenshot.
        GalleryImageSaver.captureView(view)?.let {
            try {
                GalleryImageSaver.saveToGallery(this, absolutePath, fileName, it, true)
            } catch (e: Exception) {
                showToast("保存失败,请使用系统截图")
            }
        } ?: let { showToast("保存失败,请使用系统截图") }
    }

    /**
     * Leaving the screen, as its steps ask (save the code, pay it from the album in the payment
     * app), keeps it open, so the polling tied to lifecycleScope still sees the payment.
     */
    override fun onPause() {
        super.onPause()
    }

    override fun initEvent() {
        binding.btnOkjt.setOnClickListener {
            saveQrcode()
        }
        //开始轮询结果
        startPaymentPolling()
    }

    private fun startPaymentPolling() {
        // 72 attempts two and a half seconds apart give about 180 seconds of polling.
        val maxAttempts = 72  // 轮询次数上限
        val pollInterval = 2500L // 轮询间隔2.5秒（单位：毫秒）

        lifecycleScope.launch {
            repeat(maxAttempts) { attempt ->
                //请求服务器
                val response = async(Dispatchers.IO) {
                    vm.requestCheckPayStatus(userToken, tradeNo, channelCode!!)
                }.await()

                if (response.data?.pay_status == 1) {
                    showToast("支付成功")
                    // cancel() ends the loop at its next suspension point; finish() still runs
                    // because nothing suspends between them.
                    cancel()
                    finish()
                } else {
                    when (attempt) {
                        // Only the last attempt shows the not-found toast, and it still waits one
                        // interval before the loop ends.
                        maxAttempts - 1 -> {
                            showToast("未获取到支付结果，请到资金管理中查看")
                        }
                    }
                    delay(pollInterval)
                    // attempt is zero-based, so the log counts from 0.
                    Logger.d("微信二维码支付结果轮询，第${attempt}次")
                }
            }
        }
    }
}
