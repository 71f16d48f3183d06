package com.symevik.keepmemo

import android.app.Application
import ads.mediation.AdManager

/**
 * The Application. Callers reach it as App.instance (the app Context) and its ads as
 * App.instance.adManager.
 */
class App : Application() {

    val adManager: AdManager
        get() = AdManager.getInstance()

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        @JvmStatic
        lateinit var instance: App
            private set
    }
}
