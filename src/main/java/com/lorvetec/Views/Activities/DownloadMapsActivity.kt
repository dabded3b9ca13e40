/*
 * Drives a screen for downloading, updating, cancelling and uninstalling offline maps through the
 * shared MyMapDownloader object. Button clicks start jobs on the downloader, and the downloader
 * reports back through the MapDownloaderDelegate callbacks this activity implements, each of which
 * reshapes the visible buttons, size text and status bar. The main button's label doubles as
 * state: callbacks set it to the download or update string, and the click listener picks its
 * action by comparing that label. Setup runs after onCreate returns: the SDK is initialised, this
 * activity registers as listener, and either an existing job is shown or a fresh map check starts.
 */
package com.lorvetec.Views.Activities

import android.app.ProgressDialog
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.StatFs
import android.view.MenuItem
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.here.sdk.maploader.CatalogUpdateInfo
import com.here.sdk.maploader.MapLoaderError
import com.here.sdk.maploader.MapLoaderException
import com.lorvetec.Models.LocalData
import com.lorvetec.R
import com.lorvetec.Utils.Analytics
import com.lorvetec.Utils.Log
import com.lorvetec.Utils.MapDownloaderDelegate
import com.lorvetec.Utils.MyMapDownloader
import com.lorvetec.Utils.Utils
import com.lorvetec.databinding.ActivityDownloadMapsBinding
import kotlin.math.roundToInt

class DownloadMapsActivity : AppCompatActivity(), MapDownloaderDelegate {
    /**
     * Inflated in onCreate before any listener is set or initialize() is posted, so every later
     * callback reads it already assigned.
     */
    private lateinit var binding: ActivityDownloadMapsBinding

    val TAG = "DownloadMapsActivity"

    private var progressDialog: ProgressDialog? = null
    private var snack: Snackbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDownloadMapsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Dispatches on the button's current text rather than on a stored mode, so any change to
        // the labels set in the callbacks changes which branch runs.
        binding.downloadMapsButton.setOnClickListener(View.OnClickListener { view: View? ->
            for (id in MyMapDownloader.mapsPackages) {
                Log.d(TAG, "id: $id")
            }
            // The clicked view is this button; the cast and !! throw if the listener is ever given
            // a null or non-Button view.
            val label = (view as Button?)!!.getText().toString()
            if (label == this@DownloadMapsActivity.getString(R.string.download_maps)) {
                Analytics.DownloadMaps.downloadMaps()
                // Shows 0% with "Downloading..." until the first progress callback replaces the
                // text.
                showStatus(false, 0, "Downloading...")
                MyMapDownloader.download()
                // Swaps the main button for Cancel so a second download cannot be started while
                // one runs.
                binding.cancelButton.visibility = View.VISIBLE
                binding.downloadMapsButton.visibility = View.GONE
                binding.sizeWarning.visibility = View.GONE
            }

            if (label == "Cancel Download") {
                MyMapDownloader.cancel()
                Analytics.DownloadMaps.cancelDownload()
                showStatus(false, 0, "Cancelling...")
            }

            // Unlike the download branch, this does not reveal the Cancel button.
            if (label == this@DownloadMapsActivity.getString(R.string.update_maps)) {
                Analytics.DownloadMaps.updateMaps()
                showStatus(false, 0, "Updating offline maps...")
                MyMapDownloader.update()
                binding.downloadMapsButton.visibility = View.GONE
                binding.sizeWarning.visibility = View.GONE
            }
        })

        // Hides itself at once; the "Cancelling..." text stays until a later callback overwrites
        // the status.
        binding.cancelButton.setOnClickListener(View.OnClickListener {
            MyMapDownloader.cancel()
            Analytics.DownloadMaps.cancelDownload()
            showStatus(false, 0, "Cancelling...")
            binding.cancelButton.visibility = View.GONE
        })

