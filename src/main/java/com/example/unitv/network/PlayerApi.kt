/*
 * Declares the panel's calls for Retrofit: each is a GET of player_api.php with the username and
 * password as query parameters, and a fixed action picks the list. The user call sends no action,
 * which is why the test panel answers the null action with a user_info object. Each call returns
 * the raw Response, so a failing HTTP status does not throw, and callers must check success and a
 * possibly null body themselves.
 */
package com.example.unitv.network

import com.example.unitv.models.*
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface PlayerApi {
    @GET("player_api.php")
    suspend fun getUserInfoTyped(@Query("username") username: String, @Query("password") password: String): Response<UserInfoResponse>
    @GET("player_api.php?action=get_live_categories")
    suspend fun getLiveCategories(@Query("username") username: String, @Query("password") password: String): Response<List<LiveCategory>>
    @GET("player_api.php?action=get_live_streams")
    suspend fun getLiveStreams(@Query("username") username: String, @Query("password") password: String): Response<List<LiveStream>>
    @GET("player_api.php?action=get_vod_categories")
    suspend fun getVodCategories(@Query("username") username: String, @Query("password") password: String): Response<List<VodCategory>>
    @GET("player_api.php?action=get_vod_streams")
    suspend fun getVodStreams(@Query("username") username: String, @Query("password") password: String): Response<List<VodStream>>
    @GET("player_api.php?action=get_series")
    suspend fun getSeries(@Query("username") username: String, @Query("password") password: String): Response<List<Series>>
    @GET("player_api.php?action=get_series_categories")
    suspend fun getSeriesCategories(@Query("username") username: String, @Query("password") password: String): Response<List<SeriesCategory>>
}
