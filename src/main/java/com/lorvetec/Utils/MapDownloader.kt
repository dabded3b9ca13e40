/*
 * Drives offline map package downloads through one shared map loader. The object registers itself
 * once as the loader's listener. Each public request sets running and an action code before
 * calling the loader, and the loader's completion callbacks reset action to 0 and pass results to
 * a weakly held delegate. getMapPackages has to succeed before install or uninstall, because only
 * its callback fills mapsPackages, mapsSizeKb and mapsInstalled. Install and update requests
 * change from their requested codes to their active codes when the loader reports the installation
 * size.
 */
package com.lorvetec.Utils

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.here.android.mpa.common.Version
import com.here.android.mpa.odml.MapLoader
import com.here.android.mpa.odml.MapLoader.ResultCode
import com.here.android.mpa.odml.MapPackage
import com.here.android.mpa.odml.MapPackage.InstallationState
import com.lorvetec.Models.LocalData
import java.lang.ref.WeakReference

/**
 * A Kotlin object has one instance per process, so every caller shares the loader, the package
 * list and the action state.
 */
object MapDownloader : MapLoader.Listener {
    private val TAG: String = "MapDownloader"
    private var mapLoader: MapLoader? = null
    /**
     * Holds the ids picked by the last successful listing. Install and uninstall pass this list
     * unchanged, so it stays empty until a listing succeeds.
     */
    val mapsPackages: MutableList<Int> = ArrayList()
    var delegate: WeakReference<MapDownloaderDelegate>? = null
    /**
     * Total of getSize() over the picked packages. onGetMapPackagesComplete resets it to 0 on
     * every call, including failed or busy results.
     */
    var mapsSizeKb: Long = 0
    /**
     * Only a successful listing sets this false, and only when a picked package is not INSTALLED.
     * If no package is picked, it stays true.
     */
    var mapsInstalled = true
    /**
     * Every completion callback sets this back to 0, except the update check on OPERATION_BUSY.
     * onInstallationSize changes 7 to 1 and 8 to 3.
     */
    var action = 0 // 0 none, 1 installing, 2 uninstalling, 3 updating, 5 getting list, 6 check for updates, 7 install requested, 8 update requested
    /**
     * Each request method sets this true, and only cancelDownload sets it false. No callback
     * clears it.
     */
    var running: Boolean = false

    /**
     * Runs on first access to the object, so the listener is registered exactly once.
     */
    init {
        mapLoader = MapLoader.getInstance()
        mapLoader?.addListener(this)
    }

    fun addListener(listener: MapDownloaderDelegate) {
        // Replaces any earlier delegate rather than adding one. Once the delegate is
        // garbage-collected, callbacks are dropped without notice.
        delegate = WeakReference(listener)
    }

    // 0 none, 1 installing, 2 uninstalling, 3 updating, 5 getting list, 6 check for updates, 7  install
    fun getMapPackages() {
        running = true
        action = 5
        // Reading the property starts the asynchronous listing. The result arrives in
        // onGetMapPackagesComplete.
        mapLoader?.mapPackages
    }

    fun installMapPackages() {
        running = true
        action = 7
        // Sends whatever ids the last successful listing left in mapsPackages.
        mapLoader?.installMapPackages(mapsPackages)
    }

    fun cancelDownload() {
        mapLoader?.cancelCurrentOperation()
        // Only running is cleared here. action keeps its code unless a completion callback resets
        // it later.
        running = false
    }

    fun updateMapData() {
        running = true
        action = 8
        mapLoader?.performMapDataUpdate()
    }

    fun uninstallMapPackages() {
        running = true
        action = 2
        mapLoader?.uninstallMapPackages(mapsPackages)
    }

    fun checkForMapDataUpdate() {
        running = true
        action = 6
        mapLoader?.checkForMapDataUpdate()
    }

