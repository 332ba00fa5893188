/*
 * Scheduler helper that subscribes and unsubscribes on the IO pool, retries through
 * RetryWithDelay, and delivers results on the main thread.
 */
package com.example.x.extensions

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.example.x.rx.RetryWithDelay

fun <T : Any> Observable<T>.applySchedulers(): Observable<T> {
    return this.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .retryWhen(RetryWithDelay(2, 20000))
            .observeOn(AndroidSchedulers.mainThread())
}
