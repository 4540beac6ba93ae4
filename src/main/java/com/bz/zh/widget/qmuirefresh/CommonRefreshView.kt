/*
 * Drives a Lottie loading animation as the pull-to-refresh header. It stays transparent until a
 * pull starts, moves the animation frame in proportion to the pull distance, loops it while
 * refreshing, and hides and cancels it on cancel or stop.
 */
package com.bz.zh.widget.qmuirefresh

import android.content.Context
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bz.zh.R
import com.bz.zh.extension.getDimensionOffset

/**
 * Description : 自定义下拉刷新样式
 */
class CommonRefreshView(context: Context) : LottieAnimationView(context),
    QMUIPullRefreshLayout.PullRefreshAction {
    
    init {
        // Starts fully transparent; only onPull and onRefresh make it visible.
        alpha = 0f
        imageAssetsFolder = "images/"
        setAnimation("new_loading.json")
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            height = context.getDimensionOffset(R.dimen.dp65)
            width = context.getDimensionOffset(R.dimen.dp65)
        }
    }
    
    override fun onPull(offset: Int, total: Int, overPull: Int) {
        alpha = 1f
        // While the refresh loop is playing, pull callbacks leave the frame alone but still keep
        // the view visible.
        if (isAnimating) {
            return
        }
        repeatCount = 1
        // Pulling the full total reaches 40% of the animation: offset 100 of total 200 gives 0.2,
        // and overPull 50 adds 0.1 for 0.3.
        val progress: Float = offset * 0.4f / total
        var targetProgress: Float
        targetProgress = if (overPull > 0) {
            progress + overPull * 0.4f / total
        } else {
            progress
        }
        setProgress(targetProgress)
    }
    
    override fun onRefresh() {
        alpha = 1f
        // Loops until onCancel or stop cancels it.
        repeatCount = LottieDrawable.INFINITE
        progress = progress
        playAnimation()
    }
    
    override fun onCancel() {
        alpha = 0f
        cancelAnimation()
    }
    
    override fun stop() {
        alpha = 0f
        cancelAnimation()
    }
}
