/*
 * Acts as an RxJava error consumer that passes the throwable's hash code as an Int, and does
 * nothing when no callback is given.
 */
package app.core

import io.reactivex.functions.Consumer

internal class AuthErrorHandler(private val errorConsumer: ((Int) -> Unit)?) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        onError(t)
    }

    fun onError(e: Throwable) {
        errorConsumer?.invoke(e.hashCode())
    }
}