    override fun onCheckForUpdateComplete(
        updateAvailable: Boolean,
        currentVersion: String?,
        newestVersion: String?,
        resultCode: ResultCode?
    ) {
        Log.d(
            TAG,
            "onCheckForUpdateComplete: resultCode: " + resultCode + " updateAvailable: " + updateAvailable
                    + "  versions: current: " + currentVersion + " update: " + newestVersion
        )
        // Success, no connectivity and any other non-busy code all reach the delegate. A busy
        // result reissues the check and returns without changing action, so the delegate hears
        // nothing until a non-busy result.
        if (resultCode == ResultCode.OPERATION_SUCCESSFUL || resultCode == ResultCode.NO_CONNECTIVITY) {

        } else if (resultCode == ResultCode.OPERATION_BUSY) {
            mapLoader?.checkForMapDataUpdate() // try again
            return
        }
        action = 0
        // Null versions become empty strings, and a null result code is reported as
        // OPERATION_SUCCESSFUL.
        delegate?.get()?.mapDownloadDidFindUpdate(
            updateAvailable,
            currentVersion ?: "",
            newestVersion ?: "",
            resultCode ?: ResultCode.OPERATION_SUCCESSFUL
        )
    }

    override fun onInstallMapPackagesComplete(
        rootMapPackage: MapPackage?,
        resultCode: ResultCode?
    ) {
        Log.d(TAG, "InstallComplete resultCode: " + resultCode)
        action = 0

        delegate?.get()?.mapDownloadDidInstall(resultCode)
    }

