/*
 * Kotlin extension and top-level helpers for Android views and resources: reading dimensions,
 * colours and drawables, converting between dp, sp and px, styling badge and decimal text,
 * offsetting views below the status bar, and enlarging touch targets. The touch-area helpers work
 * as a pair: expandTouchArea installs one ExpandedTouchDelegate on the parent, then
 * updateTouchDelegate adds each child's grown rectangle to that delegate's map once layout has
 * run. The Context-first wrappers forward to the matching extensions so Java callers get plainly
 * named static methods.
 */
package com.bz.zh.extension

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.DimenRes
import androidx.coordinatorlayout.widget.ViewGroupUtils
import androidx.core.content.ContextCompat
import com.bz.zh.R
import com.bz.zh.context.ContextProvider
import com.velraria.util.NotchUtil
import com.noober.background.drawable.DrawableCreator
import com.noober.background.view.BLTextView

/**
 * A resource id of 0 means a zero margin on that side, and nothing happens unless the view's
 * layout params are MarginLayoutParams.
 */
fun View.setMarginsFromDimens(
    context: Context,
    @DimenRes startId: Int,
    @DimenRes topId: Int,
    @DimenRes endId: Int,
    @DimenRes bottomId: Int
) {
    val lp = layoutParams
    if (lp is ViewGroup.MarginLayoutParams) {
        val left = if (startId != 0) context.getDimensionOffset(startId) else 0
        val top = if (topId != 0) context.getDimensionOffset(topId) else 0
        val right = if (endId != 0) context.getDimensionOffset(endId) else 0
        val bottom = if (bottomId != 0) context.getDimensionOffset(bottomId) else 0
        lp.setMargins(left, top, right, bottom)
    }
}

/**
 * Counts 1..9 show an oval of dimenRadius by dimenRadius, counts of 10 or more show a rounded
 * rectangle of dimenBigWidth by dimenBigHeight, and zero or negative counts hide the badge with
 * GONE.
 */
fun BLTextView.bindBadge(count: Int = 0, @DimenRes dimenRadius: Int = R.dimen.dp16, @DimenRes dimenBigWidth: Int = R.dimen.dp18, @DimenRes dimenBigHeight: Int = R.dimen.dp16, @DimenRes dimenBigRadius: Int = R.dimen.dp8) {

    val context = ContextProvider.getApplicationContext()
    if (count in 1..9) {
        visibility = View.VISIBLE
        text = count.toString()
        layoutParams.width = context.getDimensionOffset(dimenRadius)
        layoutParams.height = context.getDimensionOffset(dimenRadius)
        // Assigning the same params back goes through setLayoutParams, so the view lays out again
        // with the new width and height.
        layoutParams = layoutParams
        background = DrawableCreator.Builder()
            .setShape(DrawableCreator.Shape.Oval)
            .setSolidColor(context.getColorValue(R.color.color_df_fe3f6d))
            .setStrokeWidth(context.getDimensionFloat(R.dimen.dp1))
            .setStrokeColor(context.getColorValue(R.color.color_df_white))
            .build()

    } else if (count >= 10) {
        visibility = View.VISIBLE
        // Any count over 99, for example 150, is shown as the text "99".
        text = if(count > 99) "99" else count.toString()
        layoutParams.width = context.getDimensionOffset(dimenBigWidth)
        layoutParams.height = context.getDimensionOffset(dimenBigHeight)
        layoutParams = layoutParams
        background = DrawableCreator.Builder()
            .setShape(DrawableCreator.Shape.Rectangle)
            .setCornersRadius(context.getDimensionFloat(dimenBigRadius))
            .setSolidColor(context.getColorValue(R.color.color_df_fe3f6d))
            .setStrokeWidth(context.getDimensionFloat(R.dimen.dp1))
            .setStrokeColor(context.getColorValue(R.color.color_df_white))
            .build()

    } else {
        visibility = View.GONE
    }
}

fun Context.getColorValue(colorRes: Int) = resources.getColor(colorRes)

fun Context.getDensity() = resources.displayMetrics.density

fun Context.getDimensionOffset(resId: Int) = resources.getDimensionPixelOffset(resId)

fun Context.getDimensionSize(resId: Int) = resources.getDimensionPixelSize(resId)

fun Context.getDimensionFloat(resId: Int) = resources.getDimension(resId)

/**
 * Java callers see this Int overload as dpToPxInt; both Int and Float inputs round through the
 * Float version below.
 */
@JvmName("dpToPxInt") fun Context.dpToPx(dp: Int): Int = dpToPx(dp.toFloat())
fun Context.dpToPxInt(dp: Float): Int = dpToPx(dp)

