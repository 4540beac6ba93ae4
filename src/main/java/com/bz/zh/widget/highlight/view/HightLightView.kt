package com.bz.zh.widget.highlight.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.bz.zh.widget.highlight.GuideBuilder

/**
 * Description : 引导蒙版：整屏蒙版色，按每个高亮的 Effect 挖洞，并放置各自的引导布局
 */
@SuppressLint("ViewConstructor")
class HightLightView(
    context: Context,
    private val viewPosInfos: List<GuideBuilder.ViewPosInfo>,
    private val maskColor: Int
) : FrameLayout(context) {

    /**
     * DST_OUT keeps the mask only where the hole bitmap is transparent, so whatever the effects
     * paint opaque is erased from the mask and becomes a hole.
     */
    private val holePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }
    private var holeBitmap: Bitmap? = null

    init {
        // ViewGroups skip onDraw by default when they have no background; without this the mask is
        // never painted.
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        for (info in viewPosInfos) {
            // -1 means no guide layout for this highlight; its effect still cuts the hole in
            // onSizeChanged.
            if (info.layoutId == -1) continue
            val guide = LayoutInflater.from(context).inflate(info.layoutId, this, false)
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            val margin = info.marginInfo
            lp.leftMargin = margin.leftMargin.toInt()
            lp.topMargin = margin.topMargin.toInt()
            var gravity = Gravity.START or Gravity.TOP
            // A zero right or bottom margin counts as unset; a non-zero one anchors the guide to
            // that edge instead of start or top.
            if (margin.rightMargin != 0f) {
                lp.rightMargin = margin.rightMargin.toInt()
                gravity = Gravity.END or (gravity and Gravity.VERTICAL_GRAVITY_MASK)
            }
            if (margin.bottomMargin != 0f) {
                lp.bottomMargin = margin.bottomMargin.toInt()
                gravity = Gravity.BOTTOM or (gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
            }
            lp.gravity = gravity
            addView(guide, lp)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        holeBitmap?.recycle()
        holeBitmap = null
        // The bitmap matches the view size, so it is rebuilt on every size change; createBitmap
        // throws for a zero dimension.
        if (w <= 0 || h <= 0) return
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        for (info in viewPosInfos) {
            info.effect?.apply(bitmap, info)
        }
        holeBitmap = bitmap
    }

    override fun onDraw(canvas: Canvas) {
        // The offscreen layer confines DST_OUT to the mask colour; without it the holes would also
        // clear the pixels already drawn beneath this view.
        val saved = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.drawColor(maskColor)
        holeBitmap?.let { canvas.drawBitmap(it, 0f, 0f, holePaint) }
        canvas.restoreToCount(saved)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        holeBitmap?.recycle()
        holeBitmap = null
    }
}
