/*
 * Explains a permission request. Its text arrives as the "hint" argument from Factory.create, and
 * agreement is reported through an optional Callback2 set by setCallback. Cancel only dismisses,
 * while Agree calls onAgree first and then dismisses.
 */
package com.bz.zh.ui.main

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogPermissionBinding

class PermissionDialog :
    BaseDialogFragment<DialogPermissionBinding>(DialogPermissionBinding::inflate),
    View.OnClickListener {
    override fun initView() {
        binding.btnCancel.setOnClickListener(this)
        binding.btnAgree.setOnClickListener(this)
        // A missing "hint" argument yields null, which leaves the text view empty.
        binding.tvPermissionName.text = arguments?.getString("hint")
    }

    override fun initData() {
        val window = dialog?.window
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_cancel -> {
                dismissWithoutStateLoss()
            }

            R.id.btn_agree -> {
                // With no callback set, agreeing has the same effect as cancelling.
                callback?.onAgree()
                dismissWithoutStateLoss()
            }
        }
    }

    override fun getDialogTheme(): Int {
        return R.style.popup_dialog_style
    }

    /**
     * The callback is held only in this instance and not in the arguments, so a dialog the system
     * recreates from its saved state comes back without it.
     */
    private var callback: Callback2? = null

    fun setCallback(callback: Callback2) {
        this.callback = callback
    }

    companion object Factory {
        fun create(hint: String): PermissionDialog {
            val dialog = PermissionDialog();
            dialog.arguments = Bundle().also { it.putString("hint", hint) }
            return dialog
        }
    }

    interface Callback2 {
        fun onAgree()
    }
}
