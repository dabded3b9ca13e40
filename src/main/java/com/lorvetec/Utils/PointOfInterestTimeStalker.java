/*
 * Keeps a shared static list of points of interest, each with the time it was first recorded, and
 * reports how long the user stayed near one. Each addPOI call records a point once per name, then
 * sweeps the list against the current position. Entries more than 500 away are dropped, and those
 * dropped at 500 to 600 away after more than 15 minutes are sent to
 * Analytics.Navigate.poiTimeTracker.
 */
package com.lorvetec.Utils;

import com.google.gson.annotations.SerializedName;
import com.here.sdk.core.GeoCoordinates;
import com.lorvetec.Models.PointOfInterest;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Tracks when points of interest were reached and reports the time spent at one once the user has moved away from it.
 */
public class PointOfInterestTimeStalker {
    public static List<TimeData> timeStamps = new ArrayList<>();
    private final static double maximalDistanceLimit = 500d;
    /**
     * Seconds: 15 minutes is 900.
     */
    private final static long minimalTimeLimit = 15 * 60;
    private static String TAG = "PointOfInterestTimeStalker";

    /**
     * Gson uses the annotated names as keys, including the spelling longtitude; the cached
     * coordinate is transient, so it is skipped and rebuilt lazily from latitude and longtitude.
     */
    public static class TimeData {
        @SerializedName("time")
        public Long time = 0l;
        @SerializedName("latitude")
        public Double latitude = 0d;
        @SerializedName("longtitude")
        public Double longtitude = 0d;
        @SerializedName("name")
        public String name;

        private transient GeoCoordinates _geoCoordinate;

        public TimeData(Long time, Double latitude, Double longtitude, String name) {
            this.time = time;
            this.latitude = latitude;
            this.longtitude = longtitude;
            this.name = name;
        }

        public GeoCoordinates getGeoCoordinate() {
            if (_geoCoordinate == null) {
                _geoCoordinate = new GeoCoordinates(latitude, longtitude);
            }
            return _geoCoordinate;
        }
    }

    /**
     * Whole seconds since the given epoch-millisecond time; integer division drops the remainder,
     * so 1999 ms gives 1.
     */
    private static long getSeconds(long firstEntryTime) {
        Date currentDate = new Date();
        Date timeFilterDate = new Date(firstEntryTime);
        return (currentDate.getTime() - timeFilterDate.getTime()) / 1000;
    }

    private static void clearTimeStamps(GeoCoordinates geoPoi) {
        // Re-created if anything has set the shared list to null.
        if (timeStamps == null) {
            timeStamps = new ArrayList<>();
        }
        Log.d(TAG, "clearTimeStamps size: " + timeStamps.size());
        for (Iterator<TimeData> iterator = timeStamps.iterator(); iterator.hasNext(); ) {
            TimeData timeData = iterator.next();
            long seconds = getSeconds(timeData.time);
            Log.d(TAG, "clearTimeStamps entry key " + timeData.name);
            Log.d(TAG, "clearTimeStamps entry time " + timeData.time);
            Log.d(TAG, "clearTimeStamps entry geocoord " + (timeData.getGeoCoordinate() == null ? "null" : timeData.getGeoCoordinate()));
            double distance = timeData.getGeoCoordinate().distanceTo(geoPoi);
            // Example: an entry 550 away recorded 20 minutes ago (1200 s) is reported and removed,
            // while one 700 away is removed without a report.
            if (distance > maximalDistanceLimit) {
                Log.d(TAG, "Time stamps of POI " + timeData.name + "Distance: " + distance + "Time: " + seconds);
                //Only reported when the distance is at most 100 beyond the limit
                if (Math.abs(distance - maximalDistanceLimit) <= 100 && seconds > minimalTimeLimit) {
                    Log.d(TAG, "POI: " + timeData.name + " ; Time spent: " + seconds / 60 + "min");
                    Analytics.Navigate.poiTimeTracker("" + timeData.name, seconds);
                }
                Log.d(TAG, "clearTimeStamps remove " + timeData.name);
                // Removing through the iterator keeps the sweep from throwing
                // ConcurrentModificationException.
                iterator.remove();
            }
        }
    }
    public static void addPOI(PointOfInterest poi, GeoCoordinates geoPoi) {
        if (timeStamps == null) {
            timeStamps = new ArrayList<>();
        }
        boolean isTheSame = false;
        for (Iterator<TimeData> iterator = timeStamps.iterator(); iterator.hasNext(); ) {
            TimeData timeData = iterator.next();
            // Matching is by name only, so an existing entry keeps its first time and timing runs
            // from the earliest arrival.
            if (timeData.name != null && poi != null && timeData.name.equals(poi.getName())) {
                isTheSame = true;
                break;
            }
        }
        if (poi != null && !isTheSame) {
            TimeData timeData = new TimeData(new Date().getTime(), poi.getLatitude(), poi.getLongtitude(), poi.getName());
            timeStamps.add(timeData);
            Log.d(TAG, "Add POI " + poi.getName());
        }
        // The sweep runs on every call, even with a null poi, which only skips the adding.
        clearTimeStamps(geoPoi);
    }

}
