package com.wellarix.a4do.listeners

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The app's event bus: events published anywhere reach every subscriber listening for their type.
 */
object RxBus {
    private val publisher = PublishSubject.create<Any>()

    fun publish(event: Any) {
        publisher.onNext(event)
    }

    fun <T> listen(eventType: Class<T>): Observable<T> = publisher.ofType(eventType)
}
