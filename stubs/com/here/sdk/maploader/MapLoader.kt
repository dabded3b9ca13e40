// Stand-in for the map SDK (com.here.sdk.maploader): lists the downloadable regions from regions.json,
// "downloads" them (progress, then installed) and keeps the installed state in a file under the app's
// files dir. The map updater compares the installed catalog version with the listed one.
package com.here.sdk.maploader

import android.os.Handler
import android.os.Looper
import com.here.sdk.core.LanguageCode
import com.here.sdk.core.engine.SDKNativeEngine
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * Only four errors here; the map SDK's enum has many more.
 */
enum class MapLoaderError { OPERATION_CANCELLED, OFFLINE, NETWORK_CONNECTION_ERROR, UNEXPECTED_SERVER_RESPONSE }
enum class PersistentMapStatus { OK, CORRUPTED_DATA }
enum class InstalledRegionStatus { INSTALLED, PENDING }

class MapLoaderException(@JvmField val error: MapLoaderError) : Exception(error.name)

data class RegionId(@JvmField val id: Long)

class Region internal constructor(@JvmField val regionId: RegionId, @JvmField val name: String, @JvmField val sizeOnDiskInBytes: Long,
                                  @JvmField val sizeOnNetworkInBytes: Long, @JvmField val childRegions: List<Region>?) {
    override fun toString() = "Region($name, ${regionId.id})"
}

class InstalledRegion internal constructor(@JvmField val regionId: RegionId, @JvmField val sizeOnDiskInBytes: Long, @JvmField val status: InstalledRegionStatus)

class MapVersionHandle internal constructor(private val versions: List<Long>) {
    fun stringRepresentation(separator: String) = versions.joinToString(separator)
}
class CatalogIdentifier internal constructor(@JvmField val hrn: String, @JvmField val version: Long)
class InstalledCatalog internal constructor(@JvmField val catalogIdentifier: CatalogIdentifier)
class CatalogUpdateInfo internal constructor(@JvmField val installedCatalog: InstalledCatalog, @JvmField val latestVersion: Long, @JvmField val networkSizeInBytes: Long)

fun interface MapDownloaderConstructionCallback { fun onMapDownloaderConstructedCompleted(mapDownloader: MapDownloader) }
fun interface MapUpdaterConstructionCallback { fun onMapUpdaterConstructed(mapUpdater: MapUpdater) }
fun interface DownloadableRegionsCallback { fun onCompleted(error: MapLoaderError?, regions: MutableList<Region>?) }
fun interface DeleteRegionsCallback { fun onCompleted(error: MapLoaderError?, deletedRegions: MutableList<RegionId>?) }
fun interface MapLoaderCallback { fun onCompleted(error: MapLoaderError?) }
fun interface CatalogsUpdateInfoCallback { fun apply(error: MapLoaderError?, catalogList: MutableList<CatalogUpdateInfo>?) }

interface DownloadRegionsStatusListener {
    fun onDownloadRegionsComplete(err: MapLoaderError?, regions: MutableList<RegionId>?)
    fun onProgress(regionId: RegionId, percentage: Int)
    fun onPause(error: MapLoaderError?)
    fun onResume()
}

interface CatalogUpdateProgressListener {
    fun onProgress(regionId: RegionId, percentage: Int)
    fun onPause(error: MapLoaderError?)
    fun onComplete(err: MapLoaderError?)
    fun onResume()
}

