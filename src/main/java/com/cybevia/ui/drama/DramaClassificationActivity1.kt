package com.cybevia.ui.drama

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Classification screen, plainest form: shows the "classId" and "listenPermission" extras it was
 * opened with.
 */
class DramaClassificationActivity1 : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "分类 ${intent.getStringExtra("classId") ?: ""} ${intent.getStringExtra("listenPermission") ?: ""}"
        })
    }
}
