/*
 * Logs each request before passing it down the OkHttp chain and logs the response on the way back,
 * each side switched on by its own constructor flag. intercept calls logRequest, proceeds, then
 * hands the response to logResponse, whose return value is what the caller receives. When a
 * response body is logged, its text is read out and a fresh body is built from that text, so the
 * caller can still read it. Exceptions thrown inside either logging step are caught and printed,
 * so logging does not stop the call; an exception from proceed itself is not caught here.
 */
package com.bz.zh.net.interceptor

import android.text.TextUtils
import android.util.Log

import com.orhanobut.logger.Logger

import java.io.IOException
import java.nio.charset.Charset

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import okio.Buffer

/**
 * 网络请求日志拦截器
 */
class LoggerInterceptor(private val isRequestLogEnabled: Boolean, private val isResponseLogEnabled: Boolean) :
    Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Logging happens before proceed, so the request still appears in the log if the network
        // call then throws.
        logRequest(request)
        val response = chain.proceed(request)
        return logResponse(response)
    }

    private fun logRequest(request: Request) {
        try {
            val url = request.url.toString()
            val headers = request.headers
            // A request is logged only when it has a body with a known content type, so a request
            // without a body prints nothing even when the flag is on.
            if (isRequestLogEnabled) {
                val requestBody = request.body
                if (requestBody != null) {
                    val mediaType = requestBody.contentType()
                    if (mediaType != null) {
                        // The first line joins the url, "?" and the body text. For example, a form
                        // body "a=1&b=2" gives "request => <url>?a=1&b=2", followed by one
                        // bracketed line each for url, method, media type and headers.
                        Logger.d(
                            ("request => " + url + "?" + bodyToString(request)
                                    + "\n" + "[url = " + url + "]"
                                    + "\n" + "[method = " + request.method + "]"
                                    + "\n" + "[mediaType = " + mediaType + "]"
                                    + "\n" + "[headers = " + headers + "]"
                                    )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun logResponse(response: Response): Response {
        try {
            // The copy carries the same body, so the body is read through its source buffer below
            // rather than consumed outright.
            val newResponse = response.newBuilder().build()
            val builder = StringBuilder()
            if (isResponseLogEnabled) {
                builder.append("response => ")
                builder.append("[url = " + newResponse.request.url + "]" + "\n")
                builder.append("[code = " + newResponse.code + "]" + "\n")
                builder.append("[protocol = " + newResponse.protocol + "]" + "\n")
                if (!TextUtils.isEmpty(newResponse.message)) {
                    builder.append("[message = " + newResponse.message + "]" + "\n")
                }
                //不能将响应信息消费掉
                val body = newResponse.body
                // Logger.d runs only inside the innermost branch, so if the body or its content
                // type is missing, the url, code and protocol lines already built are dropped
                // unprinted.
                if (body != null) {
                    val type = body.contentType()
                    if (type != null) {
                        //log响应信息
                        builder.append("[mediaType = " + type + "]" + "\n")
                        /**
                         * 首先要获取到 ResponseBody的实体类 即要获得返回的JSON数据
                         */
                        val source = body.source()
                        // Requesting Long.MAX_VALUE bytes loads the whole body into the source's
                        // buffer, and the clone is read so that the buffered bytes themselves stay
                        // untouched.
                        source.request(java.lang.Long.MAX_VALUE)
                        val buffer = source.buffer.clone()
                        // The text is always decoded as UTF-8, whatever charset the media type
                        // names.
                        val charset = Charset.forName("UTF-8")
                        val responseStr = buffer.readString(charset)
                        builder.append(responseStr)
                        Logger.d(builder.toString())

                        // The logged string becomes a new body with the original media type,
                        // attached to a rebuilt response so the code further up reads the same
                        // text.
                        val responseBody = responseStr.toResponseBody(type)
                        return response.newBuilder().body(responseBody).build()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached when logging is off, the body or its type is missing, or an exception occurred;
        // the original response is returned unchanged.
        return response
    }

    /**
     * Writes the request body into an in-memory buffer and returns it as UTF-8 text; a null body
     * yields an empty string.
     */
    private fun bodyToString(request: Request): String {
        try {
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            val requestBody = copy.body
            requestBody?.writeTo(buffer)
            return buffer.readUtf8()
        } catch (e: IOException) {
            Logger.t("LoggerInterceptor").e(
                "bodyToString exception = " + Log.getStackTraceString(
                    e
                )
            )
            // On an IOException a fixed marker string stands in for the body, so the request log
            // line is still printed.
            return "LoggerInterceptor bodyToString exception"
        }

    }
}
