/*
 * Window insets listener that returns the insets it receives without changing or consuming them.
 * Its constructor is internal, so only this module creates it.
 */
package com.bz.zh.widget.statusbar

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class CollapsingToolbarInsetsListener internal constructor() : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v : View, insets : WindowInsetsCompat) : WindowInsetsCompat {
        return insets
    }
}
