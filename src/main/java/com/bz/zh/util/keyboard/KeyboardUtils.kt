package com.bz.zh.util.keyboard

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard for a view.
 */
object KeyboardUtils {

    /** Focuses [view] and opens the keyboard for it; [flags] are InputMethodManager.SHOW_* flags. */
    fun showSoftInput(view: View, flags: Int) {
        // Without an InputMethodManager the call does nothing.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // The keyboard only attaches to the focused view, so focus comes before the show request.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        imm.showSoftInput(view, flags)
    }

    /** [forced] opens it even when the user did not ask for it (SHOW_FORCED). */
    @Suppress("DEPRECATION")
    fun showSoftInput(view: View, forced: Boolean) =
        showSoftInput(view, if (forced) InputMethodManager.SHOW_FORCED else 0)

    fun showKeyboard(view: View) = showSoftInput(view, 0)

    fun showKeyboardWithFlags(view: View, flags: Int) = showSoftInput(view, flags)

    fun hideSoftInput(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        // Uses the view's window token, so the view must be attached to a window.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideKeyboard(view: View) = hideSoftInput(view)
}
