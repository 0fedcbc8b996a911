/*
 * Turns a view's clicks into an RxBinding stream where only the first click in each time window
 * reaches the callback.
 */
package app.city.util

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import java.util.concurrent.TimeUnit

object ViewClickHelper {
    private var listener: ClickListener? = null

    /**
     * throttleFirst reads milis as seconds, so passing 3 lets one click through every three
     * seconds.
     */
    fun debounceClicks(view: View, onEvent: ClickListener, milis: Long) {
        RxView.clicks(view).throttleFirst(milis, TimeUnit.SECONDS)
            .subscribe {
                listener
                onEvent.onClick()
            }
    }

    /**
     * Works like debounceClicks, with the window fixed at two seconds.
     */
    fun throttleClicks(view: View, onEvent: ClickListener) {
        RxView.clicks(view).throttleFirst(2L, TimeUnit.SECONDS)
            .subscribe {
                listener
                onEvent.onClick()
            }
    }

    /**
     * Being a fun interface, it can take a Kotlin lambda as the callback.
     */
    fun interface ClickListener {
        fun onClick()
    }
}
