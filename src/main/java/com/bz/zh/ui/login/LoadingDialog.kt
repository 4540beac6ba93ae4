package com.bz.zh.ui.login

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import com.bz.zh.R
import com.bz.zh.databinding.DialogLoadingBinding

/**
 * 加载中弹窗：LoadingObserver 收到 true 时显示，false 时关闭；不可取消。
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.TipDialog) {

    init {
        setContentView(DialogLoadingBinding.inflate(LayoutInflater.from(context)).root)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // A transparent window, so only the layout's own loading view shows.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /** Skipped while showing, and for a finishing activity, which has no window to show it in. */
    override fun show() {
        val host = context
        if (isShowing || (host is Activity && (host.isFinishing || host.isDestroyed))) return
        super.show()
    }

    override fun dismiss() {
        // A dismiss while hidden is skipped, so repeated false values are harmless.
        if (isShowing) super.dismiss()
    }
}
