package com.cybevia.utils

import android.content.Context

object ScreenUtil {

    /**
     * Width of the display in pixels.
     */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
