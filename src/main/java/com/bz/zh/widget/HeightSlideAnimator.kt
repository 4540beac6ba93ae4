/*
 * Animates a view's layout height between zero and its full height, driven by setHidden. The
 * constructor measures the view unconstrained once and keeps that height, so later content changes
 * are not picked up. Each slide starts an ObjectAnimator on translationY between 0 and 1, and its
 * update listener turns the animated value into a fraction of fullHeight written to the layout
 * params. The expanded and collapsed flags stop the same direction from repeating, and a call made
 * while an animation runs is ignored, not queued.
 */
package com.bz.zh.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

class HeightSlideAnimator constructor(private val view: View?) {

    private  var animator: ObjectAnimator? = null
    private  var expanded = false
    private  var collapsed = false

    private val duration: Long = 300L

    private var fullHeight = 0

    init {
        view?.let {
            // UNSPECIFIED lets the view report its natural height with no parent limit.
            it.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            fullHeight = it.measuredHeight
        }
    }

    private fun slideIn() {
        if (!expanded && ( animator == null || animator?.isRunning == false)) {

            animator = ObjectAnimator.ofFloat(view, "translationY", 1F, 0F)
            animator?.duration = duration
            animator?.start()

            animator?.addUpdateListener{
                onShowUpdate(it)
            }

            expanded = true
            collapsed = false
        }
    }

    private fun onShowUpdate(valueAnimator: ValueAnimator){
        // The cast holds because the animator was built with ofFloat.
        applyHeightFraction(valueAnimator.animatedValue as Float)
    }

    private fun slideOut() {
        if (!collapsed && ( animator == null || animator?.isRunning == false)) {

            animator = ObjectAnimator.ofFloat(view, "translationY", 0F, 1F)
            animator?.duration = duration
            animator?.start()

            animator?.addUpdateListener{
                onHideUpdate(it)
            }

            expanded = false
            collapsed = true
        }
    }

    private fun onHideUpdate(valueAnimator: ValueAnimator){
        applyHeightFraction(valueAnimator.animatedValue as Float)
    }

    private fun applyHeightFraction(fraction: Float){
        val params: ViewGroup.LayoutParams = view!!.layoutParams
        // For example, fullHeight 200 and fraction 0.5 give a height of 100.
        params.height = (fullHeight * fraction).toInt()
        view.layoutParams = params
    }

    /**
     * true slides the view to zero height and false grows it back to full height.
     */
    fun setHidden(hidden : Boolean){
        if (hidden) {
            slideOut()
        } else {
            slideIn()
        }
    }


}
