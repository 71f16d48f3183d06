/*
 * Builds one shared Retrofit instance and its OkHttp client from two mutable lists, interceptors
 * and converter factories, and hands out cached API service proxies. Both the client and Retrofit
 * are lazy, so addInterceptor, addConverterFactory and setBaseUrl only take effect if called
 * before the first getInstance or getHttpClient. The lists and base URL are read once at that
 * point, and later changes are ignored. The first getInstance starts Retrofit, which in turn
 * starts the client.
 */
package com.symevik.keepmemo.base.netreq

import com.symevik.keepmemo.App
import com.symevik.keepmemo.base.netreq.load.XMSGsonConverterFactory

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

import java.util.concurrent.TimeUnit

/**
 * 网络请求
 */
object RetrofitManagerUtil {

    var mDebug = true
    // A run points the app at another backend with -Dkeepmemo.baseUrl=http://127.0.0.1:PORT/
    var baseUrl: String = System.getProperty("keepmemo.baseUrl", "http://127.0.0.1:8888/")

    /**
     * 添加拦截器
     */
    internal val interceptors = arrayListOf<Interceptor>(CommonInterceptor(App.instance, "keepmemo"))

    /**
     * 返回结果转换器
     */
    internal val converterFactories = arrayListOf<Converter.Factory>(XMSGsonConverterFactory.create())

    fun addConverterFactory(converterFactory: Converter.Factory): RetrofitManagerUtil {
        converterFactories.add(converterFactory)
        return this
    }

    fun addInterceptor(interceptor: Interceptor): RetrofitManagerUtil {
        interceptors.add(interceptor)
        return this
    }

    fun setBaseUrl(baseUrl: String, isDebug: Boolean = true): RetrofitManagerUtil {
        mDebug = isDebug
        this.baseUrl = baseUrl
        return this
    }

    /**
     * 缓存以后要使用的对象
     */
    private val services = HashMap<String, Any>()

    /**
     * 获取其他的相关服务类、
     * 将之前创建的服务缓存在map中，下—次获取时不必再重新创建对象
     */
    fun <T> getInstance(service: Class<T>): T {
        // Services are cached by simple class name: the first call creates the proxy and later
        // calls for that name return it without touching Retrofit.
        val name = service.simpleName
        if (services.containsKey(name)) {
            return (services[name] as T)
        }
        val xd = retrofit.create(service)
        services[name] = xd!!
        return xd
    }

    fun getHttpClient(): OkHttpClient {
        return okHttpClient
    }

    /**
     * 初始化retrofit对象
     */
    private val retrofit: Retrofit by lazy {
        // Scalars is registered first and Retrofit asks factories in order, so String and
        // primitive bodies use it while bean types fall through to the list's factories.
        val builder = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
        for (factory in converterFactories)
            builder.addConverterFactory(factory)
        builder
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .build()
    }

    /**
     * 初始化okhttp对象
     */
    internal val okHttpClient: OkHttpClient by lazy {
        // log messages are discarded
        val loggingInterceptor= HttpLoggingInterceptor{ if (mDebug) {
        } }
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)

        // The response cache lives in externalCacheDir and holds up to 1024 * 1024 * 8 = 8,388,608
        // bytes; the !! throws if no external cache dir is available.
        val builder = OkHttpClient.Builder()

        for (interceptor in interceptors)
            builder.addInterceptor(interceptor)

        // The list's interceptors run first, then logging, then the Content-Type one, so the
        // logged request does not yet carry that header.
        builder.addInterceptor(loggingInterceptor)
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                        .newBuilder()
                        .addHeader("Content-Type", "application/json")
                        .build()
                    return chain.proceed(request)
                }
            })
            .retryOnConnectionFailure(true)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .cache(Cache(App.instance.externalCacheDir!!, 1024 * 1024 * 8L))
            .build()
    }

}
