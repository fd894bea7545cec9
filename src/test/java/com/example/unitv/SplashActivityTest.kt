/*
 * Runs full launches against one panel per test: a first launch must download everything, and a
 * second launch with the same login must show the cache message without a request.
 */
package com.example.unitv

import com.example.unitv.LaunchSplash.Companion.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val server = panel()
    private val url = server.url("/").toString()

    @After
    fun stop() = server.shutdown()

    @Test
    fun firstLaunchDownloadsEverything() {
        assertEquals("Actualización completa ✅ (Canales: 2 | Filmes: 1 | Series: 3)", launch(url, "u1", "p1"))
    }

    @Test
    fun launchAfterTheProcessEndsRestoresFromDisk() {
        launch(url, "u1", "p1")
        // The count after the first launch is the baseline, so an equal count later shows the
        // second launch sent no request.
        val requests = server.requestCount
        assertEquals("Cache OK ✅ (Canais: 2 | Películas: 1 | Series: 3)", launch(url, "u1", "p1"))
        assertEquals(requests, server.requestCount)
    }
}
