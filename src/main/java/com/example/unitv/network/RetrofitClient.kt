/*
 * Builds a Retrofit PlayerApi for a server address, with Gson mapping snake_case JSON keys onto
 * camelCase fields.
 */
package com.example.unitv.network

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the panel API for a server URL such as "http://host:8080". */
object RetrofitClient {
    fun getApiForUrl(serverUrl: String): PlayerApi = Retrofit.Builder()
        .baseUrl(serverUrl.trim().trimEnd('/') + "/")
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
        .build()
        .create(PlayerApi::class.java)
}
