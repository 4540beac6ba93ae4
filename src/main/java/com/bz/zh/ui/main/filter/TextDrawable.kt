/*
 * A TextView that reads left, right and top drawables and a pixel width and height for each from
 * XML attributes, then shows them as compound drawables at those sizes. The constructor chain
 * loads the attributes once. After that, the setters swap a drawable and reapply the stored sizes
 * through updateDrawables. Sizes cannot change after construction, and the bottom slot is always
 * left empty.
 */
package com.bz.zh.ui.main.filter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView
import com.bz.zh.R

@SuppressLint("AppCompatCustomView")
class TextDrawable: TextView {
    /**
     * Null means no icon in that slot; updateDrawables skips setting bounds for null drawables.
     */
    private var drawableLeft: Drawable?=null
    private var drawableRight: Drawable?=null
    private var drawableTop: Drawable?=null
    /**
     * Pixel sizes come from loadAttributes only, so a drawable passed to a setter later is drawn
     * at these sizes, not its own intrinsic size.
     */
    private var drawableLeftWidth: Int = 0
    private var drawableRightWidth: Int = 0
    private var drawableTopWidth: Int = 0
    private var drawableLeftHeight: Int = 0
    private var drawableRightHeight: Int = 0
    private var drawableTopHeight: Int = 0
    /**
     * Used by the resource-id setters to resolve drawables.
     */
    private val mContext: Context

    constructor(mContext: Context):this(mContext,null)
    constructor(mContext: Context,attrs: AttributeSet?):this(mContext, attrs, 0)
    /**
     * Attributes are loaded after super returns, so the view is ready to accept compound
     * drawables.
     */
    constructor(mContext: Context,attrs: AttributeSet?,defStyleAttr:Int):super(mContext,attrs,defStyleAttr) {
        this.mContext = mContext
        loadAttributes(mContext,attrs)
    }
    private fun loadAttributes(context: Context,attrs: AttributeSet?){
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.TextDrawable)
        drawableLeft = typedArray.getDrawable(R.styleable.TextDrawable_drawable_left)
        drawableRight = typedArray.getDrawable(R.styleable.TextDrawable_drawable_right)
        drawableTop = typedArray.getDrawable(R.styleable.TextDrawable_drawable_top)
        // Every size defaults to 20dp converted to pixels; at density 2.0 that is 40 px.
        drawableLeftWidth =typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_drawable_left_width,dp2px(context,20.0f))
        drawableLeftHeight=typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_drawable_left_height,dp2px(context,20.0f))
        drawableRightWidth =typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_drawable_right_width,dp2px(context,20.0f))
        drawableRightHeight=typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_drawable_right_height,dp2px(context,20.0f))
        drawableTopWidth =typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_drawable_top_width,dp2px(context,20.0f))
        drawableTopHeight=typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_drawable_top_height,dp2px(context,20.0f))
        // The TypedArray can be recycled here because every value has already been copied into
        // fields.
        typedArray.recycle()
        updateDrawables()
    }
    private fun updateDrawables(){
        // setCompoundDrawables uses the bounds already on each drawable, so the bounds must be set
        // first or the icons would not be sized as configured.
        drawableLeft?.setBounds(0,0,drawableLeftWidth,drawableLeftHeight)
        drawableRight?.setBounds(0,0,drawableRightWidth,drawableRightHeight)
        drawableTop?.setBounds(0,0,drawableTopWidth,drawableTopHeight)
        // Argument order is left, top, right, bottom; passing null for bottom clears any bottom
        // drawable the view already had.
        setCompoundDrawables(drawableLeft,drawableTop,drawableRight,null)
    }

    fun dp2px(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before toInt, which truncates, rounds to the nearest pixel; for example, 20dp
        // at density 1.5 gives 30.5, which becomes 30.
        return (dp * scale + 0.5f).toInt()
    }
    /**
     * Passing null removes the left icon.
     */
    fun setDrawableLeft(drawable: Drawable?){
        drawableLeft=drawable
        updateDrawables()
    }
    fun setDrawableRight(drawable: Drawable?){
        drawableRight=drawable
        updateDrawables()
    }
    fun setDrawableTop(drawable: Drawable?){
        drawableTop=drawable
        updateDrawables()
    }
    /**
     * The id is resolved through the stored context, then takes the same bounds path as the
     * Drawable overload.
     */
    fun setDrawableLeft(resId: Int){
        drawableLeft=mContext.resources.getDrawable(resId)
        updateDrawables()
    }

    fun setDrawableRight(resId: Int){
        drawableRight=mContext.resources.getDrawable(resId)
        updateDrawables()
    }
    fun setDrawableTop(resId: Int){
        drawableTop=mContext.resources.getDrawable(resId)
        updateDrawables()
    }

}
