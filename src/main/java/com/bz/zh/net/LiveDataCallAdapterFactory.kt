package com.bz.zh.net

import androidx.lifecycle.LiveData
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lets Api methods return `LiveData<ApiResponse<T>>`: the call is sent once, when the LiveData first
 * gets an active observer, and its reply (or a -99 ApiResponse on failure) is posted.
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null hands other return types to the next registered call adapter factory.
        if (getRawType(returnType) != LiveData::class.java) return null
        // A raw LiveData without a type argument fails this cast with ClassCastException.
        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        require(getRawType(observableType) == ApiResponse::class.java) { "type must be ApiResponse" }
        require(observableType is ParameterizedType) { "ApiResponse must be parameterized" }
        return LiveDataCallAdapter<Any>(observableType)
    }

    private class LiveDataCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<R>> {

        override fun responseType(): Type = responseType

        override fun adapt(call: Call<R>): LiveData<R> = object : LiveData<R>() {
            private val started = AtomicBoolean(false)

            override fun onActive() {
                super.onActive()
                // onActive fires each time observers come back after going inactive. compareAndSet
                // keeps the call to one enqueue, which a Retrofit Call allows only once.
                if (started.compareAndSet(false, true)) {
                    call.enqueue(object : Callback<R> {
                        override fun onResponse(call: Call<R>, response: Response<R>) {
                            // A null body, as with an HTTP error, is turned into a -99 ApiResponse
                            // carrying the HTTP status message.
                            postValue(response.body() ?: failure(response.message()))
                        }

                        override fun onFailure(call: Call<R>, t: Throwable) {
                            postValue(failure(t.message))
                        }
                    })
                }
            }
        }

        @Suppress("UNCHECKED_CAST")
        private fun failure(message: String?): R = ApiResponse<Any>(null, -99, message) as R
    }
}
