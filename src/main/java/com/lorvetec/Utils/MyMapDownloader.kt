/*
 * Manages the offline HERE map regions for a fixed list of state or country names. `initMapLoader`
 * creates a `MapDownloader` and then a `MapUpdater`, each asynchronously. It then repairs the
 * stored map if needed, refreshes the installed regions and calls `getRegions`. `getRegions`
 * rebuilds `downloadableRegions` and its size totals, then calls `checkForMapUpdates`. That
 * reports either one catalog update or the package size to the delegate. `download` and `update`
 * start SDK tasks, and both report one size-weighted percentage across all regions through the
 * shared `downloadProgress` and `downloadSizes` maps.
 */
package com.lorvetec.Utils

import android.os.Handler
import android.os.Looper
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.here.sdk.core.LanguageCode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.maploader.CatalogUpdateInfo
import com.here.sdk.maploader.CatalogUpdateProgressListener
import com.here.sdk.maploader.CatalogUpdateTask
import com.here.sdk.maploader.DownloadRegionsStatusListener
import com.here.sdk.maploader.InstalledRegion
import com.here.sdk.maploader.InstalledRegionStatus
import com.here.sdk.maploader.MapDownloader
import com.here.sdk.maploader.MapDownloaderTask
import com.here.sdk.maploader.MapLoaderError
import com.here.sdk.maploader.MapLoaderException
import com.here.sdk.maploader.MapUpdater
import com.here.sdk.maploader.MapVersionHandle
import com.here.sdk.maploader.PersistentMapStatus
import com.here.sdk.maploader.Region
import com.here.sdk.maploader.RegionId
import com.lorvetec.Models.LocalData
import java.lang.ref.WeakReference

/**
 * A single shared instance holds all state. It passes itself to `downloadRegions`, so its
 * `onProgress`, `onPause`, `onResume` and `onDownloadRegionsComplete` receive the download events.
 */
object MyMapDownloader : DownloadRegionsStatusListener {

    val mapsPackages = mutableListOf<Int>()
    var mapsInstalled = true
    /**
     * Rebuilt by `getInstalledRegionsList` with only the regions whose status is INSTALLED.
     * `isOfflineAvailable` checks it against `downloadableRegions`, and `getRegions` compares its
     * size with `states.size`.
     */
    var installedRegions = mutableListOf<InstalledRegion>()
    /**
     * Filled by `getRegions` through `addDownloadableRegion`, and cleared on every successful
     * fetch. `download` and `update` take their region ids and progress weights from it.
     */
    var downloadableRegions = mutableListOf<Region>()
    private var mapLoader: MapDownloader? = null
    private var mapUpdater: MapUpdater? = null
    /**
     * Held weakly, so this object does not keep the listener alive. Once the listener is
     * collected, every `?.get()?` call skips its callback.
     */
    var delegate: WeakReference<MapDownloaderDelegate>? = null
    /**
     * Sum of `sizeOnNetworkInBytes` over `downloadableRegions`, passed to
     * `mapDownloadGotPackages`.
     */
    var sizeInBytes: Long = 0
    /**
     * Set to 1 by `download` and to 3 by `update`.
     */
    var action = 0
    /**
     * Set true when `download` or `update` starts. Set false on complete, on pause, on `cancel`,
     * and when a check finds no catalog update.
     */
    var running = false
    /**
     * Sum of `sizeOnDiskInBytes` over `downloadableRegions`.
     */
    var localSizeNeeded: Long = 0
    /**
     * Becomes true only inside the `MapUpdater` callback, after both SDK objects exist.
     */
    var isInitialized = false

    /**
     * The first entry from the last successful catalog check. `update` needs it non-null, and
     * `getUpdateSize` reads 0 while it is null.
     */
    private var catalogUpdateInfo: CatalogUpdateInfo? = null
    
