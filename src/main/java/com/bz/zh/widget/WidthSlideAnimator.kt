/*
 * Animates a view's layout width between zero and its full width. The constructor measures the
 * view unconstrained once and keeps that width. setHidden(true) calls slideOut, which runs
 * translationX from 1 to 0 and sets expanded. setHidden(false) calls slideIn, which runs it from 0
 * to 1 and sets collapsed. Each update listener multiplies the animated value by fullWidth and
 * writes the result to the layout params. A direction is skipped while its flag is set or while an
 * animation is running.
 */
package com.bz.zh.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

class WidthSlideAnimator constructor(private val view: View?) {

    private  var animator: ObjectAnimator? = null
    private  var expanded = false
    private  var collapsed = false

    private val duration: Long = 300L

    private var fullWidth = 0

    init {
        // Without a view, fullWidth stays 0.
        view?.let {
            it.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            fullWidth = it.measuredWidth
        }
    }

    private fun slideIn() {
        if (!collapsed && ( animator == null || animator?.isRunning == false)) {

            animator = ObjectAnimator.ofFloat(view, "translationX", 0F, 1F)
            animator?.duration = duration
            animator?.start()

            animator?.addUpdateListener{
                onShowUpdate(it)
            }

            expanded = false
            collapsed = true
        }
    }

    private fun onShowUpdate(valueAnimator: ValueAnimator){
        // The cast holds because the animator was built with ofFloat.
        applyWidthFraction(valueAnimator.animatedValue as Float)
    }

    private fun slideOut() {
        if (!expanded && ( animator == null || animator?.isRunning == false)) {

            animator = ObjectAnimator.ofFloat(view, "translationX", 1F, 0F)
            animator?.duration = duration
            animator?.start()

            animator?.addUpdateListener{
                onHideUpdate(it)
            }

            expanded = true
            collapsed = false
        }
    }

    private fun onHideUpdate(valueAnimator: ValueAnimator){
        applyWidthFraction(valueAnimator.animatedValue as Float)
    }

    private fun applyWidthFraction(fraction: Float){
        val params: ViewGroup.LayoutParams = view!!.layoutParams
        // For example, fullWidth 300 and fraction 0.25 give a width of 75.
        params.width = (fullWidth * fraction).toInt()
        view.layoutParams = params
    }

    fun setHidden(hidden : Boolean){
        if (hidden) {
            slideOut()
        } else {
            slideIn()
        }
    }


}
