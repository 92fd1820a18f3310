package com.cybevia.bean

import me.hgj.jetpackmvvm.network.BaseResponse

/**
 * Envelope of every backend answer: code 200 means success, msg the server text and data the
 * payload.
 */
class ApiResponse<T>(
    var code: Int = 0,
    var msg: String? = "",
    var data: T? = null,
) : BaseResponse<T>() {

    override fun isSucces(): Boolean = code == 200

    @Suppress("UNCHECKED_CAST")
    override fun getResponseData(): T = data as T

    override fun getResponseCode(): Int = code

    override fun getResponseMsg(): String = msg ?: ""
}
