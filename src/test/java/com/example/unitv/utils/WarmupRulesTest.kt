/*
 * Checks the download and disk rules without the activity, using a new panel for each fetch and
 * the shared app context. fetch gives up after 5 s and then returns null, so a request that never
 * gets an answer stands in for a cancelled download.
 */
package com.example.unitv.utils

import com.example.unitv.models.LiveStream
import com.example.unitv.models.SeriesCategory
import com.example.unitv.models.UserInfo
import com.example.unitv.panel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WarmupRulesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Closes the connection before any answer, so the call fails with an IO error instead of an
     * HTTP status.
     */
    private val fail = MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)

    private fun fetch(vararg changes: Pair<String?, MockResponse>) =
        runBlocking { withTimeoutOrNull(5000) { fetchAndCacheAll({}, panel(*changes).url("/").toString(), "u1", "p1", app) } }

    private fun warmUp(username: String) = runBlocking {
        WarmupState.ready = false
        warmUpFromDisk({}, "srv", username, app)
    }

    @Test
    fun seriesCategoriesAreDerivedOnlyWhenTheirRequestFails() {
        fetch()
        assertEquals(listOf("Drama", "Kids"), MemoryCache.seriesCategories.map { it.categoryName })
        fetch("get_series_categories" to fail)
        // With its request failing, the expected categories are the ones the series in panel.json
        // must yield: parentId -1, and a placeholder name for id 21.
        assertEquals(listOf(SeriesCategory("21", "Categoria 21", -1), SeriesCategory("20", "Drama", -1)), MemoryCache.seriesCategories)
    }

    @Test
    fun failingUserCallReturnsFalseAndWritesNothing() {
        assertEquals(false, fetch(null to fail))
        assertNull(DiskCache.loadLiveStreams(app))
    }

    @Test
    fun cancelledFetchKeepsTheCache() {
        fetch()
        // NO_RESPONSE never answers, so the timeout cancels the fetch, and the two streams saved
        // by the first fetch must still be on disk.
        fetch("get_live_streams" to MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
        assertEquals(2, DiskCache.loadLiveStreams(app)?.size)
    }

    @Test
    fun warmUpNeedsItsOwnersUserAndContentButAppliesWhatItRead() {
        val streams = listOf(LiveStream(1, "A", "1"))
        DiskCache.saveOwner(app, "srv", "u1")
        DiskCache.saveLiveStreams(app, streams)
        // With streams but no saved user the warm-up fails, yet the streams it read are already in
        // memory.
        assertFalse(warmUp("u1"))
        assertEquals(streams, MemoryCache.liveStreams)
        DiskCache.saveUser(app, UserInfo("u1"))
        assertFalse(warmUp("u2"))
        assertTrue(warmUp("u1"))
        DiskCache.saveLiveStreams(app, emptyList())
        // A saved empty stream list counts as no content, so the same owner and user fail again.
        assertFalse(warmUp("u1"))
    }
}