    // Names of the regions to download; matched against country and state names
    var states = mutableListOf<String>()
    /**
     * With 2, a check that keeps failing runs three times in all: the first call plus two retries,
     * 3 s apart.
     */
    private const val MAX_CATALOG_UPDATE_RETRIES = 2
    /**
     * Reset in `initMapLoader`, after any successful check, and after giving up.
     */
    private var catalogUpdateRetryCount = 0



    // Support multiple states for both download and update operations
    var downloadProgress = hashMapOf<RegionId, Long>()
    /**
     * Network size per region, used as that region's weight. `downloadProgress` holds the last
     * percentage reported for the region. Both maps are reseeded with the same keys at the start
     * of `download` and `update`.
     */
    var downloadSizes = hashMapOf<RegionId, Long>()

    /**
     * `cancel` cancels every task stored in these two lists.
     */
    private val mapDownloaderTasks = mutableListOf<MapDownloaderTask>()
    private val mapUpdaterTasks = mutableListOf<CatalogUpdateTask>()

    const val TAG = "MapDownloader"

    /**
     * Replaces any previous delegate, so only one listener gets callbacks at a time.
     */
    fun addListener(listener: MapDownloaderDelegate) {
        delegate = WeakReference(listener)
    }

    /**
     * Starts the whole chain. The SDK engine must already exist, because `getSharedInstance()!!`
     * throws otherwise. The delegate hears `mapDownloadCheckingMaps` once the downloader is ready.
     */
    fun initMapLoader() {
        catalogUpdateRetryCount = 0
        
        // Initialize with multiple states for both download and update operations
        states = mutableListOf(
            "Illinois",
            "Missouri",
            "Kansas", 
            "Oklahoma", 
            "Texas", 
            "New Mexico", 
            "Arizona", 
            "California", 
        )
        
        // Test mode override
        if (LocalData.testBratislava) {
            states = mutableListOf("Slovakia")
        }

        val sdkEngine: SDKNativeEngine = SDKNativeEngine.getSharedInstance()!!
        // The updater is created inside the downloader callback, so `mapLoader` is set before
        // anything below reads it.
        MapDownloader.fromEngineAsync(sdkEngine) { mapLoader ->
            this.mapLoader = mapLoader
            delegate?.get()?.mapDownloadCheckingMaps()
            val sdkEngine: SDKNativeEngine = SDKNativeEngine.getSharedInstance()!!
            MapUpdater.fromEngineAsync(sdkEngine) { mapUpdater ->
                this.mapUpdater = mapUpdater

                checkStatus()

                // Also refreshes `installedRegions` as a side effect, which `isOfflineAvailable`
                // depends on just after.
                val usage = calculateStorageUsage()
                Log.d(TAG, "initMapLoader: usage: " + usage)
                this.isInitialized = true
                // On the first call downloadableRegions is still empty, so the check waits for
                // getRegions() (mapDownloadGotPackages) rather than store true.
                if(downloadableRegions.isNotEmpty() && isOfflineAvailable()){
                    delegate?.get()?.mapDownloadCheckingUpdates()
                }
                // Continues the chain: region list, then catalog update check, then one delegate
                // callback.
                getRegions()
            }
        }
    }

    /**
     * True only if every downloadable region id is among the installed ones, and the result is
     * written to `LocalData.offlineReady`. Example: downloadable {A, B} with installed {A} gives
     * false. An empty `downloadableRegions` gives true.
     */
    fun isOfflineAvailable(): Boolean {
        val installedRegionIds = installedRegions.map { it.regionId }
        downloadableRegions.forEach {
            if (!installedRegionIds.contains(it.regionId)) {
                LocalData.offlineReady = false
                return false
            }
        }
        LocalData.offlineReady = true
        return true
    }


