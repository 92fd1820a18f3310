package com.cybevia.utils

import android.widget.Toast

import me.hgj.jetpackmvvm.base.appContext

object ToastUtils {

    /**
     * Shows text in a short toast.
     */
    fun makeText(text: String) {
        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show()
    }
}