fun Context.dpToPx(dp: Float): Int {
    val density = getDensity()
    // Adding 0.5 before truncating rounds positive values: 10dp at density 2.75 gives 27.5 + 0.5 =
    // 28.0, so 28 px.
    return (dp * density + 0.5f).toInt()
}

fun Context.getDrawableWithBounds(resourceId: Int): Drawable {
    // The !! throws if ContextCompat.getDrawable returns null for the id.
    val drawable = ContextCompat.getDrawable(this, resourceId)!!
    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    return drawable
}

fun Context.getDrawableWithSize(resourceId: Int, width: Int, height: Int): Drawable {
    val drawable = ContextCompat.getDrawable(this, resourceId)!!
    // If either width or height is 0, the drawable falls back to its minimum width and height
    // instead of the requested size.
    if (width != 0 && height != 0) {
        drawable.setBounds(0, 0, width, height)
    } else {
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
    }
    return drawable
}

@SuppressLint("RestrictedApi")
fun View.expandTouchArea(horizontal: Int, vertical: Int) {
    // 确保父容器存在
    val parent = this.parent as? ViewGroup ?: return

    // Every child expanded under the same parent shares one ExpandedTouchDelegate; if the parent
    // already holds some other TouchDelegate, the cast in updateTouchDelegate fails and no
    // rectangle is registered.
    if (parent.touchDelegate == null) {
        parent.touchDelegate = ExpandedTouchDelegate(null, this)
    }

    // 等 View 布局完成后再登记扩大后的触摸区域
    post { updateTouchDelegate(parent, this, horizontal, vertical) }
}


private fun updateTouchDelegate(
    parent: ViewGroup,
    expandView: View,
    horizontal: Int,
    vertical: Int
) {
    val globalRect = Rect()
    // getDescendantRect gives the child's bounds in the parent's coordinates, the same space the
    // parent's touch events use.
    ViewGroupUtils.getDescendantRect(parent, expandView, globalRect)
    // A negative inset grows the rectangle: (10,10,50,50) with horizontal 8 and vertical 4 becomes
    // (2,6,58,54).
    globalRect.inset(-horizontal, -vertical)
    (parent.touchDelegate as? ExpandedTouchDelegate)?.touchRects?.let {
        // The map is keyed by view, so calling expandTouchArea again for the same view replaces
        // its earlier rectangle.
        it[expandView] = globalRect
    }
}

// 自定义TouchDelegate
private class ExpandedTouchDelegate(
    rect: Rect? = null,
    view: View
) : TouchDelegate(rect, view) {
    /**
     * Because onTouchEvent is overridden without calling super, the rect and view given to the
     * base TouchDelegate are not consulted here.
     */
    val touchRects = mutableMapOf<View, Rect>()
    private var lastHitView: View? = null

    private fun findViewAt(x: Int, y: Int): View? {
        // mutableMapOf keeps insertion order, so where rectangles overlap, the view registered
        // first wins.
        touchRects.forEach { (view, rect) ->
            if (rect.contains(x, y)) return view
        }
        return null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // The target is chosen only on ACTION_DOWN and kept for the following moves and
                // the up event of the gesture, until the next down or a cancel.
                lastHitView = findViewAt(x, y)
            }

            MotionEvent.ACTION_CANCEL -> lastHitView = null
        }

        // The event's parent coordinates are moved to the target's centre so the target sees the
        // touch inside its own bounds; with no target it returns false, leaving the parent to
        // handle the event normally.
        return lastHitView?.let { view ->
            // 把事件坐标移到目标 View 的中心后再分发
            event.setLocation(
                view.width / 2f,
                view.height / 2f
            )
            view.dispatchTouchEvent(event)
        } ?: false
    }
}

fun getScreenHeight(): Int {
    val context: Context = ContextProvider.getApplicationContext()
    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val point = android.graphics.Point()
    // getRealSize reports the full display height, including the areas taken by system bars.
    windowManager.defaultDisplay.getRealSize(point)
    return point.y
}

fun Context.pxToDp(px: Float): Int {
    val density = getDensity()
    // Same rounding as dpToPx: 28 px at density 2.75 is 10.18 + 0.5 = 10.68, truncated to 10.
    return (px / density + 0.5f).toInt()
}

