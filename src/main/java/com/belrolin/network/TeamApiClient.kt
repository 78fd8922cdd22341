/*
 * Builds a second Retrofit instance that shares ApiClient's base URL and OkHttp client but parses
 * JSON with its own lenient Gson.
 */
package com.belrolin.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object TeamApiClient {
    private val BASE_URL = ApiClient.BASE_URL

    /**
     * Lenient mode lets Gson accept loosely formed JSON instead of throwing on it.
     */
    private val gson: Gson = GsonBuilder()
        .setLenient()
        .create()

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(ApiClient.sharedOkHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    val apiService: ApiService = retrofit.create(ApiService::class.java)
}
