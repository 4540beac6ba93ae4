/*
 * Tracks the app's activities in creation order through the application's lifecycle callbacks:
 * each created activity is pushed as a weak reference and removed again when destroyed. Tracking
 * begins only after register attaches those callbacks, and finishAll and getTopActivity both read
 * this one stack.
 */
package com.bz.zh.context

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.Stack

class ActivityStack {
    /**
     * Weak references keep the stack from holding activities alive; an entry whose activity was
     * collected returns null from get and stays until finishAll clears it.
     */
    private val activities = Stack<WeakReference<Activity>>()
    private val callbacks: ActivityLifecycleAdapter = object : ActivityLifecycleAdapter() {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            addActivity(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            removeActivity(activity)
        }
    }

    private fun addActivity(activity: Activity) {
        activities.add(WeakReference(activity))
    }

    private fun removeActivity(activity: Activity) {
        removeActivityFrom(activities, activity)
    }

    private fun removeActivityFrom(
        list: MutableList<WeakReference<Activity>>, activity: Activity
    ) {
        val itr = list.iterator()
        while (itr.hasNext()) {
            // Compares by identity and removes every matching entry, not only the first.
            if (itr.next().get() === activity) {
                itr.remove()
            }
        }
    }

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(callbacks)
    }

    fun finishAll() {
        val iterator = activities.iterator()
        while (iterator.hasNext()) {
            val activity = iterator.next().get()
            activity?.finish()
        }
        // Clears at once instead of waiting for each destroy callback; those later removals then
        // find nothing.
        activities.clear()
    }

    fun getTopActivity(): Activity? {
        var activity: Activity? = null
        try {
            // peek throws on an empty stack, which the catch turns into null; the top entry may
            // also return null once its activity is collected.
            activity = activities.peek().get()

        } catch (e: Exception) {

        }
        return activity
    }
}
