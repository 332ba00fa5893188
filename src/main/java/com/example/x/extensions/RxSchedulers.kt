package com.example.x.extensions

import a.a.e.g
import a.a.o
import com.example.x.rx.RetryWithDelay

fun <T : Any> o<T>.applySchedulers(): o<T> {
    // Failed streams resubscribe through RetryWithDelay, and results arrive on the observeOn
    // scheduler.
    val observable =
        this.subscribeOn(a.a.j.a_2.b()).unsubscribeOn(a.a.j.a_2.b())
            .retryWhen(RetryWithDelay(2, 20000) as g<o<out Throwable>, o<*>>)
            .observeOn(a.a.a.b.a_2.a())
    return observable
}
