/*
 * One process-wide flag, volatile so a value set on a background thread is seen by other threads.
 */
package com.example.unitv.utils

/** Whether memory holds the lists in this process. */
object WarmupState {
    @Volatile
    var ready = false

    fun report(listener: WarmupProgressListener, message: String) = listener.onProgress(message)
}
