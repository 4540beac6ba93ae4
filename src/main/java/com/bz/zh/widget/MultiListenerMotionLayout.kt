package com.bz.zh.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.motion.widget.MotionLayout
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Description : 可挂起等待过渡完成的 MotionLayout（监听器可有多个，互不覆盖）
 */
class MultiListenerMotionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MotionLayout(context, attrs, defStyleAttr) {

    /** Suspends until the layout rests in [stateId]; returns at once if it already does. */
    suspend fun awaitTransitionTo(stateId: Int) {
        // A layout already resting in stateId gets no completion callback, so waiting for one
        // would hang.
        if (currentState == stateId) return
        suspendCancellableCoroutine<Unit> { cont ->
            val listener = object : TransitionListener {
                override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}

                override fun onTransitionChange(motionLayout: MotionLayout?, startId: Int, endId: Int, progress: Float) {}

                override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
                    // Completions into other states are ignored and the listener keeps waiting.
                    if (currentId == stateId) {
                        // Removed at once so a later completion cannot resume a second time.
                        removeTransitionListener(this)
                        if (cont.isActive) cont.resume(Unit)
                    }
                }

                override fun onTransitionTrigger(motionLayout: MotionLayout?, triggerId: Int, positive: Boolean, progress: Float) {}
            }
            addTransitionListener(listener)
            // A cancelled caller also removes the listener, so it does not keep the continuation
            // alive.
            cont.invokeOnCancellation { removeTransitionListener(listener) }
        }
    }
}
