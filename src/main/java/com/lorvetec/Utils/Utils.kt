/*
 * Static helpers in a companion object for a navigation app. They sign image URLs with an
 * uppercase SHA-1 of a name plus the current Los Angeles date, format distances, speeds and
 * durations in metric or imperial units, and map HERE maneuver actions to drawable icons. Other
 * helpers check connectivity, start the HERE SDK engine at most once per process, save
 * route-preview coordinates as JSON in the app cache, and hold the last calculated routes in
 * memory. The SDK and cache helpers read Application.mContext, which must be set before they run;
 * creatingEngine and _calculatedRoutes are shared by every caller.
 */
package com.lorvetec.Utils

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.engine.AuthenticationMode
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.here.sdk.routing.ManeuverAction
import com.mcxiaoke.koi.HASH
import com.lorvetec.Application
import com.lorvetec.Models.RouteExtended
import com.lorvetec.R
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.util.Date
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Period
import org.joda.time.format.PeriodFormatterBuilder

class Utils {
    companion object {
        /**
         * Returns today's date in America/Los_Angeles as year-month-day, so both URL signatures
         * change when the date rolls over in that zone, not at the device's local midnight.
         */
        fun getDateFormateLATimezone(): String {
            var timeZone = DateTimeZone.forID("America/Los_Angeles")
            var dt = DateTime(timeZone)
            return dt.toString("Y-MM-dd")
        }

        fun getUrlWithHash(url: String?): String? {
            if (url.isNullOrEmpty()) {
                return null
            }
            
            val timestamp = url.split("/").last()
                if (timestamp.isNullOrEmpty()) {
                    return null
                }
            
            val public_id = timestamp.split(".").first()
            if (public_id.isNullOrEmpty()) {
                return null
            }

            // The hash is built from "<public_id>-<today's date in Los Angeles>"
            val publicIdWithDate = "${public_id}-${getDateFormateLATimezone()}"
            var urlWithHash = "${url}?c=${HASH.sha1(publicIdWithDate).uppercase()}"
            // When the URL already has a query string, the signature is joined with "&" so the
            // existing parameters stay valid.
            if (url.contains("?")) {
                urlWithHash = "${url}&c=${HASH.sha1(publicIdWithDate).uppercase()}"
            }

            Log.d(
                "url",
                urlWithHash
            )

            return urlWithHash
        }

        /**
         * Unlike getUrlWithHash, this hashes the whole name without cutting an extension and also
         * sends it as the name parameter, unencoded; "?" is always used, so serverUrl is expected
         * to carry no query string.
         */
        fun getPictureUrl(name: String?, serverUrl: String?): String? {
            if (name.isNullOrEmpty() || serverUrl.isNullOrEmpty()) {
                return null
            }
            
            val nameWithDate = "${name}-${getDateFormateLATimezone()}"
            return "${serverUrl}?c=${HASH.sha1(nameWithDate).uppercase()}&name=${name}"
        }

        /**
         * Null and negative input become 0. Metric switches to km at 1000 m (1500 gives "1.5",
         * "km"); imperial switches to miles at 161 m, about a tenth of a mile (161 gives "0.1",
         * "mi"; 100 gives "328", "ft"). String.format uses the default locale, so the decimal
         * separator may be a comma.
         */
        fun formattedDistanceSeparated(meters: Double? = 0.0, metrics: Boolean = false): Pair<String, String> {
            var value = meters ?: 0.0
            if (value < 0) value = 0.0

            if (metrics) {
                if (value >= 1000) {
                    return Pair(
                        String.format(
                            "%.1f",
                            value.toFloat() / 1000
                        ), "km"
                    )
                } else {
                    return Pair(
                        String.format(
                            "%.0f",
                            value
                        ), "m"
                    )
                }
            } else {
                if (value >= 161) {
                    return Pair(String.format("%.1f", (value / 1609.344)), "mi")
                } else {
                    return Pair(String.format("%.0f", value.toFloat() / 0.3048), "ft")
                }
            }
        }

        /**
         * Joins value and unit with a space, e.g. "1.5 km".
         */
        fun formattedDistance(meters: Double? = 0.0, metrics: Boolean = false): String {
            var data = formattedDistanceSeparated(meters, metrics);
            return "${data.first} ${data.second}";
        }

        /**
         * Prints days and hours, plus minutes only below one day; seconds never appear, so 3700 s
         * prints "1h, 1min". Fields that are zero, such as days under 24 hours, are left out.
         */
        fun formatTimeHoursAndMinutes(seconds: Int = 0): String {
            val periodFormatter = PeriodFormatterBuilder()
                .appendDays()
                .appendSuffix("d", "d")
                .appendSeparator(", ")
                .appendHours()
                .appendSuffix("h", "h")
                .appendSeparator(", ");

            var duration = Period.seconds(seconds)

            // At exactly 86400 s the else branch runs, so a full day shows no minutes.
            if (seconds < 24 * 60 * 60) {
                periodFormatter
                    .appendMinutes()
                    .appendSuffix("min", "min")
            } else {
                // Period.seconds holds only a seconds field, so the minutes are read from the
                // normalized period and rounded up to the hour: 91800 s prints "1d, 2h", 90000 s
                // "1d, 1h".
                val minutes = (60 - duration.normalizedStandard().minutes) % 60
                duration = duration.plusMinutes(minutes)
            }

            // Normalizing here spreads the single seconds field into days, hours and minutes
            // before printing.
            val formattedDuration = periodFormatter
                .toFormatter()
                .print(duration.normalizedStandard())
            
            return formattedDuration;
        }

        /**
         * The input is a speed in meters per second, whatever its name says. Null and any value
         * above 999 print as 0; negatives are not clamped. Example: 10 m/s gives "36" km/h or "22"
         * mph.
         */
        fun formattedSpeedSeparated(meters: Double? = 0.0, metrics: Boolean = false): Pair<String, String> {
            var value = meters ?: 0.0;
            if (value > 999) value = 0.0;

            if (metrics) {
                return Pair(
                    String.format(
                        "%.0f",
                        getSpeedInKmh(value)
                    ), "km/h"
                );
            } else {
                return Pair(
                    String.format(
                        "%.0f",
                        getSpeedInMPH(value)
                    ), "mph"
                );
            }
        }

        /**
         * Joins value and unit with a space, e.g. "36 km/h".
         */
        fun formattedSpeed(meters: Double? = 0.0, metrics: Boolean = false): String {
            var data : Pair<String, String> = formattedSpeedSeparated(meters, metrics);
            return "${data.first} ${data.second}";
        }
        
        /**
         * Several actions share an icon. Ramps reuse the highway-entry icons; forks, slight turns
         * and roundabout enter or pass reuse the light left/right icons. A null action or one not
         * listed returns null, so callers must handle a missing icon.
         */
        fun getImageForManeuverIcon(action: ManeuverAction?): Int? {
            return when (action) {
                ManeuverAction.ARRIVE -> R.drawable.end
                ManeuverAction.ENTER_HIGHWAY_FROM_LEFT -> R.drawable.enter_highway_left_lane
                ManeuverAction.ENTER_HIGHWAY_FROM_RIGHT -> R.drawable.enter_highway_right_lane
                ManeuverAction.CONTINUE_ON -> R.drawable.go_straight
                ManeuverAction.SHARP_LEFT_TURN -> R.drawable.heavy_left
                ManeuverAction.SHARP_RIGHT_TURN -> R.drawable.heavy_right
                ManeuverAction.LEFT_FORK -> R.drawable.light_left
                ManeuverAction.MIDDLE_FORK -> R.drawable.keep_middle
                ManeuverAction.RIGHT_FORK -> R.drawable.light_right
                ManeuverAction.LEFT_EXIT -> R.drawable.leave_hightway_left_lane
                ManeuverAction.RIGHT_EXIT -> R.drawable.leave_highway_right_lane
                ManeuverAction.SLIGHT_LEFT_TURN -> R.drawable.light_left
                ManeuverAction.SLIGHT_RIGHT_TURN -> R.drawable.light_right
                ManeuverAction.LEFT_TURN -> R.drawable.quite_left
                ManeuverAction.RIGHT_TURN -> R.drawable.quite_right
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT1 -> R.drawable.roundabout_1 
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT10 -> R.drawable.roundabout_10
                ManeuverAction.LEFT_ROUNDABOUT_EXIT10 -> R.drawable.roundabout_lh_10
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT11 -> R.drawable.roundabout_11
                ManeuverAction.LEFT_ROUNDABOUT_EXIT11 -> R.drawable.roundabout_lh_11
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT12 -> R.drawable.roundabout_12
                ManeuverAction.LEFT_ROUNDABOUT_EXIT12 -> R.drawable.roundabout_lh_12
                ManeuverAction.LEFT_ROUNDABOUT_EXIT1 -> R.drawable.roundabout_lh_1
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT2 -> R.drawable.roundabout_2
                ManeuverAction.LEFT_ROUNDABOUT_EXIT2 -> R.drawable.roundabout_lh_2
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT3 -> R.drawable.roundabout_3
                ManeuverAction.LEFT_ROUNDABOUT_EXIT3 -> R.drawable.roundabout_lh_3
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT4 -> R.drawable.roundabout_4
                ManeuverAction.LEFT_ROUNDABOUT_EXIT4 -> R.drawable.roundabout_lh_4
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT5 -> R.drawable.roundabout_5
                ManeuverAction.LEFT_ROUNDABOUT_EXIT5 -> R.drawable.roundabout_lh_5
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT6 -> R.drawable.roundabout_6
                ManeuverAction.LEFT_ROUNDABOUT_EXIT6 -> R.drawable.roundabout_lh_6
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT7 -> R.drawable.roundabout_7
                ManeuverAction.LEFT_ROUNDABOUT_EXIT7 -> R.drawable.roundabout_lh_7
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT8 -> R.drawable.roundabout_8
                ManeuverAction.LEFT_ROUNDABOUT_EXIT8 -> R.drawable.roundabout_lh_8
                ManeuverAction.RIGHT_ROUNDABOUT_EXIT9 -> R.drawable.roundabout_9
                ManeuverAction.LEFT_ROUNDABOUT_EXIT9 -> R.drawable.roundabout_lh_9
                ManeuverAction.DEPART -> R.drawable.start
                ManeuverAction.LEFT_U_TURN -> R.drawable.uturn_left
                ManeuverAction.RIGHT_U_TURN -> R.drawable.uturn_right
                // Ramps show the same icons as entering a highway from that side.
                ManeuverAction.LEFT_RAMP -> R.drawable.enter_highway_left_lane
                ManeuverAction.RIGHT_RAMP -> R.drawable.enter_highway_right_lane
                
                // Entering or passing a roundabout has no icon of its own and shows as a slight
                // turn.
                ManeuverAction.LEFT_ROUNDABOUT_ENTER -> R.drawable.light_left
                ManeuverAction.RIGHT_ROUNDABOUT_ENTER -> R.drawable.light_right
                ManeuverAction.LEFT_ROUNDABOUT_PASS -> R.drawable.light_left
                ManeuverAction.RIGHT_ROUNDABOUT_PASS -> R.drawable.light_right
                else -> null
            }
        }

        /**
         * Reads the active network from ConnectivityManager; it is also true while still
         * connecting, so it reports a link, not that a server can be reached.
         */
        fun isNetworkAvailable(context: Context): Boolean {
            var connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var networkInfo = connMgr.getActiveNetworkInfo()
            return (networkInfo != null && networkInfo.isConnectedOrConnecting())
        }

        /**
         * Runs one ping to a fixed host and blocks until it ends, so it should be called off the
         * main thread. Exit code 0 means a reply came back; an IO error or an interruption returns
         * false.
         */
        fun isOnline(): Boolean {
            var runtime = Runtime.getRuntime()
            try {
                var ipProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8")
                var exitValue = ipProcess.waitFor()
                return exitValue == 0
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        
            return false
        }

        /**
         * Heuristic over Build fields; any single match marks the device as an emulator.
         */
        fun isEmulator(): Boolean {
            return (Build.FINGERPRINT.startsWith("generic")
            || Build.FINGERPRINT.startsWith("unknown")
            || Build.MODEL.contains("google_sdk")
            || Build.MODEL.contains("Emulator")
            || Build.MODEL.contains("Android SDK built for x86")
            || Build.MANUFACTURER.contains("Genymotion")
            || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
            || "google_sdk" == Build.PRODUCT)
        }

        /**
         * An extension declared inside the companion, so it is callable only where Utils.Companion
         * is in scope. Example: 1.2345.format(2) gives "1.23" in the default locale.
         */
        fun Double.format(digits: Int): String {
            return String.format("%." + digits + "f", this);
        }

        /**
         * Set before makeSharedInstance so that later calls return early instead of creating a
         * second engine.
         */
        var creatingEngine = false;
        /**
         * Returns at once if a shared engine exists or creation has begun; otherwise it builds
         * key/secret options and creates the engine with Application.mContext, not the context
         * argument.
         */
        fun initializeHERESDK(context: Context) {
            // Set your credentials for the HERE SDK.
            var accessKeyID = "YOUR_ACCESS_KEY_ID"
            var accessKeySecret = "YOUR_ACCESS_KEY_SECRET"

            var engine = SDKNativeEngine.getSharedInstance()

            if (engine != null) {
                Log.d("SDK", "HERE SDK already initialized")
                return;
            }

            if (creatingEngine){
                Log.d("SDK", "HERE SDK already creating")
                return;
            }

            Log.d("SDK", "HERE SDK creating")
            
            creatingEngine = true

            var options = SDKOptions(AuthenticationMode.withKeySecret(accessKeyID, accessKeySecret))

            SDKNativeEngine.makeSharedInstance(Application.mContext, options);
        }

        /**
         * Maps an exact, case-sensitive full state name to its two-letter code. Anything else is
         * returned unchanged: "Texas" gives "TX", "TX" stays "TX", null stays null. The map is
         * rebuilt on every call.
         */
        fun getCodeForState(state: String?): String? {
            val states = mapOf("Alabama" to "AL", "Alaska" to "AK", "Arizona" to "AZ", "Arkansas" to "AR", "California" to "CA", "Colorado" to "CO", "Connecticut" to "CT", "Delaware" to "DE", "Florida" to "FL", "Georgia" to "GA", "Hawaii" to "HI", "Idaho" to "ID", "Illinois" to "IL", "Indiana" to "IN", "Iowa" to "IA", "Kansas" to "KS", "Kentucky" to "KY", "Louisiana" to "LA", "Maine" to "ME", "Maryland" to "MD", "Massachusetts" to "MA", "Michigan" to "MI", "Minnesota" to "MN", "Mississippi" to "MS", "Missouri" to "MO", "Montana" to "MT", "Nebraska" to "NE", "Nevada" to "NV", "New Hampshire" to "NH", "New Jersey" to "NJ", "New Mexico" to "NM", "New York" to "NY", "North Carolina" to "NC", "North Dakota" to "ND", "Ohio" to "OH", "Oklahoma" to "OK", "Oregon" to "OR", "Pennsylvania" to "PA", "Rhode Island" to "RI", "South Carolina" to "SC", "South Dakota" to "SD", "Tennessee" to "TN", "Texas" to "TX", "Utah" to "UT", "Vermont" to "VT", "Virginia" to "VA", "Washington" to "WA", "West Virginia" to "WV", "Wisconsin" to "WI", "Wyoming" to "WY");
            return states[state] ?: state;
        }

        /**
         * Writes the list as Gson JSON to routePreviews/preview-<routeName>.json in the cache dir,
         * overwriting any earlier preview of that name; routeName is used in the file name as
         * given. Errors are printed and swallowed, so callers cannot tell that a save failed.
         */
        fun saveRoutePreview(coordinates: List<GeoCoordinates>, routeName: String){
            try {
                val gson = Gson()
                var json = gson.toJson(coordinates)

                var cacheDir = File(Application.mContext.getCacheDir(), "routePreviews")

                // Creates the directory on the first save.
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs()
                }

                val file = File(cacheDir, "preview-${routeName}.json")
                FileWriter(file).use { writer -> writer.write(json) }
                
                println("Route preview saved");
            } catch (e: java.lang.Exception) {
                println("Save preview failed with ${e.message}");
            }
        }

        /**
         * Deletes every entry in routePreviews, keeping the directory itself. A failed delete is
         * not detected and is still logged as deleted.
         */
        fun clearRoutePreview() {
            try {
                val cacheDir = File(Application.mContext.getCacheDir(), "routePreviews")
                if (!cacheDir.exists()) {
                    println("Route preview cache not found")
                    return
                }
                val files = cacheDir.list() ?: return

                for (filename in files) {
                    val file = File(cacheDir, filename)
                    file.delete()
                    println("Route preview ${filename} deleted")
                }
            } catch (e: java.lang.Exception) {
                println("Delete preview failed with ${e.message}");
            }
        }

        /**
         * Returns null when the directory or file is missing, the file is older than seven days by
         * its lastModified time, or reading or parsing fails. The age limit is 604800000 ms, which
         * still fits in an Int, so the product does not overflow.
         */
        fun getRoutePreview(routeName: String): MutableList<GeoCoordinates>? {
            try {
                var cacheDir = File(Application.mContext.getCacheDir(), "routePreviews")

                if (!cacheDir.exists()) {
                    println("Route preview cache not found")
                    return null
                }

                val file = File(cacheDir, "preview-${routeName}.json")
                if (!file.exists()) {
                    println("Route preview cache not found")
                    return null
                }

                // Previews older than a week are ignored
                if (Date().time - file.lastModified() > 7 * 24 * 3600 * 1000) {
                    println("Route preview cache too old")
                    return null
                }

                // The whole file is read into memory before parsing.
                var json = FileReader(file).use { reader -> reader.readText() }

                var gson = Gson()
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // GeoCoordinates objects instead of maps. An empty file parses to null.
                var typeToken = object : TypeToken<List<GeoCoordinates>>() {}.type
                var coordinates: MutableList<GeoCoordinates>? = gson.fromJson(json, typeToken)

                println("Route preview loaded");
                return coordinates
            } catch (e: java.lang.Exception) {
                println("Get preview failed with ${e.message}");
            }

            return null;
        }

        /**
         * Process-wide, in-memory only and lost when the process dies. saveCalculatedRoutes keeps
         * the caller's list reference, so later changes to that list show up here.
         */
        var _calculatedRoutes : MutableList<RouteExtended>? = null;
        fun getCalculatedRoutes(): MutableList<RouteExtended>? {
            return _calculatedRoutes;
        }
        fun saveCalculatedRoutes(routes: MutableList<RouteExtended>) {
            _calculatedRoutes = routes;
        }
        fun clearCalculatedRoutes() {
            _calculatedRoutes = null;
        }

        /**
         * Converts meters per second to km/h: 1 m/s is 3.6 km/h.
         */
        fun getSpeedInKmh(originalSpeed: Double): Double
        {
            return originalSpeed * 3.6
        }

        /**
         * Converts meters per second to miles per hour: 10 m/s gives about 22.37 mph.
         */
        fun getSpeedInMPH(originalSpeed: Double): Double
        {
            return originalSpeed * 2.23694
        }
    }
}
