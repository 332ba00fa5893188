/*
 * Maps a request failure to an Exception with a short Chinese message and keeps the original
 * failure as its cause; any kind not listed gets a generic message.
 */
package ixnobex.stopcar.ww.http.rx_retrofit;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns a failed request into an exception whose message is short enough for a toast.
 */
public class ApiErrorHelper {

    public static Exception handleException(Throwable e) {
        String message;
        if (e instanceof HttpException) {
            // An HTTP error shows its status code, for example 服务器错误(500).
            message = "服务器错误(" + ((HttpException) e).code() + ")";
        } else if (e instanceof SocketTimeoutException) {
            message = "连接超时,请稍后再试";
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            message = "网络连接失败,请检查网络";
        } else if (e instanceof JsonParseException || e instanceof IllegalStateException) {
            message = "数据解析错误";
        } else if (e instanceof IOException) {
            message = "网络异常,请稍后再试";
        } else {
            message = "未知错误";
        }
        return new Exception(message, e);
    }
}
