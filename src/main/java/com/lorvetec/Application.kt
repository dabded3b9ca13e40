/*
 * Sets up process-wide state when the app process starts: a Dagger network component built with
 * the server URL resource, a default crash handler, analytics, a process lifecycle observer, and
 * the preference library's context and Gson serializer. Other code reaches these through the
 * companion's static fields, so they can be used only after onCreate has run.
 */
package com.lorvetec

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.marcinmoskala.kotlinpreferences.PreferenceHolder
import com.lorvetec.Injection.Components.DaggerNetComponent
import com.lorvetec.Injection.Components.NetComponent
import com.lorvetec.Injection.Modules.AppModule
import com.lorvetec.Injection.Modules.NetModule
import com.lorvetec.Utils.AppLifecycleListener
import com.lorvetec.Utils.GsonSerializer
import com.lorvetec.Utils.MyCrashHandler
import com.lorvetec.Utils.WindowInsetsHelper

class Application: MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        WindowInsetsHelper.register(this)

        netComponent = DaggerNetComponent.builder()
                .appModule(AppModule(this))
                .netModule(NetModule(getString(R.string.SERVER_URL))).build()

        Thread.setDefaultUncaughtExceptionHandler(MyCrashHandler(this))

        mContext = this
        sAnalytics = FirebaseAnalytics.getInstance(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleListener())
        PreferenceHolder.context = applicationContext
        // getSerializer in the preference bindings throws when no serializer is set, so
        // non-primitive preference values work only after this line.
        PreferenceHolder.serializer = GsonSerializer(Gson())
    }

    override fun onTerminate() {
        super.onTerminate()

    }

    companion object {
        @JvmStatic lateinit var mContext: Context
        @JvmStatic lateinit var sAnalytics: FirebaseAnalytics
        @JvmStatic var isNavigationOn = false
        @JvmStatic lateinit var netComponent: NetComponent
    }
}
