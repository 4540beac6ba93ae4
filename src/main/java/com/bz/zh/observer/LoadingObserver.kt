/*
 * Shows the loading dialog when the observed value becomes true and dismisses it when it becomes
 * false; a null value is ignored.
 */
package com.bz.zh.observer

import android.content.Context
import androidx.lifecycle.Observer
import com.bz.zh.ui.login.LoadingDialog

class LoadingObserver(context: Context) : Observer<Boolean> {
    private val loadingDialog = LoadingDialog(context)
    override fun onChanged(t: Boolean?) {
        t?.let { if (it) loadingDialog.show() else loadingDialog.dismiss() }
    }
}
