/*
 * Exposes the Application given to the constructor to the graph and builds singleton location
 * providers from it.
 */
package com.lorvetec.Injection.Modules

import android.app.Application
import com.lorvetec.Utils.LocationProvider
import com.lorvetec.Utils.LocationProvider2
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * A module to wrap the Application object to expose/provide Context
 */
@Module
class AppModule internal constructor(internal var mApplication: Application) {

    @Provides
    @Singleton
    internal fun providesApplication(): Application {
        return mApplication
    }

    @Provides
    @Singleton
    internal fun providesLocationProvider(application: Application): LocationProvider {
        // Built once per component, so every consumer shares this instance; the second constructor
        // argument is passed as null.
        return LocationProvider(application, null)
    }

    @Provides
    @Singleton
    internal fun providesLocationProvider2(application: Application): LocationProvider2 {
        return LocationProvider2(null)
    }
}
