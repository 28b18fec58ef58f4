package com.syrivel.stellar.application

import app.di.AppComponent2
import app.di.ApplicationModule
import app.di.DaggerAppComponent2

/**
 * Builds the root component when the process starts; every screen reaches it as
 * Application.component.
 */
class Application : android.app.Application() {

    companion object {
        @JvmStatic
        lateinit var component: AppComponent2
    }

    override fun onCreate() {
        super.onCreate()
        component = DaggerAppComponent2.builder()
            .applicationModule(ApplicationModule(this))
            .build()
        component.inject(this)
    }
}