/** The catalog (regions.json on the class path) and the installed state: {"version": n, "regions": {id: status}}. */
internal class MapStore private constructor(private val file: File) {
    companion object {
        private const val MB = 1024L * 1024
        private val catalog by lazy {
            JSONObject(MapStore::class.java.getResourceAsStream("/com/here/sdk/maploader/regions.json")!!.reader().use { it.readText() })
        }
        val hrn: String get() = catalog.getString("hrn")
        val latestVersion get() = catalog.getLong("version")
        val regions by lazy { parse(catalog.getJSONArray("regions"))!! }
        val allRegions: List<Region> by lazy { flatten(regions) }

        private fun flatten(list: List<Region>): List<Region> = list.flatMap { listOf(it) + flatten(it.childRegions ?: emptyList()) }
        private fun parse(a: JSONArray?): List<Region>? = a?.let { arr ->
            (0 until arr.length()).map { i ->
                val o = arr.getJSONObject(i)
                val kids = parse(o.optJSONArray("children"))
                Region(RegionId(o.getLong("id")), o.getString("name"), kids?.sumOf { it.sizeOnDiskInBytes } ?: (o.getLong("diskMb") * MB),
                    kids?.sumOf { it.sizeOnNetworkInBytes } ?: (o.getLong("netMb") * MB), kids)
            }
        }

        fun of(engine: SDKNativeEngine) = MapStore(File(engine.context.filesDir, "here_maps/installed.json"))
    }

    private fun read(): JSONObject? = if (!file.exists()) JSONObject() else try { JSONObject(file.readText()) } catch (e: Exception) { null }
    val corrupted get() = read() == null
    private val state get() = read() ?: JSONObject()

    fun installed(): Map<Long, InstalledRegionStatus> {
        val r = state.optJSONObject("regions") ?: return emptyMap()
        return r.keys().asSequence().associate { it.toLong() to InstalledRegionStatus.valueOf(r.getString(it)) }
    }
    fun version(): Long = if (installed().isEmpty()) latestVersion else state.optLong("version", latestVersion)

    fun put(ids: Collection<Long>, status: InstalledRegionStatus?, version: Long = version()) {
        val s = state
        val r = s.optJSONObject("regions") ?: JSONObject()
        ids.forEach { if (status == null) r.remove(it.toString()) else r.put(it.toString(), status.name) }
        s.put("regions", r).put("version", version)
        file.parentFile?.mkdirs()
        file.writeText(s.toString())
    }
    fun clear() { file.delete() }
}

/** Walks through the regions on the main looper, 25 % every 100 ms, then reports the end. */
internal class Steps(private val regions: List<Region>, private val progress: (RegionId, Int) -> Unit,
                     private val regionDone: (Region) -> Unit, private val done: (MapLoaderError?) -> Unit) {
    private val handler = Handler(Looper.getMainLooper())
    private var index = 0
    private var percent = 0
    private var over = false
    private val tick = object : Runnable {
        override fun run() {
            if (index == regions.size) { over = true; done(null); return }
            progress(regions[index].regionId, percent)
            if (percent == 100) { regionDone(regions[index]); index++; percent = 0 } else percent += 25
            handler.postDelayed(this, 100)
        }
    }
    init { handler.post(tick) }

    fun cancel() {
        if (over) return
        over = true
        handler.removeCallbacks(tick)
        handler.post { done(MapLoaderError.OPERATION_CANCELLED) }
    }
}

class MapDownloaderTask internal constructor(private val steps: Steps) { fun cancel() = steps.cancel() }
class CatalogUpdateTask internal constructor(private val steps: Steps) { fun cancel() = steps.cancel() }

class MapDownloader private constructor(private val store: MapStore) {
    companion object {
        /**
         * The callback runs at once, on the caller's thread, before this returns. The map SDK
         * calls it later. deleteRegions and getDownloadableRegions answer at once in the same way.
         */
        @JvmStatic fun fromEngineAsync(engine: SDKNativeEngine, callback: MapDownloaderConstructionCallback) =
            callback.onMapDownloaderConstructedCompleted(MapDownloader(MapStore.of(engine)))
    }

    val initialPersistentMapStatus get() = if (store.corrupted) PersistentMapStatus.CORRUPTED_DATA else PersistentMapStatus.OK

