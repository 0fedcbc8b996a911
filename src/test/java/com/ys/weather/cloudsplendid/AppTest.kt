package com.ys.weather.cloudsplendid

import android.app.Activity
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.ys.weather.cloudsplendid.app.MyApplication
import org.junit.After
import org.junit.BeforeClass
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration

/**
 * Base of the app's Robolectric tests: the stand-in server runs and the app's URLs point at it;
 * Koin, which MyApplication starts for each test's application, is stopped after each test.
 */
abstract class AppTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StandInServer.start()
        }
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication

    /** Runs the main looper's due tasks until the condition holds (network answers arrive meanwhile). */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not reached in $timeoutMs ms" }
            Thread.sleep(10)
        }
    }

    /** Lets the main looper's timers run for the given time. */
    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The next activity that the given one started, or null. */
    fun nextStarted(activity: Activity) = shadowOf(activity).nextStartedActivity
}
