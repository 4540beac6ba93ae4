/*
 * Shows a bottom dialog that collects a payment password. newInstance stores the title in the
 * arguments, initView reads it back and wires the click handlers, and initData sizes the window,
 * anchors it to the bottom and keeps the keyboard shown. Pay with non-blank input hands the
 * untrimmed text to the listener and dismisses. Forget opens ForgetPayPasswordActivity, and close
 * only dismisses.
 */
package com.bz.zh.ui.personinfo

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import cn.thinkingdata.android.aop.ThinkingDataAutoTrackHelper
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogPayPasswordBinding
import com.bz.zh.extension.showToast
import com.velraria.util.DeviceInfo

class PayPasswordDialog  :    BaseDialogFragment<DialogPayPasswordBinding>(DialogPayPasswordBinding::inflate),View.OnClickListener {
    /**
     * If this is still null, pressing pay with a password dismisses the dialog and the text goes
     * nowhere.
     */
    private var listener: OnPayPasswordDialogListener? = null

    companion object {
        /**
         * initView casts the "title" argument to a non-null String, so an instance not built here
         * has no title and fails at that cast.
         */
        fun newInstance(title: String): PayPasswordDialog {
            val args = Bundle()
            args.putString("title", title)
            val fragment = PayPasswordDialog()
            fragment.arguments = args
            return fragment
        }
    }


    override fun initView() {
        val tvTitle = binding.etAlias
        tvTitle.text = arguments?.get("title") as String
        binding.btnPay.setOnClickListener(this)
        binding.tvForget.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)

        binding.etPayPassword.requestFocus()
        binding.etPayPassword.isFocusable = true
        binding.etPayPassword.isFocusableInTouchMode = true
        // On Huawei devices at API 27 or higher, the field switches to the plain text class with a
        // password transformation, so characters stay masked.
        if (DeviceInfo.isHuawei() && Build.VERSION.SDK_INT >= 27) {
            binding.etPayPassword.inputType = InputType.TYPE_CLASS_TEXT
            binding.etPayPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        }
    }

    override fun initData() {
        val window = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        window?.setWindowAnimations(R.style.DialogAnimationPreview)
        dialog?.setCanceledOnTouchOutside(true)
        // The keyboard is requested visible whenever the window takes focus, matching the focus
        // request made in initView.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_pay -> {
                when {
                    // Emptiness is tested on trimmed text, but the listener gets the text as
                    // typed, including any surrounding spaces.
                    binding.etPayPassword.text.toString().trim().isEmpty() -> {
                        "请输入支付密码".showToast()

                    }
                    else -> {
                        listener?.onPasswordEntered(this, binding.etPayPassword.text.toString())
                        dismiss()
                    }
                }
            }
            R.id.tv_forget -> {
                // The dialog is closed through the base class's method before the activity starts.
                dismissWithoutStateLoss()
                startActivity(Intent( getHostContext(), ForgetPayPasswordActivity::class.java))
            }
            R.id.iv_close -> dismiss()
            else -> {}
        }
        // Every click is reported, including ids not matched above.
        ThinkingDataAutoTrackHelper.trackViewOnClick(v, "")
    }

    /**
     * Both setters assign the same field. Only this one accepts null, which lets a caller clear
     * the listener.
     */
    fun setMOnPayPasswordDialogListener(listener: OnPayPasswordDialogListener?) {
        this.listener = listener
    }
    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    fun setOnPayPasswordDialogListener(listener: OnPayPasswordDialogListener) {
        this.listener = listener
    }
//    点击支付后回调输入的密码
    interface OnPayPasswordDialogListener {
        fun onPasswordEntered(dialog: DialogFragment, password: String)
    }
}
