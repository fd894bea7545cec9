package com.example.unitv.utils

/** Receives each progress message of fetchAndCacheAll and warmUpFromDisk. */
fun interface WarmupProgressListener {
    fun onProgress(message: String)
}