    /**
     * When the stored map status is not OK, a repair is requested. The status is the one read when
     * the MapDownloader was made, so it is not checked again after the repair.
     */
    fun checkStatus() {
        // `initialPersistentMapStatus` is read, so a null `mapLoader` gives a null status. That
        // counts as not OK, but the repair call through `?.` then does nothing.
        val status = mapLoader?.initialPersistentMapStatus
        Log.d(TAG, "checkStatus: " + status)
        if (status != PersistentMapStatus.OK) {
            Log.d(TAG, "persistent map status not OK")
            // A null error in the callback means the repair worked; either way the result is only
            // logged.
            mapLoader?.repairPersistentMap { it ->
                if (it == null) {
                    Log.d(TAG, "persistent map status repaired")
                } else {
                    Log.d(TAG, "persistent map status not repaired")
                }
            }
        }
    }

    fun getRegions() {
        mapLoader?.getDownloadableRegions(LanguageCode.EN_US) { err, it ->
            if (err != null) {
                // If the installed regions count equal to the states count,
                // then we can probably assume that the error is due to being offline.
                if(installedRegions.size == states.size) {
                    // Reports "no update" with the current version, or "-" if none, together with
                    // `MapLoaderError.OFFLINE`.
                    delegate?.get()?.mapDownloadDidFindUpdate(false,mapUpdater?.currentMapVersion?.stringRepresentation(".") ?: "-", "-", MapLoaderError.OFFLINE)
                } else {
                    delegate?.get()?.mapDownloadDidInstall(err)
                    Log.d(TAG, "getRegions: error: " + err.toString())
                }

                return@getDownloadableRegions
            }

            // Totals are reset before the null check, so a null region list leaves an empty list,
            // zero sizes and no update check.
            downloadableRegions.clear()
            sizeInBytes = 0
            localSizeNeeded = 0
            if (it == null) {
                Log.d(TAG, "getRegions: regions null")
                return@getDownloadableRegions
            }

            // Only top-level regions with id 8 or 20 are searched. Their child regions are scanned
            // as countries.
            it.forEach { region ->
                if (region.regionId.id == 8L || region.regionId.id == 20L) {
                    Log.d(TAG, "getRegions: region: " + region)
                    region.childRegions.let {
                        if (it == null || it.isEmpty()) {
                            Log.d(TAG, "getRegions: childRegions null or empty")
                            return@forEach
                        }
                        it.forEach { country ->
                            // A listed country without sub-regions is downloaded as a whole,
                            // otherwise only its listed states are
                            if (country.name == "United States" || states.contains(country.name)) {
                                country.childRegions.let {
                                    if (it!= null && !it.isEmpty()) {
                                        it.forEach { state ->
                                            if (states.contains(state.name)) {
                                                addDownloadableRegion(state)
                                            }
                                        }
                                    }
                                }
                                // A country named in `states` with no child regions is added
                                // whole. "United States" is always entered so that its matching
                                // states can be added, and the country itself is added only if it
                                // has no child regions.
                                if (country.childRegions == null || country.childRegions!!.isEmpty()) {
                                    addDownloadableRegion(country)
                                    // Skips to the next country only, not out of the region loop.
                                    return@forEach
                                }

                            }
                        }
                    }
                }
            }

            // Runs after the list and totals are complete, so `mapDownloadGotPackages` later gets
            // the final `sizeInBytes`.
            checkForMapUpdates()

        }
    }

    /**
     * `getCurrentMapVersion` can throw `MapLoaderException`, which is caught and logged here
     * instead of passed on.
     */
    private fun logCurrentMapVersion() {
        if (mapUpdater == null) {
            Log.d(TAG,"MapUpdater instance not ready. Try again.")
            return
        }
        try {
            val mapVersionHandle: MapVersionHandle = mapUpdater!!.getCurrentMapVersion()
            android.util.Log.d("Installed map version: ", mapVersionHandle.stringRepresentation(","))
        } catch (ex: MapLoaderException) {
            android.util.Log.e("MapLoaderError", "Fetching current map version failed: " + ex.error)
        }
    }

