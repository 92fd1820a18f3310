package com.cybevia.net

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cybevia.AppTest
import com.cybevia.utils.CacheUtil
import kotlinx.coroutines.job
import me.hgj.jetpackmvvm.state.ResultState

/** Steps of the view-model tests: run calls as the app does and read what they posted. */
abstract class NetSteps : AppTest() {
    /** Runs [calls] and waits until every request they started has posted (or failed). */
    fun <V : ViewModel> V.go(calls: V.() -> Unit): V {
        calls()
        await { viewModelScope.coroutineContext.job.children.none() }
        return this
    }

    fun <T> ok(state: LiveData<ResultState<T>>): T = when (val s = state.value) {
        is ResultState.Success -> s.data
        is ResultState.Error -> throw AssertionError("error ${s.error.errCode}: ${s.error.errorMsg}")
        else -> throw AssertionError("nothing posted")
    }

    fun err(state: LiveData<out ResultState<*>>): String = (state.value as ResultState.Error).error.errorMsg

    fun token(t: String) = CacheUtil.setToken(t)
}
