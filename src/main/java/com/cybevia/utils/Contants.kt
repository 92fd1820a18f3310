package com.cybevia.utils

/**
 * Shared constants. desKey is the 3DES key of encrypted list data; the system property
 * "cybevia.desKey" overrides the default and is read on every access.
 */
object Contants {
    private const val DEFAULT_DES_KEY = "cybevia-standin-3des-key"

    val desKey: String
        get() = System.getProperty("cybevia.desKey") ?: DEFAULT_DES_KEY
}
