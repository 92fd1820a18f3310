// Stand-in for the JetpackMvvm library (me.hgj.jetpackmvvm): only the members this app calls.
package me.hgj.jetpackmvvm.network

import com.google.gson.JsonParseException
import java.io.IOException
import java.net.SocketTimeoutException
import org.json.JSONException
import retrofit2.HttpException

/**
 * A failed request: the server's code and message, or a readable message for a thrown
 * exception. errorMsg is also the exception message.
 */
class AppException(
    val errCode: Int,
    error: String?,
    cause: Throwable? = null
) : Exception(error ?: UNKNOWN, cause) {

    val errorMsg: String = error ?: UNKNOWN

    companion object {
        private const val UNKNOWN = "请求失败，请稍后再试"

        /** Wraps anything thrown while requesting; an AppException is returned as it is. */
        fun of(e: Throwable): AppException = when (e) {
            is AppException -> e
            is HttpException -> AppException(e.code(), "网络错误(${e.code()})", e)
            is JsonParseException, is JSONException -> AppException(1001, "数据解析错误", e)
            is SocketTimeoutException -> AppException(1002, "网络连接超时", e)
            is IOException -> AppException(1003, "网络连接失败，请检查网络", e)
            else -> AppException(1000, UNKNOWN, e)
        }
    }
}
