/*
 * Stops an enclosing ViewPager2 from paging while a touch that starts in this list is active, so
 * the list keeps the gesture. Paging is switched off on touch down and switched back on at finger
 * up or when scrolling settles to idle. Both paths share a lazily found, cached ViewPager2
 * reference.
 */
package com.bz.zh.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * 解决嵌在ViewPager2中RecyclerView间的滑动冲突
 */
class VP2NestingRecyclerView @JvmOverloads constructor(
    context : Context,
    attrs : AttributeSet?= null,
    defStyle:Int = 0
) : RecyclerView(context,attrs,defStyle) {
    
    /**
     * Found by walking up the parents on the first touch down or idle scroll, then cached; a
     * caller may also assign it directly.
     */
    var viewPager2 : ViewPager2? = null
    
    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView : RecyclerView , newState : Int) {
                // Idle is a second place to re-enable paging, for gestures whose ACTION_UP never
                // reaches onInterceptTouchEvent because this view had already taken over the
                // scroll.
                if (newState == SCROLL_STATE_IDLE) {
                    if (viewPager2 == null) {
                        viewPager2 = findViewPager2Ancestor(recyclerView) as ViewPager2?
                    }
                    viewPager2?.isUserInputEnabled = true
                }
            }
        })
    }
    
    fun findViewPager2Ancestor(view : View) : View? {
        // Tests the given view first and then each parent in turn; the walk returns null at a view
        // with no parent or with a non-View parent.
        if (view.parent == null) return null
        if (view.parent !is View) return null
        return if (view is ViewPager2) view else findViewPager2Ancestor(view.parent as View)
    }
    
    
    override fun onInterceptTouchEvent(e : MotionEvent) : Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                if (viewPager2 == null) {
                    viewPager2 = findViewPager2Ancestor(this) as ViewPager2?
                }
                // Every touch that begins here blocks the pager's swipe, whatever direction the
                // finger then moves.
                viewPager2?.isUserInputEnabled = false
            }
            MotionEvent.ACTION_UP -> viewPager2?.isUserInputEnabled = true
        }
        return super.onInterceptTouchEvent(e)
    }
}
