package com.bz.zh.net

/**
 * Envelope of every reply of the app's API: `{"status":1,"message":"…","data":…}`.
 * status 1 is success, -1 an expired session (BaseViewModel logs the user out), -99 a failure made
 * on the client (no network, a proxy, a thrown call); the interceptors send "0" for HTTP errors.
 */
data class ApiResponse<T>(val data: T?, val status: Int, val message: String?) {

    val isSuccess: Boolean get() = status == 1

    /**
     * Java callers see this as isSuccessCall(). Under its own name it would clash with the
     * property getter isSuccess().
     */
    @JvmName("isSuccessCall")
    fun isSuccess(): Boolean = isSuccess
}
