/*
 * Adds a fixed "system" header and the constructor's typeName as "type-name" to each request
 * passing through an OkHttp client.
 */
package com.symevik.keepmemo.base.netreq

import android.content.Context

import okhttp3.Interceptor
import okhttp3.Response

class CommonInterceptor constructor(var context: Context, var typeName: String) : Interceptor {

    private var mContext: Context = context

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .addHeader("system", "android")
            .addHeader("type-name", typeName)
            .build()
        return chain.proceed(request)
    }

}
