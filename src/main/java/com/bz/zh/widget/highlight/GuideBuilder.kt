package com.bz.zh.widget.highlight

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.bz.zh.widget.highlight.callback.HighlightProvider
import com.bz.zh.widget.highlight.util.ViewBoundsUtil
import com.bz.zh.widget.highlight.view.HightLightView

/**
 * Description : 新手引导：在 Activity 上盖一层蒙版，挖出目标 View 的高亮区域，并在旁边放一个引导布局
 *
 * Each addHighlight call records the target's bounds in the decor view, so it must run after
 * layout (see runAfterLayout). show() adds the overlay to the decor view.
 */
class GuideBuilder(private val context: Context) : HighlightProvider {

    /** Paints the hole of one highlight onto the hole bitmap (opaque pixels become see-through). */
    interface Effect {
        fun apply(bitmap: Bitmap, mInfo: ViewPosInfo)
    }

    /** Places the guide layout: it sets the margins from the highlight rect. */
    interface ShapeDraw {
        fun draw(startX: Float, startY: Float, rectF: RectF, mMarginInfo: MarginInfo)
    }

    /**
     * Margins of the guide layout inside the overlay. A non-zero right or bottom margin anchors
     * the layout to that edge instead of the left or top.
     */
    class MarginInfo {
        @JvmField var topMargin = 0f
        @JvmField var leftMargin = 0f
        @JvmField var rightMargin = 0f
        @JvmField var bottomMargin = 0f
    }

    /**
     * One highlight: the target, its bounds in the decor view, its guide layout, and that layout's
     * margins.
     */
    class ViewPosInfo {
        @JvmField var layoutId = -1
        @JvmField var rect = RectF()
        @JvmField var marginInfo = MarginInfo()
        @JvmField var view: View? = null
        @JvmField var shape: ShapeDraw? = null
        @JvmField var effect: Effect? = null
    }

    /**
     * The context must be an Activity, or this cast throws.
     */
    private val anchor: ViewGroup = (context as Activity).window.decorView as ViewGroup
    private val viewPosInfos = ArrayList<ViewPosInfo>()
    private var maskColor = 0xCC000000.toInt()
    private var autoDismiss = true
    private var hightLightView: HightLightView? = null

    fun setMaskColor(color: Int): GuideBuilder {
        maskColor = color
        return this
    }

    /** With true, a tap anywhere on the overlay removes it. */
    fun setAutoDismiss(autoDismiss: Boolean): GuideBuilder {
        this.autoDismiss = autoDismiss
        return this
    }

    /** Runs block once the decor view has been laid out, so target bounds are known. */
    fun runAfterLayout(block: () -> Unit) {
        // Bounds are already current, so the block is posted to run after the current message
        // instead of waiting for a layout that may never come.
        if (anchor.isLaidOut && !anchor.isLayoutRequested) {
            anchor.post(block)
            return
        }
        anchor.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed first so the block runs only once.
                anchor.viewTreeObserver.removeOnGlobalLayoutListener(this)
                block()
            }
        })
    }

    fun addHighlight(view: View, layoutId: Int, shape: ShapeDraw, effect: Effect): GuideBuilder {
        val info = ViewPosInfo()
        info.layoutId = layoutId
        info.view = view
        // The bounds are taken relative to the decor view, which the overlay fills.
        info.rect = RectF(ViewBoundsUtil.getRelativeBounds(anchor, view))
        info.shape = shape
        info.effect = effect
        // The shape gets a copy of the rect, so it cannot change the stored bounds; it writes only
        // the margins.
        shape.draw(anchor.width.toFloat(), anchor.height.toFloat(), RectF(info.rect), info.marginInfo)
        viewPosInfos.add(info)
        return this
    }

    fun show(): GuideBuilder {
        // A second show while the overlay is shown does nothing.
        if (hightLightView != null) return this
        val overlay = HightLightView(context, viewPosInfos, maskColor)
        // A clickable overlay consumes taps, so views under the mask do not receive them.
        overlay.isClickable = true
        overlay.setOnClickListener {
            // With autoDismiss off, taps are still consumed but the overlay stays.
            if (autoDismiss) remove()
        }
        anchor.addView(
            overlay,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        hightLightView = overlay
        return this
    }

    fun remove() {
        val overlay = hightLightView ?: return
        anchor.removeView(overlay)
        hightLightView = null
    }

    override fun getHighlightView(): HightLightView? = hightLightView

    override fun getTargetView(): View = anchor
}
