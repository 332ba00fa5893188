package com.example.x.extensions

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import com.example.x.rx.RetryWithDelay

fun <T : Any> Observable<T>.applySchedulers(): Observable<T> {
    // Failed streams resubscribe through RetryWithDelay, and results arrive on the observeOn
    // scheduler.
    val observable =
        this.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .retryWhen(RetryWithDelay(2, 20000) as Function<Observable<out Throwable>, Observable<*>>)
            .observeOn(AndroidSchedulers.mainThread())
    return observable
}
