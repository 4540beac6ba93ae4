/*
 * Holds the order-list screen's state and requests, and shows a one-time guide overlay. The
 * punish-list and order-list requests return LiveData from Api.service for the caller to observe,
 * and trackPageClick sends a click event. showGuideIfFirst checks a cached flag and stops if it is
 * set. Otherwise it builds a GuideBuilder with a mask colour and auto-dismiss. After layout it
 * highlights the target view using a custom shape and effect, shows the guide and stores the flag.
 */
package com.bz.zh.ui.order

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bz.zh.R
import com.bz.zh.base.BaseViewModel
import com.bz.zh.extension.AnalyticsTracker
import com.bz.zh.extension.getAppCache
import com.bz.zh.extension.getColorValue
import com.bz.zh.net.Api
import com.bz.zh.net.ApiResponse
import com.bz.zh.net.PageVO
import com.bz.zh.vo.OrderPunishVO
import com.bz.zh.vo.OrderVO
import com.bz.zh.widget.highlight.GuideBuilder
import com.bz.zh.widget.highlight.effect.InsetEffect
import com.bz.zh.widget.highlight.shape.AbstractHighlightShape
import kotlin.math.min

class OrderListVM : BaseViewModel() {

    val guideVisible = MutableLiveData<Boolean>()

    /**
     * Plain flags that the screen reads and writes; nothing in this class changes them.
     */
    var refreshing = false
    /**
     * The setter is exposed to JVM callers as setLoadingValue rather than setLoading.
     */
    @set:JvmName("setLoadingValue") var loading = false

    /**
     * Always asks for the fine list with flag 1 and the current user token.
     */
    fun requestPunishList(): LiveData<ApiResponse<PageVO<OrderPunishVO>>> =
        Api.service.appealTimeoutFine(
            hashMapOf(
                "token" to userToken,
                "flag" to 1
            )
        )

    /**
     * The caller builds the whole query map, and it is forwarded unchanged.
     */
    fun requestOrderList(map: HashMap<String, Any>): LiveData<ApiResponse<ArrayList<OrderVO>>> {
        return Api.service.getRentOrders(map)
    }

    fun trackPageClick(clickPart: String) {
        // The event always has the same page title; only click_part changes between calls.
        AnalyticsTracker.track("df_page_click", hashMapOf(
            "#title" to "示例应用-租赁订单列表",
            "click_part" to clickPart,
        ))
    }

    fun showGuideIfFirst(mContext: Context, targetView: View) {
        // If the flag is already in the app cache, the guide is skipped, so it appears at most
        // once per cache.
        if (getAppCache().getBoolean("app_guide_order_top_filter")) {
            return
        }
        GuideBuilder(mContext).apply {
            setMaskColor(mContext.getColorValue(R.color.color_df_99000000))
            setAutoDismiss(true)
            // Highlights are added after layout, so the target view's bounds are known when the
            // guide is built.
            runAfterLayout {
                addHighlight(targetView, R.layout.layout_guide_order_filter, object : AbstractHighlightShape() {

                    // place the guide layout directly below the highlighted view
                    override fun drawShape(
                        canvasWidth: Float,
                        canvasHeight: Float,
                        coordinateRectF: RectF,
                        marginInfo: GuideBuilder.MarginInfo
                    ) {
                        marginInfo.leftMargin = 0f
                        // Puts the guide layout one radius below the view's bottom edge: a rect
                        // with top 100, height 40 and radius 8 gives topMargin 148.
                        marginInfo.topMargin = coordinateRectF.top + coordinateRectF.height() + radius
                    }

                }, object : InsetEffect(0f, 0f, 0f) {

                    override fun drawEffect(bitmap: Bitmap, viewPosInfo: GuideBuilder.ViewPosInfo) {
                        val canvas = Canvas(bitmap)

                        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                            isDither = true
                            isAntiAlias = true
                            // The blur filter is set only for a positive radius, since
                            // BlurMaskFilter does not accept a radius of zero or less.
                            if (blurRadius > 0) maskFilter = BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.SOLID)
                        }
                        // Draws a circle on the view's centre with a radius 20px less than half
                        // its shorter side: a 120x80 rect gives 40 - 20 = 20.
                        canvas.drawCircle(viewPosInfo.rect.left + viewPosInfo.rect.width() / 2f,
                            viewPosInfo.rect.top + viewPosInfo.rect.height() / 2f,
                            min(viewPosInfo.rect.width(), viewPosInfo.rect.height()) / 2f - 20f,
                            paint)
                    }
                })
                show()
                getAppCache().put("app_guide_order_top_filter", true) // 无论如何都保存状态
            }
        }
    }

}
