package com.bz.zh.net.io

/**
 * @description: Request callbacks with lamda expression
 */
class RequestCallbacks {
    /**
     * Each callback stays null until it is set, and setting it again replaces the previous one.
     */
    internal var onStart: (() -> Unit)? = null
    internal var onFinish: (() -> Unit)? = null
    internal var onProgress: ((Int) -> Unit)? = null
    internal var onSuccess: ((String) -> Unit)? = null
    internal var onError: ((String) -> Unit)? = null

    /**
     * Set on start callback
     * */
    fun onStart(initializer: () -> Unit) {
        onStart = initializer
    }

    /**
     * Set on finish callback
     * */
    fun onFinish(initializer: () -> Unit) {
        onFinish = initializer
    }

    /**
     * Set on progress callback
     * */
    fun onProgress(initializer: (progress: Int) -> Unit) {
        onProgress = initializer
    }

    /**
     * Set on success callback
     * */
    fun onSuccess(initializer: (result: String?) -> Unit) {
        // A (String?) -> Unit lambda can be assigned to a (String) -> Unit field because parameter
        // types are contravariant.
        onSuccess = initializer
    }

    /**
     * Set on error callback
     * */
    fun onError(initializer: (error: String?) -> Unit) {
        onError = initializer
    }
}
