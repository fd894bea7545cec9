/*
 * Fills the in-memory cache from the disk cache when that cache belongs to the current server and
 * user. It returns true at once if warm-up has already finished, and it returns false when the
 * stored owner differs. Otherwise it loads the user, the categories and the lists, and copies each
 * one that was found into memory. ready, which is also the result, becomes true only when a user
 * was found and at least one list is non-empty.
 */
package com.example.unitv.utils

import android.content.Context
import android.util.Log

suspend fun warmUpFromDisk(
    progressListener: WarmupProgressListener,
    serverUrl: String?,
    username: String?,
    context: Context
): Boolean {
    try {
        if (WarmupState.ready) {
            WarmupState.report(progressListener, "Caché ya cargado. Finalizando...")
            return true
        }

        // The owner check runs only when both values are non-blank; if either is missing, the disk
        // cache is read without checking whose it is.
        if (!serverUrl.isNullOrBlank() && !username.isNullOrBlank()) {
            val newOwner = "${serverUrl.trim()}|${username.trim()}"

            val prefs = context.getSharedPreferences("AppCacheSmall", Context.MODE_PRIVATE)
            val cachedOwner = prefs.getString("cache_owner_v1", null)

            // A missing owner is treated like a different server
            if (cachedOwner.isNullOrBlank() || cachedOwner != newOwner) {
                WarmupState.report(progressListener, "Cache de outro servidor detectado. Atualizando...")
                WarmupState.ready = false
                return false
            }
        }

        WarmupState.report(progressListener, "Leyendo caché: Usuario...")
        val ui = DiskCache.loadUser(context)

        WarmupState.report(progressListener, "Leyendo caché: Categorías (Canales)...")
        val lc = DiskCache.loadLiveCategories(context)

        WarmupState.report(progressListener, "Leyendo caché: Canales...")
        val ls = DiskCache.loadLiveStreams(context)

        WarmupState.report(progressListener, "Leyendo caché: Categorías (Películas)...")
        val vc = DiskCache.loadVodCategories(context)

        WarmupState.report(progressListener, "Leyendo caché: Películas...")
        val vs = DiskCache.loadVodStreams(context)

        WarmupState.report(progressListener, "Leyendo caché: Categorías (Series)...")
        val sc = DiskCache.loadSeriesCategories(context)

        WarmupState.report(progressListener, "Leyendo caché: Series...")
        val se = DiskCache.loadSeries(context)

        val hasAny = ls?.isNotEmpty() == true || vs?.isNotEmpty() == true || se?.isNotEmpty() == true

        WarmupState.report(progressListener, "Aplicando caché en memoria...")
        // A null load leaves the earlier in-memory value in place instead of clearing it.
        ui?.let { MemoryCache.userInfo = it }
        lc?.let { MemoryCache.liveCategories = it }
        ls?.let { MemoryCache.liveStreams = it }
        vc?.let { MemoryCache.vodCategories = it }
        vs?.let { MemoryCache.vodStreams = it }
        sc?.let { MemoryCache.seriesCategories = it }
        se?.let { MemoryCache.series = it }

        WarmupState.report(progressListener, "Cargando favoritos...")
        try { MemoryCache.loadFavorites(context) } catch (_: Exception) {}

        // Categories do not count toward readiness: a user with no channels, no series and 10
        // movies gives true, and with no user the result is false whatever the lists hold.
        WarmupState.ready = ui != null && hasAny
        WarmupState.report(
            progressListener,
            if (WarmupState.ready) "Cache OK ✅ (Canais: ${ls?.size ?: 0} | Películas: ${vs?.size ?: 0} | Series: ${se?.size ?: 0})"
            else "Cache incompleto (Canais: ${ls?.size ?: 0} | Películas: ${vs?.size ?: 0} | Series: ${se?.size ?: 0})"
        )
        Log.d("SessionWarmup", "warmUpFromDisk ok=${WarmupState.ready} ui=${ui != null} live=${ls?.size ?: 0} vod=${vs?.size ?: 0} series=${se?.size ?: 0}")
        return WarmupState.ready
    } catch (e: Exception) {
        Log.w("SessionWarmup", "warmUpFromDisk falhou: ${e.message}")
        WarmupState.report(progressListener, "Falha ao ler cache. Baixando dados...")
        return false
    }
}
