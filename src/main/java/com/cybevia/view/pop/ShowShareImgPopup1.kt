package com.cybevia.view.pop

import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cybevia.R
import com.lxj.xpopup.core.CenterPopupView
import java.io.File
import java.io.FileOutputStream

/**
 * Shows the invite image at [picUrl]; "save" stores it in the gallery, "share" stores it and then
 * shares it. The outcome goes to a [DownloadSaveCallback] (type 0 save, 1 share), which tells the
 * user and closes the popup.
 */
class ShowShareImgPopup1(activity: Activity, private val picUrl: String) :
    CenterPopupView(activity) {

    private var saving = false

    override fun getImplLayoutId(): Int = R.layout.pop_share_img

    override fun onCreate() {
        super.onCreate()
        Glide.with(context).load(picUrl).into(findViewById<ImageView>(R.id.pop_image))
        findViewById<View>(R.id.pop_save).setOnClickListener { save(DownloadSaveCallback(0, this)) }
        findViewById<View>(R.id.pop_share).setOnClickListener { save(DownloadSaveCallback(1, this)) }
        findViewById<View>(R.id.pop_cancel).setOnClickListener { dismiss() }
    }

    /**
     * Downloads the image off the main thread, writes it as a JPEG file under the app's pictures
     * folder, publishes it to the gallery, and reports on the main thread the path of the gallery
     * copy (or of the file when the gallery names none), or the failure.
     */
    private fun save(callback: DownloadSaveCallback) {
        if (saving) return
        saving = true
        val appContext = context.applicationContext
        val main = Handler(Looper.getMainLooper())
        Thread {
            val path = try {
                val bitmap = Glide.with(appContext).asBitmap().load(picUrl).submit().get()
                val dir = appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    ?: File(appContext.filesDir, Environment.DIRECTORY_PICTURES)
                dir.mkdirs()
                val file = File(dir, "share_${System.currentTimeMillis()}.jpg")
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                publish(file)?.takeIf { File(it).exists() } ?: file.absolutePath
            } catch (e: Exception) {
                null
            }
            main.post {
                saving = false
                if (path != null) callback.saveSuccess(path) else callback.saveFail(picUrl)
            }
        }.start()
    }

    /**
     * Copies the file into the shared pictures collection so the gallery lists it; returns the
     * path the collection keeps the copy under, when it tells one.
     */
    private fun publish(file: File): String? {
        val appContext = context.applicationContext
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            MediaScannerConnection.scanFile(appContext, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
            return null
        }
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val resolver = appContext.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        resolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
        return resolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
    }
}
