/*
 * Shows a face-verification prompt whose settings are packed into a Bundle by newInstance and read
 * back in initView. The submit button asks FaceTipVM for verification and passes any returned data
 * to the verify callback. The cancel button, when isCountReport is true, first asks the server to
 * skip verification and then calls the ignore callback. Otherwise it just closes the dialog. Each
 * request path raises loadingState, lowers it once the reply arrives, then dismisses the dialog
 * before acting on the result, so failures surface only as a toast of the response message.
 */
package com.bz.zh.ui.personinfo

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogFaceTipBinding
import com.bz.zh.extension.showToast
import com.bz.zh.vo.FaceVerifyVO
import kotlinx.coroutines.launch

/**
 * @Description 人脸识别弹窗提醒
 *
 */
class FaceTipDialog : BaseDialogFragment<DialogFaceTipBinding>(DialogFaceTipBinding::inflate) {

    val viewModel: FaceTipVM by viewModels()

    /**
     * Filled by setOnVerifySuccess; if it was never set, a successful verification leads to
     * nothing after the dismiss.
     */
    private var onVerifySuccess: ((FaceVerifyVO) -> Unit)? = null
    private var onIgnoreSuccess: (() -> Unit)? = null

    companion object {

        /**
         * The keys written here are the same literals read in initView, so renaming one side alone
         * breaks the dialog; isNew defaults to 0 and msg may be null.
         */
        fun newInstance(
            userToken: String,
            type: Int,
            msg: String?,
            isCountReport: Boolean,
            isNew: Int = 0
        ): FaceTipDialog {
            val args = Bundle()
            args.putString("token", userToken)
            args.putInt("type", type)
            args.putString("msg", msg)
            args.putBoolean("isCountReport", isCountReport)
            args.putInt("isNew", isNew)
            val fragment = FaceTipDialog()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        val msg = arguments?.getString("msg")
        // A null or empty msg leaves the layout's own text in tvMsg.
        if (!msg.isNullOrEmpty()) {
            binding.tvMsg.text = msg
        }

        val type = arguments?.getInt("type", 0)!!
        // Throws if arguments are absent or hold no token, so the dialog must be built through
        // newInstance.
        val token = arguments?.getString("token")!!
        val isCountReport = arguments?.getBoolean("isCountReport", false)
        val isNew = arguments?.getInt("isNew", 0)
        binding.btnCancel.setOnClickListener {
            // isCountReport chooses the path: true sends the ignore request, false only closes the
            // dialog.
            if (isCountReport!!) {
                loadingState.postValue(true);
                viewLifecycleOwner.lifecycleScope.launch {
                    val ignoreFaceVerify = viewModel.ignoreFaceVerify(token, type)
                    loadingState.postValue(false)
                    dismissWithoutStateLoss()
                    if (ignoreFaceVerify.isSuccess()) {
                        onIgnoreSuccess?.invoke()
                    } else {
                        showToast(ignoreFaceVerify.message)
                    }
                }
            } else {
                dismissWithoutStateLoss()
            }
        }
        binding.btnSubmit.setOnClickListener {
            loadingState.postValue(true);
            viewLifecycleOwner.lifecycleScope.launch {
                val preFaceVerify =
                    viewModel.getFaceVerify(token = token, type = type, isNew = isNew ?: 0)
                loadingState.postValue(false)
                dismissWithoutStateLoss()
                // A successful reply with null data calls no callback.
                if (preFaceVerify.isSuccess()) {
                    preFaceVerify.data?.let { onVerifySuccess?.invoke(it) }
                } else {
                    showToast(preFaceVerify.message)
                }
            }
        }
    }

    override fun initData() {
        dialog?.window?.apply {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
        }
        // Touches outside the dialog do not close it.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun getDialogTheme() = R.style.popup_dialog_style

    fun setOnIgnoreSuccess(mCallBack: () -> Unit) {
        onIgnoreSuccess = mCallBack
    }

    fun setOnVerifySuccess(mCallBack: (FaceVerifyVO) -> Unit) {
        onVerifySuccess = mCallBack
    }
}
