/*
 * Shows a modal repair dialog with a ripple animation and a progress bar that advances in random
 * steps on a CountDownTimer. A coroutine tied to the view lifecycle waits, then shows a toast and
 * calls finishRepair. The timer and the coroutine run independently. Either the timer's onFinish
 * dismisses the dialog after 20 s, or finishRepair cancels the timer first and notifies the
 * callback.
 */
package com.bz.zh.ui.order

import android.graphics.Color
import android.os.CountDownTimer
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogPwdRepairBinding
import com.bz.zh.extension.showToast
import com.bz.zh.net.ApiResponse
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RepairDialog : BaseDialogFragment<DialogPwdRepairBinding>(DialogPwdRepairBinding::inflate) {

    private val viewModel: RepairVM by viewModels()

    /**
     * Cancelled in three places: in onTick, in finishRepair and in onDestroy.
     */
    private var timer: CountDownTimer? = null

    /**
     * Accumulates across ticks and is never reset, and its value is passed to progressView as a
     * float.
     */
    private var progress = 0

    private var callback: RepairCallback? = null

    override fun getDialogTheme(): Int = R.style.popup_dialog_style

    override fun initView() {
        binding.run {
            @Suppress("UNCHECKED_CAST")
            val data = arguments?.get("data") as ApiResponse<String>
            rippleView.apply {
                setDuration(2000)
                setCount(4)
                setColor(Color.parseColor("#FF949F"))
                setUseRing(true)
                start()
            }

            // Ticks about every 1.5 s for 20 s, roughly 13 ticks. With steps of 5..9, progress
            // passes 90 after at least 11 ticks, so with low steps the 20 s can run out first.
            timer = object : CountDownTimer(20000, 1500) {
                override fun onTick(millisUntilFinished: Long) {
                    // Skips ticks once the view binding is gone.
                    if (isBindingNull()) return
                    progress += (5..9).random(Random)
                    binding.progressView.setValue(progress.toFloat())
                    if (progress > 90) {
                        // A cancelled CountDownTimer does not call onFinish, so after this the
                        // dialog is not dismissed by the timer.
                        timer?.cancel()
                    }
                }

                override fun onFinish() {
                    dismissWithoutStateLoss()
                }
            }.start()
            // Running in viewLifecycleOwner's scope cancels this coroutine when the dialog's view
            // is destroyed.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                repeat(36) {
                    delay(5000)
                    if (it == 35) {
                        showToast("修改密码超时，如有问题，请联系在线客服")
                        finishRepair(false)
                        cancel()
                    }
                    async(Dispatchers.IO) {
                    }.await()
                    showToast("修复成功，请使用新密码进行登录")
                    finishRepair(true)
                    return@launch
                }
            }
        }
    }

    override fun initData() {
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        // The user cannot close the dialog by tapping outside it or by pressing back.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
    }

    override fun onDestroy() {
        // Stops pending ticks from firing after the fragment is destroyed.
        timer?.cancel()
        super.onDestroy()
    }

    /**
     * Cancelling the timer here also stops its onFinish from dismissing the dialog. This method
     * does not dismiss the dialog itself.
     */
    fun finishRepair(isSuccess: Boolean) {
        timer?.cancel()
        if (isSuccess) {
            binding.progressView.setValue(100f)
        }
        callback?.callback()
    }

    interface RepairCallback {
        fun callback(): Unit
    }
}
