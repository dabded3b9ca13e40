/*
 * Declares the callbacks a map download listener receives: checking phases, install results,
 * package size, progress, and update availability, given either as version strings with an error
 * or as a catalog update record.
 */
package com.lorvetec.Utils

import com.here.sdk.maploader.CatalogUpdateInfo
import com.here.sdk.maploader.MapLoaderError

interface MapDownloaderDelegate {
    fun mapDownloadCheckingMaps()
    fun mapDownloadCheckingUpdates()
    fun mapDownloadDidInstall(result: MapLoaderError?)
    fun mapDownloadGotPackages(size: Long)
    fun mapDownloadOnProgress(progress: Int)
    fun mapDownloadDidFindUpdate(isAvailable: Boolean, currentVersion: String, newestVersion: String, result: MapLoaderError?)
    fun mapDownloadDidFindUpdate(catalogUpdateInfo: CatalogUpdateInfo)
    fun mapDownloadNoUpdateFound(currentVersion: String)
}