    /**
     * The MB figures are only for logging and use integer division. For example, 1,572,864 bytes
     * logs as 1. The running totals add the full byte counts.
     */
    private fun addDownloadableRegion(state: Region) {
        downloadableRegions.add(state)
        val sizeOnDiskinMb = state.sizeOnDiskInBytes / 1024 / 1024
        val sizeOnNetworkinMb = state.sizeOnNetworkInBytes / 1024 / 1024
        Log.d(
            TAG,
            "addDownloadableRegion: state: " + state.name + " sizeOnDiskinMB: " + sizeOnDiskinMb + " sizeOnNetworkinMB: " + sizeOnNetworkinMb
        )
        sizeInBytes += state.sizeOnNetworkInBytes
        localSizeNeeded += state.sizeOnDiskInBytes
    }

    /**
     * Each successful check ends with exactly one delegate call: `mapDownloadDidFindUpdate` if the
     * list has an entry, or `mapDownloadGotPackages` if it does not.
     */
    private fun checkForMapUpdates() {
        mapUpdater?.retrieveCatalogsUpdateInfo { err, catalogUpdateInfoList ->

            if (err != null) {
                Log.d(
                    TAG,
                    "checkForMapUpdates: error: " + err.toString() + " (retry " + catalogUpdateRetryCount + "/" + MAX_CATALOG_UPDATE_RETRIES + ")"
                )
                
                // Retry logic: retry up to MAX_CATALOG_UPDATE_RETRIES times with a 3-second delay
                if (catalogUpdateRetryCount < MAX_CATALOG_UPDATE_RETRIES) {
                    catalogUpdateRetryCount++
                    Handler(Looper.getMainLooper()).postDelayed({
                        checkForMapUpdates()
                    }, 3000)
                    return@retrieveCatalogsUpdateInfo
                } else {
                    // Max retries reached, inform user that no updates were found
                    catalogUpdateRetryCount = 0
                    // After the last retry fails, the delegate gets the installed version string,
                    // or "-", as "no update found".
                    delegate?.get()?.mapDownloadNoUpdateFound(mapUpdater?.currentMapVersion?.stringRepresentation(".") ?: "-")
                    return@retrieveCatalogsUpdateInfo
                }
            }

            // Reset retry counter on success
            catalogUpdateRetryCount = 0

            if (catalogUpdateInfoList == null || catalogUpdateInfoList.isEmpty()) {
                Log.d(TAG, "checkForMapUpdates: no updates")
            }
            logCurrentMapVersion();
            // Only the first catalog update is considered
            val it = catalogUpdateInfoList!!.iterator()
            // The first entry is stored for `update` and `getUpdateSize`, and the `return` skips
            // the packages callback.
            if (it.hasNext()) {
                val catalogUpdateInfo = it.next()
                Log.d("CatalogUpdateCheck", "Catalog name:" + catalogUpdateInfo.installedCatalog.catalogIdentifier.hrn)
                Log.d("CatalogUpdateCheck", "Installed map version:" + catalogUpdateInfo.installedCatalog.catalogIdentifier.version)
                Log.d("CatalogUpdateCheck", "Latest available map version:" + catalogUpdateInfo.latestVersion)
                Log.d("CatalogUpdateCheck", "UpdateInfo: " + catalogUpdateInfo)
                catalogUpdateInfo?.let {
                    this@MyMapDownloader.catalogUpdateInfo = it
                    delegate?.get()?.mapDownloadDidFindUpdate(it)
                    return@retrieveCatalogsUpdateInfo
                }
            } else {
                
                running = false
                delegate?.get()?.mapDownloadGotPackages(sizeInBytes)
            }

        }
    }


