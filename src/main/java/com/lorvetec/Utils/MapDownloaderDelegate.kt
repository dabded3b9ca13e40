package com.lorvetec.Utils

import com.here.android.mpa.odml.MapLoader

/**
 * Receives MapDownloader results. It is held weakly, so the implementer must keep its own
 * reference.
 */
interface MapDownloaderDelegate {
    fun mapDownloadOnInstallationSize(allocatedSpace: Long, availableSpace: Long)
    fun mapDownloadDidInstall(result: MapLoader.ResultCode?)
    fun mapDownloadDidUpdate(result: MapLoader.ResultCode?)
    fun mapDownloadDidUninstall(result: MapLoader.ResultCode?)
    fun mapDownloadGotPackages(size: Long)
    fun mapDownloadOnProgress(progress: Int)
    /**
     * Unlike the other callbacks, this one never receives null; MapDownloader substitutes
     * defaults.
     */
    fun mapDownloadDidFindUpdate(isAvailable: Boolean, currentVersion: String, newestVersion: String, result: MapLoader.ResultCode)
}
