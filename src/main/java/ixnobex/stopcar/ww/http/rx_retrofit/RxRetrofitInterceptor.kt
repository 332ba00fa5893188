package ixnobex.stopcar.ww.http.rx_retrofit

import ixnobex.stopcar.App
import ixnobex.stopcar.ww.support.token
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored login token with every request, as the query parameter token.
 */
class RxRetrofitInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = App.instance().token
        if (token.isEmpty()) return chain.proceed(request)
        val url = request.url().newBuilder().addQueryParameter("token", token).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
