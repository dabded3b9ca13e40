// Stand-in for the map SDK (com.here.sdk.prefetcher): there is no map data to fetch, so a prefetch reports
// full progress and completion on the main looper.
package com.here.sdk.prefetcher

import android.os.Handler
import android.os.Looper
import com.here.sdk.core.GeoCorridor
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.maploader.MapLoaderError

interface PrefetchStatusListener {
    fun onProgress(percentage: Int)
    fun onComplete(error: MapLoaderError?)
}

class RoutePrefetcher(private val engine: SDKNativeEngine) {
    fun prefetchGeoCorridor(corridor: GeoCorridor, listener: PrefetchStatusListener) {
        // Nothing is downloaded here, unlike the SDK, which fetches corridor map data.
        Handler(Looper.getMainLooper()).post {
            listener.onProgress(100)
            listener.onComplete(null)
        }
    }
}
