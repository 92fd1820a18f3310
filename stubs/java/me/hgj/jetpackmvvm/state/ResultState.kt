// Stand-in for the JetpackMvvm library (me.hgj.jetpackmvvm): only the members this app calls.
package me.hgj.jetpackmvvm.state

import me.hgj.jetpackmvvm.network.AppException

/** Outcome of one request as posted to its LiveData. */
sealed class ResultState<out T> {

    class Loading(val loadingMessage: String) : ResultState<Nothing>()

    class Success<out T>(val data: T) : ResultState<T>()

    class Error(val error: AppException) : ResultState<Nothing>()
}
