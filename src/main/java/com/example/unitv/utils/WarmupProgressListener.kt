/*
 * Callback for warm-up status text; as a fun interface it accepts a lambda.
 */
package com.example.unitv.utils

fun interface WarmupProgressListener {
    fun onProgress(message: String)
}
