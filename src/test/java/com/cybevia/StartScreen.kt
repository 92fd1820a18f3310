package com.cybevia

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cybevia.ui.MainActivity
import java.io.File
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (not a test; surefire runs it only when named with -Dtest): starts the
 * backend stand-in, opens the launcher or the activity named by -Dstart.activity with the extras of
 * -Dstart.extras (k=v,k=v), prints the visible texts of the screen and writes it as a PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen : AppTest() {
    @Test
    fun start() {
        if (System.getProperty("start.login") == "true") login()
        val name = System.getProperty("start.activity").orEmpty()
        val intent = Intent(app, if (name.isEmpty()) MainActivity::class.java else Class.forName(name))
        System.getProperty("start.extras").orEmpty().split(',').filter { '=' in it }.forEach {
            intent.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className)
            .asSubclass(android.app.Activity::class.java), intent).setup().get()
        val end = System.currentTimeMillis() + 3000
        await(5000) {
            // Services the screen starts are created as Android would, then replies are let in.
            shadowOf(app).nextStartedService?.let { started ->
                Robolectric.buildService(Class.forName(started.component!!.className)
                    .asSubclass(android.app.Service::class.java), started).create().startCommand(0, 1)
            }
            System.currentTimeMillis() > end
        }
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        println("== ${activity.javaClass.name}")
        texts(root)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File(System.getProperty("start.out") ?: "screen.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen written to $out")
    }

    private fun texts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }
}