    /**
     * Rebuilds `installedRegions` from the SDK, or from an empty list if `mapLoader` is null.
     * INSTALLED regions are kept, PENDING ones are collected for deletion, and any other status is
     * dropped.
     */
    fun getInstalledRegionsList() {
        installedRegions.clear()
        val regions = mapLoader?.installedRegions ?: mutableListOf()
        Log.d(TAG,"getInstalledRegionsList: regions count: "+ regions.size)
        val pendingRegions = mutableListOf<RegionId>()
        regions.forEach {
            val regionId = it.regionId
            val sizeOnDiskInBytes = it.sizeOnDiskInBytes
            val status = it.status
            Log.d(TAG,"getInstalledRegionsList: region: $regionId size: $sizeOnDiskInBytes status: $status")
            
            if (it.status == InstalledRegionStatus.INSTALLED) {
                installedRegions.add(it)
            } else if (it.status == InstalledRegionStatus.PENDING) {
                Log.d(TAG,"getInstalledRegionsList: pending region found, will delete: ${it.regionId}")
                pendingRegions.add(it.regionId)
            }
        }
        
        // Clean up stuck pending regions
        if (pendingRegions.isNotEmpty()) {
            Log.d(TAG,"getInstalledRegionsList: deleting ${pendingRegions.size} stuck pending regions")
            // Records a non-fatal Crashlytics event, with the pending ids as a custom key, before
            // the deletion.
            FirebaseCrashlytics.getInstance().recordException(
                Exception("PendingRegionsDeleted"),
                CustomKeysAndValues.Builder().putString("pendingRegions", pendingRegions.toString()).build()
            )
            // Deletion runs asynchronously and its result is only logged. `installedRegions`
            // already leaves these regions out.
            mapLoader?.deleteRegions(pendingRegions) { error, deletedRegions ->
                if (error == null) {
                    Log.d(TAG,"getInstalledRegionsList: successfully deleted pending regions")
                } else {
                    Log.d(TAG,"getInstalledRegionsList: error deleting pending regions: ${error.toString()}")
                }
            }
        }
    }

    /**
     * Returns the total disk bytes of INSTALLED regions after a refresh. For example, regions of
     * 300 MB and 200 MB give 500 MB in bytes.
     */
    fun calculateStorageUsage(): Long {
        getInstalledRegionsList()
        var size: Long = 0
        installedRegions.forEach {
            size += it.sizeOnDiskInBytes
        }
        return size
    }


    /**
     * Needs `getRegions` to have filled `downloadableRegions`. `task!!` throws if `mapLoader` is
     * null. Progress and completion come back to this object.
     */
    fun download() {
        action = 1
        running = true

        downloadProgress.clear()
        downloadSizes.clear()
        val regionIDs = downloadableRegions.map { it.regionId }.toMutableList()

        // Initialize download progress tracking for all states
        downloadableRegions.forEach { region ->
            downloadProgress[region.regionId] = 0L
            downloadSizes[region.regionId] = region.sizeOnNetworkInBytes
        }

        // Download all states at once
        val task = mapLoader?.downloadRegions(regionIDs, this@MyMapDownloader)
        mapDownloaderTasks.add(task!!)
    }


    /**
     * A null `err` means success. The delegate is told before `running` is cleared.
     */
    override fun onDownloadRegionsComplete(err: MapLoaderError?, regions: MutableList<RegionId>?) {
        delegate?.get()?.mapDownloadDidInstall(err)
        running = false
    }

    /**
     * Weighted by network size. Example: A is 100 MB at 50% and B is 300 MB at 0%. That gives 50
     * of 400 MB downloaded, so 5000/400 = 12 after integer division truncates 12.5.
     */
    override fun onProgress(regionId: RegionId, percentage: Int) {
        downloadProgress[regionId] = percentage.toLong()
        
        // Calculate total progress across all regions
        var totalDownloaded = 0L
        var totalSize = 0L
        
        downloadSizes.forEach { (regionId, size) ->
            val progress = downloadProgress[regionId]!!
            // Multiplying before dividing keeps whole bytes, so 50% of 100 MB adds 50 MB exactly.
            totalDownloaded += size * progress / 100
            totalSize += size
        }
        
        val totalPercentage = ((totalDownloaded * 100) / totalSize).toInt()


        delegate?.get()?.mapDownloadOnProgress(totalPercentage)
    }