    override fun onUninstallMapPackagesComplete(
        rootMapPackage: MapPackage?,
        resultCode: ResultCode?
    ) {
        // Success records nothing. Cancelled and every other code, including null, go to
        // Crashlytics with the result code and SDK version as custom keys. Every outcome then
        // resets action and notifies the delegate.
        if (resultCode == ResultCode.OPERATION_SUCCESSFUL) {

        } else if (resultCode == ResultCode.OPERATION_CANCELLED) {
            //Error
            FirebaseCrashlytics.getInstance()
                .setCustomKey("ResultCode", resultCode.toString())
            FirebaseCrashlytics.getInstance()
                .setCustomKey("SDK version", Version.getSdkVersion())
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("DownloadMapsActivity Uninstall failed, Cancelled.")) //Error

        } else {
            //Error

            FirebaseCrashlytics.getInstance()
                .setCustomKey("ResultCode", resultCode.toString())
            FirebaseCrashlytics.getInstance()
                .setCustomKey("SDK version", Version.getSdkVersion())
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("DownloadMapsActivity Uninstall failed, other code.")) //Error
        }
        action = 0
        delegate?.get()?.mapDownloadDidUninstall(resultCode)
    }

    override fun onGetMapPackagesComplete(
        rootMapPackage: MapPackage?,
        resultCode: ResultCode?
    ) {
        Log.d(TAG, "onGetMapPackagesComplete()")
        // Both fields are reset before the result is checked. A failed or busy listing therefore
        // leaves mapsSizeKb at 0, while mapsPackages and mapsInstalled keep their previous values.
        mapsSizeKb = 0
        action = 0
        if (resultCode == ResultCode.OPERATION_SUCCESSFUL) {
            // The list and the installed flag are rebuilt from this result alone.
            mapsPackages.clear()
            mapsInstalled = true
            // Root children are walked as continents, then countries, and in the default branch
            // one level further as states. Titles are matched with contains, a substring test. The
            // first two levels use !!, so a null English title there throws.
            val list = rootMapPackage?.children
            // level 1 - installation root
            if (list != null) {
                for (mp in list) {
                    // false selects the listed US states at level 4, and true selects the two
                    // listed countries at level 3.
                    if (!LocalData.testBratislava) {
                        // level 2 - continents
                        if (mp.englishTitle!!.contains("North and Central America")) {
                            for (mp1 in mp.children) {
                                // level 3 - countries
                                if (mp1.englishTitle!!.contains("USA")) {
                                    for (mp2 in mp1.children) {
                                        // level 4 - states
                                        val englishTitle = mp2.englishTitle ?: ""
                                        if (englishTitle.contains("Illinois")) {
                                            // Each match adds the id, clears mapsInstalled if the
                                            // package is not INSTALLED, and adds the size. For
                                            // example, Texas at 300 and California at 500 with one
                                            // of them not installed gives mapsSizeKb 800 and
                                            // mapsInstalled false.
                                            mapsPackages.add(mp2.getId())
                                            if (mp2.getInstallationState() != InstallationState.INSTALLED)
                                                mapsInstalled = false
                                            mapsSizeKb += mp2.getSize()
                                        }
                                        if (englishTitle.contains("Missouri")) {
                                            mapsPackages.add(mp2.getId())
                                            if (mp2.getInstallationState() != InstallationState.INSTALLED)
                                                mapsInstalled = false
                                            mapsSizeKb += mp2.getSize()
                                        }
                                        if (englishTitle.contains("Kansas")) {
                                            mapsPackages.add(mp2.getId())
                                            if (mp2.getInstallationState() != InstallationState.INSTALLED)
                                                mapsInstalled = false
                                            mapsSizeKb += mp2.getSize()
                                        }
                                        if (englishTitle.contains("Oklahoma")) {
                                            mapsPackages.add(mp2.getId())
                                            if (mp2.getInstallationState() != InstallationState.INSTALLED)
                                                mapsInstalled = false
                                            mapsSizeKb += mp2.getSize()
                                        }
                                        if (englishTitle.contains("Texas")) {
                                            mapsPackages.add(mp2.getId())
                                            if (mp2.getInstallationState() != InstallationState.INSTALLED)
                                                mapsInstalled = false
                                            mapsSizeKb += mp2.getSize()
                                        }
                                        if (englishTitle.contains("New Mexico")) {
                                            mapsPackages.add(mp2.getId())
                                            if (mp2.getInstallationState() != InstallationState.INSTALLED)
                                                mapsInstalled = false
                                            mapsSizeKb += mp2.getSize()
                                        }
                                        if (englishTitle.contains("Arizona")) {
                                            mapsPackages.add(mp2.getId())
                                            if (mp2.getInstallationState() != InstallationState.INSTALLED)
                                                mapsInstalled = false
                                            mapsSizeKb += mp2.getSize()
                                        }
                                        if (englishTitle.contains("California")) {
                                            mapsPackages.add(mp2.getId())
                                            if (mp2.getInstallationState() != InstallationState.INSTALLED)
                                                mapsInstalled = false
                                            mapsSizeKb += mp2.getSize()
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // level 2 - continents
                        if (mp.englishTitle!!.contains("Europe")) {
                            for (mp1 in mp.children) {
                                // level 3 - countries
                                if (mp1.englishTitle!!.contains("Slovakia")) {
                                    // Here the whole country package is picked, not its
                                    // sub-regions.
                                    mapsPackages.add(mp1.getId())
                                    if (mp1.getInstallationState() != InstallationState.INSTALLED)
                                        mapsInstalled = false
                                    mapsSizeKb += mp1.getSize()
                                }
                                if (mp1.englishTitle!!.contains("Hungary")) {
                                    mapsPackages.add(mp1.getId())
                                    if (mp1.getInstallationState() != InstallationState.INSTALLED)
                                        mapsInstalled = false
                                    mapsSizeKb += mp1.getSize()
                                }
                            }
                        }
                    }
                }
            }

            // When everything picked is installed, an update check starts through the loader
            // directly. action and running are left unchanged, but the result still arrives in
            // onCheckForUpdateComplete.
            if (mapsInstalled) {
                // check updates
                mapLoader?.checkForMapDataUpdate()
                LocalData.offlineReady = true
            } else {
                LocalData.offlineReady = false
            }
            // Sent only after a successful listing. A busy result retries without notice, and any
            // other failure notifies no one.
            delegate?.get()?.mapDownloadGotPackages(mapsSizeKb)
        } else if (resultCode == ResultCode.OPERATION_BUSY) {
            // Reissues the listing. Since action was already set to 0 above, it does not return to
            // 5 during the retry.
            mapLoader?.mapPackages
        }
    }

    override fun onPerformMapDataUpdateComplete(
        mapPackage: MapPackage?,
        resultCode: ResultCode?
    ) {
        Log.d(TAG, "onPerformMapDataUpdateComplete()")

        action = 0
        delegate?.get()?.mapDownloadDidUpdate(resultCode)
    }

    override fun onProgress(percentage: Int) {
        Log.d(TAG, "progress: " + percentage)
        // Progress is forwarded unchanged, and action is not touched.
        delegate?.get()?.mapDownloadOnProgress(percentage)
    }

    override fun onInstallationSize(allocatedSpace: Long, availableSpace: Long) {
        // The log shows both values divided by 1024, but the delegate receives them unscaled.
        Log.d(TAG, "onInstallationSize: l =  " + (allocatedSpace / 1024) + " l1 = " + (availableSpace / 1024))
        delegate?.get()?.mapDownloadOnInstallationSize(allocatedSpace, availableSpace)
        // Only the requested codes move, 7 to 1 and 8 to 3. Any other action, such as 2 during an
        // uninstall, stays as it is.
        if (action == 7) {
            action = 1
        } else if (action == 8) {
            action = 3
        }
    }
}
