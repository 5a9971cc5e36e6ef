/*
 * Returns the share state by requiring the application object to implement StateSource and calling
 * its getState(). Any other application type throws a RuntimeException.
 */
package app.core

import android.app.Application
import android.content.Context

class ImageShareConfigHolder {
    companion object Locator {
        fun getShareConfig(context: Context) : ContentState {
            val application = context.applicationContext as Application
            if (application is StateSource) {
                return application.getState()
            } else {
                throw RuntimeException("Application does not implement ImageShareConfigProvider interface")
            }
        }
    }
}
