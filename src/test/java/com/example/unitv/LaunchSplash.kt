/*
 * Drives SplashActivity under Robolectric with the server, username and password taken from system
 * properties, and prints each change of its screen's text. Each launch resets WarmupState.ready,
 * then polls the text view while idling the main looper, because the progress updates are posted
 * there from the IO coroutine.
 */
package com.example.unitv

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.example.unitv.utils.WarmupState
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The host's launch of the app, twice (see README), printing each new text of its screen. */
@RunWith(RobolectricTestRunner::class)
class LaunchSplash {
    @Test
    fun start() = repeat(2) {
        println("== launch ${it + 1}")
        launch(System.getProperty("server"), System.getProperty("username"), System.getProperty("password"))
    }

    companion object {
        /** Launches SplashActivity as in a new process; returns its text once the warm-up ends. */
        fun launch(server: String?, username: String?, password: String?): String {
            WarmupState.ready = false
            val intent = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
                .putExtra("server", server).putExtra("username", username).putExtra("password", password)
            val activity = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
            val screen = shadowOf(activity).contentView as TextView
            var shown = ""
            var waits = 6000
            // The loop stops at a text containing ✅, at one starting with "Falha ao baixar", or
            // after 6000 waits of 10 ms, about a minute.
            while ("✅" !in shown && !shown.startsWith("Falha ao baixar") && waits-- > 0) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
                if (screen.text.toString() != shown) println(screen.text.toString().also { shown = it })
            }
            return shown
        }
    }
}
