package com.cybevia.ui.other

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Web page screen, plainest form: shows the "title" and "url" extras it was opened with.
 */
class WebMainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "${intent.getStringExtra("title") ?: ""}\n${intent.getStringExtra("url") ?: ""}"
        })
    }
}
