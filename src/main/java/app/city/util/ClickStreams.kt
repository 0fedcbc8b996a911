package app.city.util

import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription

/**
 * The click streams of ViewClickHelper: the first click passes, and every further click inside the
 * window that it opens is dropped.
 */
fun <T> Observable<T>.zmjɛЛИgКЗㅻㆈ(windowDuration: Long, unit: TimeUnit): Observable<T> =
    throttleFirst(windowDuration, unit)

/** Runs the block for each click that reaches the end of the stream. */
fun <T> Observable<T>.jɛㆃЙㆃ(onClick: (T) -> Unit): Subscription = subscribe { onClick(it) }
