package com.cybevia.utils

import me.hgj.jetpackmvvm.base.appContext
import java.io.File

object FileUtils {

    /**
     * The player's local cache folder, "music" under the app cache dir; created when missing.
     */
    @JvmStatic
    fun getMusicCacheDir(): String {
        val dir = File(appContext.cacheDir, "music")
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    /**
     * The extension of the URL's or path's last segment without the dot, ignoring any query or
     * fragment; "" when there is none. For example "https://a/b/c.mp3?x=1" gives "mp3".
     */
    @JvmStatic
    fun getFileExtension(url: String?): String {
        val name = url?.substringBefore('#')?.substringBefore('?')?.substringAfterLast('/') ?: return ""
        return if (name.contains('.')) name.substringAfterLast('.') else ""
    }
}
