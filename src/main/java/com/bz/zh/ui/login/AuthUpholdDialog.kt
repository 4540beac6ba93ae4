/*
 * Shows a centred, non-cancelable message dialog whose text and appeal option come from fragment
 * arguments. `newInstance` puts "msg" and "appeal" into a Bundle, and the private `msg` and
 * `isAppeal` getters read them back through argument delegates. When the message contains "在线客服"
 * ("online customer service"), the first occurrence becomes a link that closes the dialog and
 * opens `CustomerServiceActivity`. The appeal button hands the dialog to a callback the caller
 * sets with `setCallback`. That callback lives in a plain field, not in the arguments.
 */
package com.bz.zh.ui.login

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.bz.zh.R
import com.bz.zh.base.BaseDialogFragment
import com.bz.zh.databinding.DialogAuthUpholdBinding
import com.bz.zh.extension.clickWithTrigger
import com.bz.zh.extension.fragmentBooleanArg
import com.bz.zh.extension.fragmentStringArg
import com.bz.zh.extension.getColorValue
import com.bz.zh.ui.web.CustomerServiceActivity

class AuthUpholdDialog : BaseDialogFragment<DialogAuthUpholdBinding>(DialogAuthUpholdBinding::inflate) {

    /**
     * Receives the dialog itself, so the caller can decide whether to dismiss it.
     */
    private var callback: ((AuthUpholdDialog) -> Unit)? = null
    private val msgArg by fragmentStringArg("msg")
    private val appealArg by fragmentBooleanArg("appeal")

    companion object {
        // `msg` is shown as given; `appeal` controls whether the appeal row is visible.
        fun newInstance(msg:String,appeal: Boolean): AuthUpholdDialog {
            val args = Bundle()
            args.putString("msg", msg)
            args.putBoolean("appeal", appeal)
            val dialog = AuthUpholdDialog()
            dialog.arguments = args
            return dialog
        }
    }

    override fun initView() {
        // GONE removes the appeal row from the layout entirely, so the dialog shrinks when
        // `appeal` is false.
        binding.llAppeal.visibility = if (isAppeal) View.VISIBLE else View.GONE
        binding.tvAppeal.clickWithTrigger {
            // The dialog is not dismissed here. If no callback was set, the tap does nothing.
            callback?.invoke(this)
        }

        if (msg.contains("在线客服")) {
            // “在线客服”共 4 个字符，设为可点击的链接
            val start = msg.indexOf("在线客服")
            val builder = SpannableString(msg)
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The dialog closes before the customer service page starts.
                    dismissWithoutStateLoss()
                    startActivity(Intent(context,CustomerServiceActivity::class.java))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // The link colour and underline override the default link styling from
                    // `super`.
                    ds.color = requireContext().getColorValue(R.color.color_df_theme_text)
                    ds.isUnderlineText = true
                }
            }, start, start + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.tvDialogMsg.text = builder
            // Without `LinkMovementMethod`, the `TextView` would not deliver taps to the
            // `ClickableSpan`.
            binding.tvDialogMsg.movementMethod = LinkMovementMethod.getInstance()
        } else {
            binding.tvDialogMsg.text = msg
        }

        binding.tvKnow.setOnClickListener {
            dismissWithoutStateLoss()
        }
    }

    override fun initData() {
        val window: Window? = dialog?.window
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.CENTER)
        setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
    }

    /**
     * Returns `this` so it can be chained, as in `newInstance(msg, true).setCallback { ... }`.
     */
    fun setCallback(mCallBack: (AuthUpholdDialog) -> Unit): AuthUpholdDialog {
        this.callback = mCallBack
        return this
    }

    override fun getDialogTheme(): Int = R.style.popup_dialog_style

    private val isAppeal: Boolean
        get() = appealArg

    private val msg: String
        get() = msgArg

}
