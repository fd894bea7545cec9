/*
 * Process-wide holders for the user and lists, which start empty, plus the favourite ids read from
 * the same SharedPreferences file where DiskCache keeps its owner key.
 */
package com.example.unitv.utils

import android.content.Context
import com.example.unitv.models.*

object MemoryCache {
    var userInfo: UserInfo? = null
    var liveCategories: List<LiveCategory> = emptyList()
    var liveStreams: List<LiveStream> = emptyList()
    var vodCategories: List<VodCategory> = emptyList()
    var vodStreams: List<VodStream> = emptyList()
    var seriesCategories: List<SeriesCategory> = emptyList()
    var series: List<Series> = emptyList()
    var favorites: Set<String> = emptySet()

    // A missing favourites set gives an empty one, and each call replaces the field.
    fun loadFavorites(context: Context) {
        favorites = context.getSharedPreferences("AppCacheSmall", Context.MODE_PRIVATE).getStringSet("favorites_v1", null).orEmpty().toSet()
    }
}