fun String?.styleDecimalSize(size: Int): SpannableString {
    val text = safeString()
    val spannableString = SpannableString(text)
    if (text.contains(".")) {
        // 小数点及其后的文字使用指定大小（dp）
        spannableString.setSpan(
            AbsoluteSizeSpan(size, true),
            text.indexOf("."),
            text.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
    }
    return spannableString
}

fun Context.spToPx(sp: Float): Float {
    val fontScale = resources.displayMetrics.scaledDensity // 获取字体缩放比例
    // The result stays a Float with 0.5 added rather than rounded: 14sp at scale 3 gives 42.5.
    return sp * fontScale + 0.5f
}

fun Context.getFormattedString(resId: Int, vararg args: Any): String {
    return resources.getString(resId, *args)
}

// The same helpers called with the context as first argument.
@JvmName("colorValueOf") fun getColorValue(context: Context, colorRes: Int) = context.getColorValue(colorRes)
/**
 * Each JvmName is needed because an extension on Context compiles to a static method taking the
 * Context first, the same JVM signature as its wrapper here.
 */
@JvmName("dimensionOffsetOf") fun getDimensionOffset(context: Context, resId: Int) = context.getDimensionOffset(resId)
@JvmName("dimensionSizeOf") fun getDimensionSize(context: Context, resId: Int) = context.getDimensionSize(resId)
@JvmName("dimensionFloatOf") fun getDimensionFloat(context: Context, resId: Int) = context.getDimensionFloat(resId)
@JvmName("dpToPxOf") fun dpToPx(context: Context, dp: Float) = context.dpToPx(dp)
@JvmName("spToPxOf") fun spToPx(context: Context, sp: Float) = context.spToPx(sp)
@JvmName("drawableWithBoundsOf") fun getDrawableWithBounds(context: Context, resourceId: Int) = context.getDrawableWithBounds(resourceId)
@JvmName("formattedStringOf") fun getFormattedString(context: Context, resId: Int, vararg args: Any) = context.getFormattedString(resId, *args)
@JvmName("styleDecimalSizeOf") fun styleDecimalSize(text: String?, size: Int) = text.styleDecimalSize(size)

fun getStatusBarHeight(): Int {
    var statusBarHeight = 0
    // The system dimension is looked up by name; an id of 0 leaves the height at 0, which the
    // callers below treat as a cue to use the app's own status_bar_height.
    val resourceId = ContextProvider.getApplicationContext().resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
        statusBarHeight = ContextProvider.getApplicationContext().resources.getDimensionPixelSize(resourceId)
    }
    return statusBarHeight
}

/**
 * API 23+ 时把顶部外边距设为状态栏高度加上 extraTopMargin；
 * 更低版本只在 applyOnLowerApi 为 true 时设为 extraTopMargin。
 */
fun ViewGroup.applyStatusBarTopMargin(
    context: Context,
    applyOnLowerApi: Boolean = false,
    extraTopMargin: Int = 0
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        var statusBarHeight = getStatusBarHeight()
        if (NotchUtil.hasNotch(context)) {
            // The scale factor is truncated to an Int before multiplying, so a factor of 1.5
            // leaves the height unchanged.
            statusBarHeight *= NotchUtil.getNotchScaleFactor(context).toInt()
        }
        val lp = layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.topMargin = if (statusBarHeight > 0) {
                statusBarHeight + extraTopMargin
            } else {
                context.getDimensionOffset(R.dimen.status_bar_height) + extraTopMargin
            }
        }
        // setLayoutParams is called even when the params are not MarginLayoutParams and no margin
        // was changed.
        setLayoutParams(lp)
    } else if (applyOnLowerApi) {
        val lp = layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.topMargin = extraTopMargin
        }
        setLayoutParams(layoutParams)
    }
}

fun ViewGroup.applyStatusBarTopPadding(context: Context, extraTopPadding: Int = 0) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Posting waits for layout so this.height holds the measured height; each call adds the
        // status bar height to that height again.
        post {
            var statusBarHeight = getStatusBarHeight()
            if (NotchUtil.hasNotch(context)) {
                statusBarHeight *= NotchUtil.getNotchScaleFactor(context).toInt()
            }
            var param = layoutParams
            param.height = this.height + statusBarHeight
            // Left, right and bottom padding are reset to 0, with only the top padding computed.
            setPadding(
                0,  if (statusBarHeight > 0) {
                    statusBarHeight + extraTopPadding
                } else {
                    context.getDimensionFloat(R.dimen.status_bar_height).toInt() + extraTopPadding
                }, 0, 0)
            setLayoutParams(param)
        }
    }
}

/**
 * Runs [block] only while the fragment still has its view (a JS bridge can call in after the view
 * is gone); inline, so a `return` in the block leaves the caller.
 */
inline fun androidx.fragment.app.Fragment.safeBinding(block: () -> Unit) {
    // view is null before onCreateView and after onDestroyView, while isDetached covers a fragment
    // detached from its activity.
    if (view == null || isDetached) return
    block()
}

/** Runs [action] on the view's thread, and only while the view is still attached. */
fun View.safeBindingPostAction2(action: () -> Unit) {
    post { if (isAttachedToWindow) action() }
}

/** Runs [action] after [delayMillis] on the view's thread, and only while the view is still attached. */
fun View.safeBindingPostAction(action: () -> Unit, delayMillis: Long) {
    postDelayed({ if (isAttachedToWindow) action() }, delayMillis)
}
