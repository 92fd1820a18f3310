/*
 * The application: publishes itself and the app-wide EventViewModel, installs quality tracking,
 * and reports every activity's lifecycle to the usage, update and playback-report owners.
 */
package com.cybevia

import android.app.Activity
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.Utils

import com.cybevia.owner.PlaybackReportController
import com.cybevia.owner.QualityTracker
import com.cybevia.owner.UpdateController
import com.cybevia.owner.UsageTracker
import com.cybevia.viewmodel.state.EventViewModel

import me.hgj.jetpackmvvm.base.BaseApp

/**
 * The app-wide events, the same instance as MyApplication.eventViewModel.
 */
val eventViewModel: EventViewModel
    get() = MyApplication.eventViewModel

class MyApplication : BaseApp() {

    companion object {
        lateinit var instance: MyApplication
        lateinit var eventViewModel: EventViewModel
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The library's own start-up provider is not merged into this manifest.
        Utils.init(this)
        eventViewModel = ViewModelProvider(this).get(EventViewModel::class.java)
        QualityTracker.install(this)
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            // Started comes after onCreate, so the screen's binding exists when the report entry
            // is attached.
            override fun onActivityStarted(activity: Activity) {
                UsageTracker.started(activity)
                PlaybackReportController.attach(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                UpdateController.resumed(activity)
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {
                UsageTracker.stopped(activity)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                UpdateController.destroyed(activity)
            }
        })
    }
}
