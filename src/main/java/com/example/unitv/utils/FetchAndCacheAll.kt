/*
 * Downloads the user info and the live, movie and series lists for one server and account, writes
 * them to the disk cache and then to the in-memory cache, and reports each step to the progress
 * listener. The steps run one after another. A failed list request gives an empty list, but a
 * failure anywhere else ends the run, returns false and puts nothing into memory. Coroutine
 * cancellation is rethrown at every catch so it is never treated as a failed request.
 */
package com.example.unitv.utils

import android.content.Context
import android.util.Log
import com.example.unitv.models.Series
import com.example.unitv.models.SeriesCategory
import com.example.unitv.network.RetrofitClient
import kotlinx.coroutines.CancellationException

suspend fun fetchAndCacheAll(
    progressListener: WarmupProgressListener,
    serverUrl: String,
    username: String,
    password: String,
    context: Context
): Boolean {
    try {
        WarmupState.report(progressListener, "Aguarde Estamos Conectando ao servidor...")
        val api = RetrofitClient.getApiForUrl(serverUrl)

        // USER
        WarmupState.report(progressListener, "Aguarde Estamos Validando sua assinatura")
        // The user request has no fallback of its own, so an error here ends the run through the
        // outer catch; a missing body only leaves userInfo null and the run goes on.
        val auth = api.getUserInfoTyped(username, password)
        val userInfo = auth.body()?.userInfo

        WarmupState.report(progressListener, "Aguarde Estamos Atualizando as categorias (Canais)...")
        // CancellationException is rethrown before the general catch because it is itself an
        // Exception and would otherwise be swallowed into an empty list.
        val liveCats = try { api.getLiveCategories(username, password).body() ?: emptyList() } catch (e: CancellationException) { throw e } catch (_: Exception) { emptyList() }

        WarmupState.report(progressListener, "Aguarde Estamos Atualizando os canais...")
        val liveStreams =
            try { api.getLiveStreams(username, password).body() ?: emptyList() } catch (e: CancellationException) { throw e } catch (_: Exception) { emptyList() }

        WarmupState.report(progressListener, "Aguarde Estamos Atualizando as categorias (Filmes)...")
        val vodCats = try { api.getVodCategories(username, password).body() ?: emptyList() } catch (e: CancellationException) { throw e } catch (_: Exception) { emptyList() }

        WarmupState.report(progressListener, "Aguarde Estamos Atualizando os filmes...")
        val vodStreams =
            try { api.getVodStreams(username, password).body() ?: emptyList() } catch (e: CancellationException) { throw e } catch (_: Exception) { emptyList() }

        WarmupState.report(progressListener, "Espera, estamos actualizando las series...")
        val seriesList = try { api.getSeries(username, password).body() ?: emptyList() } catch (e: CancellationException) { throw e } catch (_: Exception) { emptyList() }

        WarmupState.report(progressListener, "Espera, estamos actualizando las categorías (Series)...")
        // Categories are derived only when the request fails. A missing body gives an empty list.
        val seriesCategories: List<SeriesCategory> =
            try { api.getSeriesCategories(username, password).body() ?: emptyList() } catch (e: CancellationException) { throw e } catch (_: Exception) {
                // Request failed: derive the categories from the downloaded series
                val seriesByCat = LinkedHashMap<String, MutableList<Series>>()
                // LinkedHashMap keeps categories in the order each id first appears: series with
                // ids 5, 2, 5 give category 5 and then category 2, and category 5 holds two
                // series.
                for (s in seriesList) seriesByCat.getOrPut(s.categoryId) { mutableListOf() }.add(s)

                seriesByCat.map { (catId, list) ->
                    val name = list.firstOrNull()?.categoryName ?: "Categoria $catId"
                    SeriesCategory(catId, name, -1)
                }
            }

        WarmupState.report(progressListener, "Por favor, espere. Estamos guardando los datos....")

        // Disk is written before memory, so an exception while saving skips every memory update
        // and the function returns false.
        if (userInfo != null) DiskCache.saveUser(context, userInfo)
        // warmUpFromDisk later compares a stored owner of server and user against the current
        // login to decide whether the disk cache may be used.
        DiskCache.saveOwner(context, serverUrl, username)

        DiskCache.saveLiveCategories(context, liveCats)
        DiskCache.saveLiveStreams(context, liveStreams)
        DiskCache.saveVodCategories(context, vodCats)
        DiskCache.saveVodStreams(context, vodStreams)
        DiskCache.saveSeries(context, seriesList)
        DiskCache.saveSeriesCategories(context, seriesCategories)

        WarmupState.report(progressListener, "Espera, estamos aplicando datos en memoria...")
        // Unlike the disk step, a null user is assigned here and clears any earlier in-memory
        // user.
        MemoryCache.userInfo = userInfo
        MemoryCache.liveCategories = liveCats
        MemoryCache.liveStreams = liveStreams
        MemoryCache.vodCategories = vodCats
        MemoryCache.vodStreams = vodStreams
        MemoryCache.seriesCategories = seriesCategories
        MemoryCache.series = seriesList

        WarmupState.report(progressListener, "Por favor, espere. Estamos cargando sus favoritos....")
        // Errors while loading favorites are ignored so they cannot turn a finished download into
        // false.
        try { MemoryCache.loadFavorites(context) } catch (_: Exception) {}

        // ready is set even when every list came back empty, because failed list requests are not
        // treated as errors.
        WarmupState.ready = true
        WarmupState.report(progressListener, "Actualización completa ✅ (Canales: ${liveStreams.size} | Filmes: ${vodStreams.size} | Series: ${seriesList.size})")
        Log.d("SessionWarmup", "fetchAndCacheAll ok ui=${userInfo != null} live=${liveStreams.size} vod=${vodStreams.size} series=${seriesList.size}")
        return true
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w("SessionWarmup", "fetchAndCacheAll falhou: ${e.message}")
        WarmupState.report(progressListener, "Falha ao baixar dados. Entrando mesmo assim...")
        return false
    }
}