    /**
     * Only clears `running`. The task stays in `mapDownloaderTasks`, where `cancel` can still
     * reach it.
     */
    override fun onPause(error: MapLoaderError?) {
        Log.d(TAG, "download onPause " + error)
        running = false
    }

    override fun onResume() {
        Log.d(TAG, "download onResume")
    }

    /**
     * If `mapLoader` is null, the `?.` skips the call and `completion` is never invoked.
     */
    fun clearLocalData(completion: (err: MapLoaderError?) -> Unit) {
        mapLoader?.clearPersistentMapStorage { err ->
            completion.invoke(err)
        }
    }

    /**
     * Returns 0 when `mapLoader` is null. Reading the SDK size can throw `MapLoaderException`,
     * which is declared for Java callers.
     */
    @Throws(MapLoaderException::class)
    fun getLocalSize(): Long {
        return mapLoader?.offlineMapsStorageSizeInBytes ?: 0
    }

    /**
     * Returns 0 until a catalog check has stored an update.
     */
    fun getUpdateSize(): Long {
        return catalogUpdateInfo?.networkSizeInBytes ?: 0
    }

    /**
     * Cancels every downloader and updater task stored so far, then clears `running`.
     */
    fun cancel() {
        mapDownloaderTasks.forEach {
            it.cancel()
        }
        mapUpdaterTasks.forEach {
            it.cancel()
        }
        running = false
    }

    /**
     * Needs a prior `checkForMapUpdates` that stored `catalogUpdateInfo`; otherwise
     * `catalogUpdateInfo!!` throws. Progress is weighted by the `downloadableRegions` sizes, just
     * as in `download`.
     */
    fun update() {
        action = 3
        running = true

        // Initialize update progress tracking for all states
        downloadProgress.clear()
        downloadSizes.clear()
        downloadableRegions.forEach { region ->
            downloadProgress[region.regionId] = 0L
            downloadSizes[region.regionId] = region.sizeOnNetworkInBytes
        }

        // Update all states
        val task = mapUpdater?.updateCatalog(catalogUpdateInfo!!, object : CatalogUpdateProgressListener {
            // Clears `running` before notifying the delegate, the reverse of the download
            // completion order.
            override fun onComplete(err: MapLoaderError?) {
                Log.d(TAG, "update onComplete: " + err)
                running = false
                delegate?.get()?.mapDownloadDidInstall(err)
            }

            override fun onProgress(regionId: RegionId, percentage: Int) {
                Log.d(TAG, "update onProgress: " + regionId + " " + percentage)
                // Calculate total progress across all regions (same as download method)
                downloadProgress[regionId] = percentage.toLong()
                
                // Calculate total progress across all regions
                var totalDownloaded = 0L
                var totalSize = 0L
                
                // Here `regionId` names the map key and shadows the callback parameter, so each
                // region is read once.
                downloadSizes.forEach { (regionId, size) ->
                    val progress = downloadProgress[regionId]!!
                    totalDownloaded += size * progress / 100
                    totalSize += size
                }
                
                val totalPercentage = ((totalDownloaded * 100) / totalSize).toInt()
                
                delegate?.get()?.mapDownloadOnProgress(totalPercentage)
            }

            override fun onResume() {
                Log.d(TAG, "update onResume")
            }

            // Only clears `running`. The task stays in `mapUpdaterTasks`, so `cancel` can still
            // reach it.
            override fun onPause(error: MapLoaderError?) {
                Log.d(TAG, "update onPause: " + error)
                running = false
            }

        })
        // Stored so that `cancel` can stop it. `task!!` throws if `mapUpdater` is null.
        mapUpdaterTasks.add(task!!)
    }


}