        binding.uninstallMapsButton.setOnClickListener(View.OnClickListener { v ->
            AlertDialog.Builder(this)
                .setTitle("Uninstall maps?")
                .setMessage("Do you want to uninstall offline maps?")
                .setPositiveButton(
                    "Yes"
                ) { dialog, which ->
                    Analytics.DownloadMaps.uninstallMaps()
                    showStatus(true, 0, "Uninstalling maps...")
                    // Runs after the user confirms; the lambda receives null on success or a
                    // MapLoaderError.
                    MyMapDownloader.clearLocalData { e ->
                        Log.d(TAG, "didUninstall: $e")
                        binding.cancelButton.visibility = View.GONE
                        if (e == null) {
                            showStatus(false, 0, "Uninstall is complete")
                            binding.versionInfo.visibility = View.GONE
                            // Restarts the loader after a clean uninstall so the screen re-checks
                            // what is installed and offers a download again.
                            MyMapDownloader.initMapLoader()
                        } else if (e === MapLoaderError.OPERATION_CANCELLED) {
                            showStatus(false, 0, "Uninstall was cancelled...")
                        } else {
                            showStatus(false, 0, "Uninstall could not finish...")
                        }
                    }
                    // Hidden while the uninstall is running; success later hides version info and
                    // reloads the screen.
                    binding.uninstallMapsButton.visibility = View.GONE
                    binding.cancelButton.visibility = View.VISIBLE
                }
                .setNegativeButton("No", null)
                .show()
        })

        binding.downloadProgressBar.progressBackgroundTintMode = PorterDuff.Mode.ADD

