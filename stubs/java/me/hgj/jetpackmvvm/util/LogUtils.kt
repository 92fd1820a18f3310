// Stand-in for the JetpackMvvm library (me.hgj.jetpackmvvm): only the members this app calls.
package me.hgj.jetpackmvvm.util

import android.util.Log

object LogUtils {

    private const val TAG = "JetpackMvvm"

    fun debugInfo(msg: String) = debugInfo(TAG, msg)

    fun debugInfo(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
