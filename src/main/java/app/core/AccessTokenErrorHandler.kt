/*
 * Adapts an RxJava error consumer so any Throwable reaching accept is handed unchanged to the
 * given Kotlin function.
 */
package app.core

import io.reactivex.functions.Consumer

internal class AccessTokenErrorHandler(val throwableConsumer: ((Throwable) -> Unit)) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        onError(t)
    }

    fun onError(e: Throwable) {
        throwableConsumer(e)
    }
}
