/*
 * Builds a single Retrofit ApiService when the object is first used. It parses JSON with Gson and
 * sends every call through one OkHttp client, which waits up to 15 seconds to connect and 30
 * seconds for each read.
 */
package com.belrolin.network

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ApiClient {
    /** The API's base URL: the JVM system property belrolin.api.url, else the lender's server. */
    val BASE_URL: String = System.getProperty("belrolin.api.url") ?: "https://demolend.example/newadmin/api/"

    val sharedOkHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * Retrofit rejects a base URL that does not end in '/', so the system property has to keep
     * that trailing slash too.
     */
    val apiService: ApiService = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(sharedOkHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java)
}
