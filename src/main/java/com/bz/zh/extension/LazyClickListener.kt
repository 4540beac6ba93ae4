package com.bz.zh.extension

import android.view.View

interface LazyClickListener: View.OnClickListener {
    fun onLazyClick(v: View?)

    // 仅在 canClick 允许时转发点击
    override fun onClick(v: View?) {
        // A null view is dropped before canClick is consulted.
        if (v != null && canClick(v)) {
            onLazyClick(v)
        }
    }

    /** The default onClick, for classes that override onClick and still want it. */
    object LazyClickDispatcher {
        fun dispatchLazyClick(listener: LazyClickListener, v: View?) {
            if (v != null && canClick(v)) {
                listener.onLazyClick(v)
            }
        }
    }

    companion object {
        fun toLazyClickEvent(listener: LazyClickListener, v: View?) = LazyClickDispatcher.dispatchLazyClick(listener, v)
    }
}
