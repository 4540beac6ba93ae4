/*
 * Base interceptor that sets the User-Agent and app-type headers on each outgoing request, adds
 * signing parameters to form and multipart bodies, then proceeds and lets a subclass inspect the
 * response. Form fields are decoded, merged with the output of addSignParams and encoded again.
 * Multipart bodies keep their parts and gain one form-data part per signing parameter. After the
 * call the whole body is buffered, and handleResponse runs unless the body is absent or declares a
 * length of zero.
 */
package com.bz.zh.net.interceptor

import com.bz.zh.net.sign.RequestSigner.addSignParams
import com.velraria.util.DeviceInfo

import java.io.IOException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response

import okio.Buffer
import okio.BufferedSource
import okio.GzipSource

/**
 * @description: 响应拦截器, 可通过重写[handleResponse]对响应内容进行拦截
 */
abstract class ResponseInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // 获取请求
        val request = chain.request()

        val requestBuilder = request.newBuilder().removeHeader("User-Agent")
            .header("User-Agent", DeviceInfo.getUserAgent())
            .header("quamedex-app-type", "400100202")
        // 表单请求: 解码原参数, 追加签名参数后重建表单
        if (request.body is FormBody) {
            var bodyBuilder = request.body as FormBody

            val map = hashMapOf<String, String>()
            for (i in 0 until bodyBuilder.size) {
                // Names stay encoded but values are decoded, because FormBody.Builder.add encodes
                // them again. Repeated names collapse to their last value, and the HashMap does
                // not keep the field order.
                map[bodyBuilder.encodedName(i)] = URLDecoder.decode(bodyBuilder.encodedValue(i), "UTF-8")
            }
            // The signature is computed over the decoded original fields plus the added ones, so
            // the server receives exactly the signed values.
            map.addSignParams()
            var builder = FormBody.Builder()
            for (one in map) {
                builder.add(one.key, one.value)
            }
            requestBuilder.method(
                request.method, builder.build()
            )
        }

        if (request.body is MultipartBody) {
            val map = hashMapOf<String, String>()
            // Only an empty map is signed here, so the original multipart parts are not covered by
            // the signature.
            map.addSignParams()
            var bodyBuilder = request.body as MultipartBody
            // The rebuilt body is always of type FORM, whatever type the original multipart body
            // had.
            var builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            for ( one in bodyBuilder.parts) {
                builder.addPart(one)
            }
            for (one in map) {
                builder.addFormDataPart(one.key, one.value)
            }
            requestBuilder.method(
                request.method, builder.build()
            )
        }
        val response = chain.proceed(requestBuilder.build())
        val responseBody = response.body
        if (responseBody != null) {
            val contentLength: Long = responseBody.contentLength()
            val source: BufferedSource = responseBody.source()
            // Buffering the entire body here lets later readers of response.body still get the
            // full content from the source.
            source.request(Long.MAX_VALUE)
            var buffer: Buffer = source.buffer
            if ("gzip" == response.headers["Content-Encoding"]) {
                val bufferClone = buffer.clone()
                val gzippedResponseBody = GzipSource(bufferClone)
                buffer = Buffer()
                buffer.writeAll(gzippedResponseBody)
            }
            val contentType = responseBody.contentType()
            val charset = contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            // The charset falls back to UTF-8, so the test depends on the length alone. A length
            // of -1 (unknown) still reaches handleResponse; only an explicit 0 skips it.
            if (charset != null && contentLength != 0L) {
                return this.handleResponse(chain, response)
            }
        }
        // Returned unchanged when there is no body or its declared length is zero.
        return response
    }

    /**
     * 对响应进行拦截处理
     */
    abstract fun handleResponse(chain: Interceptor.Chain, response: Response): Response
}
