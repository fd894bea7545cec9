/*
 * Shows a bare text view as the whole screen, then on an IO coroutine calls warmUpFromDisk with
 * the server and username extras of the launch intent, and calls fetchAndCacheAll only when that
 * returns false. The activity itself is the WarmupProgressListener for both calls, so every status
 * message they report ends up as the screen's text.
 */
package com.example.unitv

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.example.unitv.utils.WarmupProgressListener
import com.example.unitv.utils.fetchAndCacheAll
import com.example.unitv.utils.warmUpFromDisk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** The start: warms up the cache for the login in the intent, showing the progress. */
class SplashActivity : Activity(), WarmupProgressListener {
    private lateinit var status: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        status = TextView(this)
        setContentView(status)
        val server = intent.getStringExtra("server")
        val username = intent.getStringExtra("username")
        CoroutineScope(Dispatchers.IO).launch {
            if (!warmUpFromDisk(this@SplashActivity, server, username, applicationContext)) {
                // Here orEmpty turns a missing extra into an empty string, while the disk check
                // above gets the extras as they are, null included.
                fetchAndCacheAll(this@SplashActivity, server.orEmpty(), username.orEmpty(), intent.getStringExtra("password").orEmpty(), applicationContext)
            }
        }
    }

    /**
     * Messages can come from the IO coroutine, and a TextView may only change on the UI thread, so
     * each update is posted there.
     */
    override fun onProgress(message: String) = runOnUiThread { status.text = message }
}
