/*
 * Turns a View's translationX animation into a suspend call that returns once the animation ends.
 * translateXSuspend hands its continuation to animatorOf. animatorOf builds an ObjectAnimator,
 * resumes the continuation when the animation ends, and cancels the animator if the coroutine is
 * cancelled.
 */
package com.bz.zh.extension

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.util.Property
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Shared default, so calls that omit an interpolator reuse one instance.
 */
private val linearInterpolator = LinearInterpolator()

// region 常用动画
suspend fun View.translateXSuspend(
    from: Float,
    to: Float,
    duration: Long = 300,
    interpolator: Interpolator = linearInterpolator
): Unit = suspendCancellableCoroutine { cont ->
    animatorOf(
        this,
        View.TRANSLATION_X,
        duration,
        interpolator,
        cont,
        from,
        to
    )
}

// endregion

private fun animatorOf(
    view: View,
    property: Property<View, Float>,
    duration: Long,
    interpolator: Interpolator,
    cont: CancellableContinuation<Unit>,
    vararg values: Float
): ObjectAnimator {
    // from and to become the start and end values, e.g. 0f to 100f shifts translationX by 100
    // pixels.
    val animator = ObjectAnimator.ofFloat(view, property, *values)
    animator.duration = duration
    animator.interpolator = interpolator
    animator.addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // onAnimationEnd also fires after cancel(); resuming an already cancelled continuation
            // is ignored.
            cont.resume(Unit)
        }
    })
    // Registered before start, so cancelling the coroutine stops the animation.
    cont.invokeOnCancellation {
        if (animator.isRunning) {
            animator.cancel()
        }
    }
    // Not started if the coroutine is already cancelled.
    if (cont.isActive) {
        animator.start()
    }
    return animator
}
