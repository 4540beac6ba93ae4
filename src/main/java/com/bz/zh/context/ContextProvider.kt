/*
 * A FileProvider subclass whose onCreate, run when the system starts the provider, stores the
 * application and registers the shared ActivityStack on it. The companion then exposes both
 * statically under several names, each returning that same application or the stack's top
 * activity. mAppContext is lateinit, so reading it before onCreate throws.
 */
package com.bz.zh.context

import android.app.Activity
import android.app.Application
import androidx.core.content.FileProvider

class ContextProvider : FileProvider() {

    companion object {
        lateinit var mAppContext: Application

        // The names the callers use for mAppContext and for getTopActivity().
        val appContext: Application get() = mAppContext
        @JvmName("appContext") fun getAppContext(): Application = mAppContext
        fun getContext(): Application = mAppContext
        fun getApplicationContext(): Application = mAppContext
        val currentActivity: Activity? get() = getTopActivity()
        @JvmName("currentActivityOf") fun getCurrentActivity(): Activity? = getTopActivity()
        fun currentActivity(): Activity? = getTopActivity()
        /**
         * One stack is shared by every caller; it records nothing until onCreate registers it.
         */
        private val activityStack = ActivityStack()

        fun getActivityStack():ActivityStack{
            return activityStack
        }

        fun finishAllActivities(){
            getActivityStack().finishAll()
        }

        @JvmStatic
        fun getTopActivity():Activity?{
            return getActivityStack().getTopActivity()
        }
    }

    override fun onCreate(): Boolean {
        mAppContext = context?.applicationContext as Application
        activityStack.register(mAppContext)
        // Calling super keeps FileProvider's own setup and return value.
        return super.onCreate()
    }
}
