// Stand-in for the JetpackMvvm library (me.hgj.jetpackmvvm): only the members this app calls.
package me.hgj.jetpackmvvm.base

import android.app.Application

/** The running application, set by BaseApp.onCreate before any screen starts. */
lateinit var appContext: Application
