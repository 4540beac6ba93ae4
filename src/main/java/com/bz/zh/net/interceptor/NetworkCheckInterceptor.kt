/*
 * Stops calls early when the device has no usable network or a proxy is enabled, and returns a
 * made-up HTTP 200 response whose JSON body carries status "-99" instead of contacting the server.
 * With a network and no proxy the call proceeds, and any exception it throws is turned into the
 * same kind of response. A toast is shown only on the no-network or proxy path.
 */
package com.bz.zh.net.interceptor

import com.bz.zh.R
import com.bz.zh.context.ContextProvider
import com.bz.zh.extension.getFormattedString
import com.bz.zh.extension.showToast
import com.velraria.util.NetUtil

import java.net.HttpURLConnection

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * @description: 网络检测拦截器
 */
class NetworkCheckInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val context = ContextProvider.appContext
        return if (NetUtil.isNetworkAvailable(context) && !NetUtil.isProxyEnabled()) {
            try {
                chain.proceed(chain.request())
            } catch (e: Exception) {
                e.printStackTrace()
                // An exception from the call yields the network-error message in the body, with no
                // toast.
                buildErrorResponse(getFormattedString(context, R.string.str_net_error), chain)
            }
        } else {
            if(NetUtil.isProxyEnabled()){
                // When a proxy is enabled, the proxy message is shown even if a network is also
                // available.
                showToast(getFormattedString(context, R.string.str_proxy_net_error))
            }else{
                showToast(getFormattedString(context, R.string.str_net_error))
            }
            buildErrorResponse(getFormattedString(context,R.string.str_proxy_net_error), chain)
        }
    }

    /**
     * Builds a response with code 200, protocol HTTP_2 and message "ProxyException", so callers
     * see success at the HTTP level and must check the JSON status instead.
     */
    private fun buildErrorResponse(msg:String,chain: Interceptor.Chain): Response {
        val mt =  "text/html; charset=utf-8".toMediaTypeOrNull()
        val body =  "{\"status\":\"-99\",\"message\":\"$msg\"}".toResponseBody(mt)
        return Response.Builder().code(
            HttpURLConnection.HTTP_OK)
            .protocol(Protocol.HTTP_2)
            .message("ProxyException")
            .body(body)
            .request(chain.request())
            .build()
    }
}
