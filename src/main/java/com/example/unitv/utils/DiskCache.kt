/*
 * Keeps the last user and lists as one JSON file each under filesDir, named after the key, and
 * records in SharedPreferences which server and user they belong to. Loads never throw: a missing
 * or unreadable file gives null, which callers can tell apart from a saved empty list.
 */
package com.example.unitv.utils

import android.content.Context
import com.example.unitv.models.*
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

/** The user and the lists as JSON files in the app's private storage, and the cache's owner. */
object DiskCache {
    private val gson = Gson()

    /**
     * Each save replaces the whole file, and a write error reaches the caller, unlike a read error
     * in load.
     */
    private fun save(context: Context, name: String, value: Any) =
        File(context.filesDir, "$name.json").writeText(gson.toJson(value))

    /** Null when nothing was saved or the file can't be read. */
    private inline fun <reified T> load(context: Context, name: String): T? =
        try { gson.fromJson<T>(File(context.filesDir, "$name.json").readText(), object : TypeToken<T>() {}.type) } catch (_: Exception) { null }

    /**
     * Stores the trimmed server and username joined by a bar, so " srv " with "u1" is saved as
     * "srv|u1"; commit writes before it returns.
     */
    fun saveOwner(context: Context, serverUrl: String, username: String) {
        context.getSharedPreferences("AppCacheSmall", Context.MODE_PRIVATE).edit()
            .putString("cache_owner_v1", "${serverUrl.trim()}|${username.trim()}").commit()
    }

    /**
     * Each pair uses its own file, so the user and the six lists are saved and read independently,
     * and nothing here ties them to the owner key.
     */
    fun saveUser(context: Context, user: UserInfo) = save(context, "user", user)
    fun loadUser(context: Context): UserInfo? = load(context, "user")
    fun saveLiveCategories(context: Context, list: List<LiveCategory>) = save(context, "live_categories", list)
    fun loadLiveCategories(context: Context): List<LiveCategory>? = load(context, "live_categories")
    fun saveLiveStreams(context: Context, list: List<LiveStream>) = save(context, "live_streams", list)
    fun loadLiveStreams(context: Context): List<LiveStream>? = load(context, "live_streams")
    fun saveVodCategories(context: Context, list: List<VodCategory>) = save(context, "vod_categories", list)
    fun loadVodCategories(context: Context): List<VodCategory>? = load(context, "vod_categories")
    fun saveVodStreams(context: Context, list: List<VodStream>) = save(context, "vod_streams", list)
    fun loadVodStreams(context: Context): List<VodStream>? = load(context, "vod_streams")
    fun saveSeries(context: Context, list: List<Series>) = save(context, "series", list)
    fun loadSeries(context: Context): List<Series>? = load(context, "series")
    fun saveSeriesCategories(context: Context, list: List<SeriesCategory>) = save(context, "series_categories", list)
    fun loadSeriesCategories(context: Context): List<SeriesCategory>? = load(context, "series_categories")
}