    fun repairPersistentMap(callback: MapLoaderCallback) {
        // A corrupted state file is deleted here, so every installed region is forgotten. The map
        // SDK tries to repair the stored data instead.
        if (store.corrupted) store.clear()
        callback.onCompleted(null)
    }

    /**
     * The language code is ignored: names come as written in regions.json, while the map SDK
     * localizes them.
     */
    fun getDownloadableRegions(languageCode: LanguageCode, callback: DownloadableRegionsCallback) =
        callback.onCompleted(null, MapStore.regions.toMutableList())

    val installedRegions: MutableList<InstalledRegion>
        get() = store.installed().mapNotNull { (id, status) ->
            MapStore.allRegions.find { it.regionId.id == id }?.let { InstalledRegion(it.regionId, it.sizeOnDiskInBytes, status) }
        }.toMutableList()

    val offlineMapsStorageSizeInBytes: Long get() = installedRegions.sumOf { it.sizeOnDiskInBytes }

    fun downloadRegions(regionIds: List<RegionId>, listener: DownloadRegionsStatusListener): MapDownloaderTask {
        val regions = regionIds.mapNotNull { id -> MapStore.allRegions.find { it.regionId == id } }
        val ids = regions.map { it.regionId.id }
        store.put(ids.filter { store.installed()[it] != InstalledRegionStatus.INSTALLED }, InstalledRegionStatus.PENDING)
        return MapDownloaderTask(Steps(regions, listener::onProgress,
            { store.put(listOf(it.regionId.id), InstalledRegionStatus.INSTALLED, MapStore.latestVersion) }) { err ->
            store.put(store.installed().filterValues { it == InstalledRegionStatus.PENDING }.keys, null)
            listener.onDownloadRegionsComplete(err, if (err == null) regionIds.toMutableList() else null)
        })
    }

    fun deleteRegions(regionIds: List<RegionId>, callback: DeleteRegionsCallback) {
        store.put(regionIds.map { it.id }, null)
        callback.onCompleted(null, regionIds.toMutableList())
    }

    fun clearPersistentMapStorage(callback: MapLoaderCallback) {
        store.clear()
        Handler(Looper.getMainLooper()).post { callback.onCompleted(null) }
    }
}

class MapUpdater private constructor(private val store: MapStore) {
    companion object {
        @JvmStatic fun fromEngineAsync(engine: SDKNativeEngine, callback: MapUpdaterConstructionCallback) =
            callback.onMapUpdaterConstructed(MapUpdater(MapStore.of(engine)))
    }

    /** Callers use both the property and the getter form. */
    fun getCurrentMapVersion() = MapVersionHandle(listOf(store.version()))
    val currentMapVersion: MapVersionHandle @JvmName("currentMapVersion") get() = getCurrentMapVersion()

    /** One entry when installed regions are older than the listed catalog version; none otherwise. */
    fun retrieveCatalogsUpdateInfo(callback: CatalogsUpdateInfoCallback) {
        val installed = store.installed().keys
        val list = mutableListOf<CatalogUpdateInfo>()
        if (installed.isNotEmpty() && store.version() < MapStore.latestVersion)
            list.add(CatalogUpdateInfo(InstalledCatalog(CatalogIdentifier(MapStore.hrn, store.version())), MapStore.latestVersion,
                MapStore.allRegions.filter { it.regionId.id in installed }.sumOf { it.sizeOnNetworkInBytes }))
        callback.apply(null, list)
    }

    fun updateCatalog(info: CatalogUpdateInfo, listener: CatalogUpdateProgressListener): CatalogUpdateTask {
        val regions = MapStore.allRegions.filter { it.regionId.id in store.installed().keys }
        // No region data is fetched again. A walk that ends without error only raises the stored
        // version to the listed one, while the map SDK downloads the updated regions.
        return CatalogUpdateTask(Steps(regions, listener::onProgress, {}) { err ->
            if (err == null) store.put(emptyList(), null, info.latestVersion)
            listener.onComplete(err)
        })
    }
}
