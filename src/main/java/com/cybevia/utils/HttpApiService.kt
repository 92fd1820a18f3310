package com.cybevia.utils

import com.cybevia.BuildConfig

/**
 * Backend address. Read on every access, so a run or a test can point the app at another backend
 * by setting the system property "cybevia.baseUrl" before the next request.
 */
object HttpApiService {
    val BASE_URL: String
        get() = System.getProperty("cybevia.baseUrl") ?: BuildConfig.URL
}
