package com.cybevia.network

import com.cybevia.utils.CacheUtil
import com.cybevia.utils.HttpApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The backend service, built against the current HttpApiService.BASE_URL (rebuilt when that
 * address changes).
 */
val apiService: ApiService
    get() = NetworkApi.service()

/**
 * Builds the Retrofit service. Every request carries the login token in its Authorization
 * header.
 */
object NetworkApi {

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                chain.proceed(
                    chain.request().newBuilder()
                        .header("Authorization", CacheUtil.getToken())
                        .build()
                )
            }
            .build()
    }

    @Volatile
    private var current: Pair<String, ApiService>? = null

    fun service(): ApiService {
        val baseUrl = HttpApiService.BASE_URL.trimEnd('/') + "/"
        current?.let { if (it.first == baseUrl) return it.second }
        val service = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
        current = baseUrl to service
        return service
    }
}