        // Posting to the main looper defers initialize() until onCreate has returned and the
        // layout is set.
        Handler().post(Runnable { this.initialize() })
    }

    /**
     * Order matters: the SDK is set up before any downloader call, and the listener is added
     * before initMapLoader so its first callbacks reach this screen.
     */
    private fun initialize() {
        Log.i(TAG, "initialize()")
        Utils.initializeHERESDK(this)
        MyMapDownloader.addListener(this)

        // When a job is already running, e.g. after the screen was reopened, the interface is
        // attached to it instead of starting a new check.
        if (MyMapDownloader.running) {
            updateRunningInterface()
        } else {
            MyMapDownloader.initMapLoader()
        }
    }

    /**
     * Indeterminate, since no percentage is known while the local maps are checked.
     */
    override fun mapDownloadCheckingMaps() {
        Log.d(TAG, "mapDownloadCheckingMaps()")
        showStatus(true, 0, "Checking for update, please wait...")
    }

    fun updateRunningInterface() {
        binding.cancelButton.visibility = View.VISIBLE
        MyMapDownloader.action
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            // The toolbar's up arrow closes this screen instead of navigating elsewhere.
            android.R.id.home -> {
                finish()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "onResume")
    }

    override fun onDestroy() {
        super.onDestroy()
        // A destroyed screen takes no more callbacks; a new one adds itself in initialize().
        if (MyMapDownloader.delegate?.get() === this) MyMapDownloader.delegate = null
    }

    /**
     * Takes a View so it fits an android:onClick handler; the view is ignored.
     */
    fun back(v: View) {
        onBackPressed()
    }

    /**
     * With no text the label is built from progress, e.g. progress 42 gives "Downloading: 42%".
     * Either way the progress container is made visible.
     */
    fun showStatus(
        isIndeterminate: Boolean = false,
        progress: Int = 0,
        text: String? = null
    ) {
        val status = text ?: String.format("Downloading: %d%%", progress)
        binding.downloadStatus.text = status

        binding.downloadProgressBar.isIndeterminate = isIndeterminate
        binding.downloadProgressBar.progress = progress
        binding.progressContainer.visibility = View.VISIBLE
    }

    /**
     * Resets the bar and text to neutral values as well as hiding them, so the next showStatus
     * starts clean.
     */
    fun hideStatus() {
        binding.downloadStatus.text = ""
        binding.downloadProgressBar.isIndeterminate = false
        binding.downloadProgressBar.progress = 0
        binding.progressContainer.visibility = View.GONE
    }

    override fun mapDownloadOnProgress(progress: Int) {
        Log.d(TAG, "progress: $progress")
        // At 100 or above, the bar turns indeterminate with no text, so the label reads
        // "Downloading: 100%".
        if(progress < 100) {
            var actionName = ""
            // Label for the downloader's current action code
            when (MyMapDownloader.action) {
                1 -> actionName = "Downloading maps"
                2 -> actionName = "Uninstalling maps"
                3 -> actionName = "Updating maps"
                4 -> actionName = "Checking for update"
                5 -> actionName = "Checking local data"
                6 -> actionName = "Checking udpate size"
                7 -> actionName = "Checking installation size"
                8 -> actionName = "Checking update size"
            }
            // E.g. action 3 at progress 37 gives "Updating maps: 37%"; an action code with no case
            // leaves the name empty and gives ": 37%".
            val status = String.format("%s: %d%%", actionName, progress)
            showStatus(progress = progress, text = status)

        } else {
            showStatus(true, 100)
        }
    }

    @Throws(MapLoaderException::class)
    override fun mapDownloadGotPackages(size: Long) {
        hideStatus()
        // Installed maps lead to the update view with the local size; otherwise the download offer
        // is built from the free space on external storage.
        if (MyMapDownloader.isOfflineAvailable()) {
            binding.downloadMapsButton.text = this.getString(R.string.update_maps)
            binding.downloadMapsButton.visibility = View.GONE
            // Bytes to GiB by three divisions by 1024, e.g. 1610612736 bytes gives "1.5".
            val sizeGB = MyMapDownloader.getLocalSize().toDouble() / 1024 / 1024 / 1024
            val sizeStr = String.format("%.1f", sizeGB)
            binding.sizeInfo.text = "Size of downloaded maps: $sizeStr GB"
            binding.sizeInfo.visibility = View.VISIBLE
            binding.versionInfo.visibility = View.GONE
            showStatus(text = "Offline maps are ready to use")
            binding.sizeWarning.visibility = View.GONE
            binding.uninstallMapsButton.visibility = View.VISIBLE
        } else {
            // The !! throws if external storage is unavailable and getExternalFilesDir returns
            // null.
            val path = getExternalFilesDir(null)!!.path
            val stat = StatFs(path)
            // Free bytes are free blocks times block size, read from the same storage the app's
            // external files use.
            val availableSpace = stat.availableBlocksLong * stat.blockSizeLong
            LocalData.offlineReady = false
            var availableGB = availableSpace.toDouble() / 1024 / 1024 / 1024
            // Above 10 GB the figure is rounded to whole gigabytes, e.g. 12.6 shows "13.0", while
            // 7.34 stays "7.3".
            if (availableGB > 10) {
                availableGB = availableGB.roundToInt().toDouble()
            }
            val sizeGB = size.toDouble() / 1024 / 1024 / 1024
            val sizeStr =
                String.format("%.1f", sizeGB)
            val availableStr =
                String.format("%.1f", availableGB)
            binding.sizeInfo.text =
                "Size of the download: up to " + sizeStr + " GB\n" + "Local space available: " + availableStr + " GB"
            binding.sizeInfo.visibility = View.VISIBLE
            binding.sizeWarning.visibility = View.VISIBLE
            binding.downloadMapsButton.text = this.getString(R.string.download_maps)
            binding.downloadMapsButton.visibility = View.VISIBLE
            binding.uninstallMapsButton.visibility = View.GONE
            hideStatus()
        }
    }

    /**
     * Hides the main button and warning first; only the update-available branch shows them again,
     * labelled for updating.
     */
    override fun mapDownloadDidFindUpdate(
        isAvailable: Boolean,
        currentVersion: String,
        newestVersion: String,
        err: MapLoaderError?
    ) {
        Log.d(TAG, "onCheckForUpdateComplete()")
        Log.d(
            TAG,
            "onCheckForUpdateComplete: resultCode: $err updateAvailable: $isAvailable  versions: current: $currentVersion update: $newestVersion"
        )
        hideStatus()
        binding.versionInfo.visibility = View.VISIBLE
        binding.downloadMapsButton.visibility = View.GONE
        binding.sizeWarning.visibility = View.GONE

        if (err == null) {
            if (isAvailable) {
                // The size comes from the downloader rather than from these parameters; e.g.
                // 536870912 bytes shows "0.5 GB".
                val sizeGB = MyMapDownloader.getUpdateSize().toDouble() / 1024 / 1024 / 1024
                val sizeStr = String.format("%.1f", sizeGB)
                binding.versionInfo.text =
                    "Local map version: " + currentVersion + "\nAvailable update: " + newestVersion + "\nUpdate size: " + sizeStr + " GB"
                binding.downloadMapsButton.visibility = View.VISIBLE
                binding.sizeWarning.visibility = View.VISIBLE
                binding.downloadMapsButton.text = this.getString(R.string.update_maps)
                showStatus(false, 100, "Update available")
            } else {
                binding.versionInfo.text = "Local map version $currentVersion is up to date"
            }
        } else if (err == MapLoaderError.OFFLINE || err == MapLoaderError.NETWORK_CONNECTION_ERROR || err == MapLoaderError.UNEXPECTED_SERVER_RESPONSE) {
            binding.versionInfo.text = "Local map version $currentVersion is up to date"
        } else {
            // Any other error clears the version text.
            binding.versionInfo.text = ""
        }
    }


    /**
     * An update with zero network bytes is applied straight away without asking; otherwise it is
     * offered through the four-argument overload with no error.
     */
    override fun mapDownloadDidFindUpdate(catalogUpdateInfo: CatalogUpdateInfo) {
        val catalogInstalled = catalogUpdateInfo.installedCatalog
        val currentVersion = catalogInstalled.catalogIdentifier.version
        val newestVersion = catalogUpdateInfo.latestVersion
        if (catalogUpdateInfo.networkSizeInBytes == 0L) {
            MyMapDownloader.update()
        } else {
            mapDownloadDidFindUpdate(
                true,
                currentVersion.toString(),
                newestVersion.toString(),
                null
            )
        }
    }

    /**
     * Same indeterminate message as mapDownloadCheckingMaps.
     */
    override fun mapDownloadCheckingUpdates() {
        showStatus(true, 0, "Checking for update, please wait...")
    }

    /**
     * Shows the installed-maps view: version text, size info and uninstall, with no download or
     * update offer.
     */
    override fun mapDownloadNoUpdateFound(currentVersion: String) {
        hideStatus()
        binding.versionInfo.visibility = View.VISIBLE
        binding.downloadMapsButton.visibility = View.GONE
        binding.sizeWarning.visibility = View.GONE
        binding.uninstallMapsButton.visibility = View.VISIBLE
        binding.sizeInfo.visibility = View.VISIBLE
        binding.uninstallMapsButton.visibility = View.VISIBLE
        binding.versionInfo.text = "Local map version $currentVersion is up to date"
    }

    /**
     * Clears the status and Cancel button before choosing the view for success, cancellation or
     * failure.
     */
    override fun mapDownloadDidInstall(err: MapLoaderError?) {
        hideStatus()
        binding.cancelButton.visibility = View.GONE
        Log.d(TAG, "resultCode: " + err)
        if (err == null) {
            // The second showStatus replaces the completion text, and initMapLoader re-runs the
            // map check that fills the screen.
            run {
                showStatus(false, 0, "Installation is complete")
                binding.sizeInfo.visibility = View.GONE
                binding.sizeWarning.visibility = View.GONE
                binding.uninstallMapsButton.visibility = View.VISIBLE
                binding.downloadMapsButton.text = this.getString(R.string.update_maps)
                showStatus(text = "Checking for update, please wait...")
                MyMapDownloader.initMapLoader()
            }
        } else {
            // Both failure branches restore the download offer and warning so the user can retry;
            // they differ only in the status text.
            if (err === MapLoaderError.OPERATION_CANCELLED) {
                binding.downloadMapsButton.text = this.getString(R.string.download_maps)
                binding.downloadMapsButton.visibility = View.VISIBLE
                binding.sizeWarning.visibility = View.VISIBLE
                showStatus(false, 0, "Installation was cancelled...")
            } else {
                binding.downloadMapsButton.text = this.getString(R.string.download_maps)
                binding.downloadMapsButton.visibility = View.VISIBLE
                binding.sizeWarning.visibility = View.VISIBLE

                showStatus(false, 0, "Installation error: $err")
            }
        }
    }
}
