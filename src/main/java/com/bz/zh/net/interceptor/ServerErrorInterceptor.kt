/*
 * Replaces any response whose code is not 200 with a toast and a made-up HTTP 200 response. Its
 * JSON body has status "0" and a message that names the original code; for example, a 502 becomes
 * a message containing "(502)". Responses with code 200 pass through unchanged.
 */
package com.bz.zh.net.interceptor

import com.bz.zh.extension.showToast

import java.net.HttpURLConnection

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * 服务器异常拦截器, 响应码非200时提示并返回统一的错误数据
 */
class ServerErrorInterceptor : ResponseInterceptor() {
    override fun handleResponse(chain: Interceptor.Chain, response: Response): Response {
        if(response.code != HttpURLConnection.HTTP_OK){
            showToast("服务器开小差了(${response.code})，请稍后再试")
            val mt =  "text/html; charset=utf-8".toMediaTypeOrNull()
            val body =  "{\"status\":\"0\",\"message\":\"服务器开小差了(${response.code})，请稍后再试\"}".toResponseBody(mt)
            // The replacement reports HTTP 200 and message "NetConnectionException", so callers
            // must read the failure from the JSON status.
            return Response.Builder().code(
                HttpURLConnection.HTTP_OK)
                .protocol(Protocol.HTTP_2)
                .message("NetConnectionException")
                .body(body)
                .request(chain.request())
                .build()
        }
        return response
    }
}
