package com.cybevia.utils

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESedeKeySpec

/**
 * 3DES (DESede/ECB/PKCS5Padding) over Base64 text. The key is the UTF-8 bytes of a string of at
 * least 24 bytes; only the first 24 are used.
 */
object Des3Utils {
    private const val TRANSFORMATION = "DESede/ECB/PKCS5Padding"

    private fun cipher(mode: Int, key: String): Cipher {
        val secret = SecretKeyFactory.getInstance("DESede")
            .generateSecret(DESedeKeySpec(key.toByteArray(Charsets.UTF_8)))
        return Cipher.getInstance(TRANSFORMATION).apply { init(mode, secret) }
    }

    /** Base64 text (line breaks allowed) to the plain UTF-8 string. */
    @JvmStatic
    fun decrypt(data: String, key: String): String {
        val bytes = Base64.getMimeDecoder().decode(data)
        return String(cipher(Cipher.DECRYPT_MODE, key).doFinal(bytes), Charsets.UTF_8)
    }
}
