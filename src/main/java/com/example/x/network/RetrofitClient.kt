/*
 * Builds one lazily created Retrofit instance that parses JSON with Gson, returns RxJava2 calls,
 * and runs over an OkHttp client with caching, logging and an extra interceptor. init must run
 * first, because the client reads the application's cache directory and the builder needs the base
 * URL.
 */
package com.example.x.network

import ixnobex.stopcar.ww.http.rx_retrofit.RxRetrofitInterceptor
import android.app.Application
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates

/**
 * Retrofit Base
 */
open class RetrofitClient {
    /**
     * Delegates.notNull throws if this is read before init assigns it.
     */
    private var app: Application by Delegates.notNull()
    private var baseUrl: String? = null
    private var retrofitBuilder: Retrofit.Builder? = null
    private var retrofit: Retrofit? = null

    fun init(application: Application, url: String): Retrofit {
        this.app = application
        baseUrl = null
        this.baseUrl = url
        return getRetrofit()
    }

    /**
     * 生成Retrofit
     */
    fun getRetrofit(): Retrofit {
        // Once built, the instance is reused, so a later init with a different URL still returns
        // the first Retrofit.
        if (retrofit == null) {
            retrofitBuilder = Retrofit.Builder()
            //设置数据解析器
            retrofit = retrofitBuilder!!.baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(createClient())
                    .build()
        }
        return retrofit!!
    }

    /**
     * 生成OkHttpClient
     * @return OkHttpClient
     */
    private fun createClient(): OkHttpClient {
        // The connect timeout is 20 s, while reads and writes allow 2 s; the cache holds 1024 *
        // 1024 * 10 = 10,485,760 bytes.
        val builder = OkHttpClient().newBuilder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(2000, TimeUnit.MILLISECONDS)
                .writeTimeout(2000, TimeUnit.MILLISECONDS)
        //设置缓存
        builder.cache(Cache(app.cacheDir, (1024 * 1024 * 10).toLong()))
        builder.retryOnConnectionFailure(true)
        builder.addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
        //添加拦截器
        builder.addInterceptor(RxRetrofitInterceptor())
        return builder.build()
    }
}
