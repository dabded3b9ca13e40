/*
 * Sends app usage events to Firebase Analytics. Each nested class covers one screen or flow and
 * holds a fixed category string. Each of its static methods passes that category, a fixed item
 * name (except poiTimeTracker, whose item name is supplied by the caller) and either a
 * caller-supplied value or the class's null value to trackEvent. trackEvent packs the item name
 * and value into a Bundle and logs one event named after the category. The classes share no
 * mutable state, and the methods can be called in any order.
 */
package com.lorvetec.Utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvetec.Application;

public class Analytics {

    //Analytics
    public static void trackEvent(String category, String itemName, String value) {
        // Builds a fresh Bundle for each call, so parameters from one event never carry over to
        // the next. The event name is the category and the two parameters are the item name and
        // the value.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        // A null value is stored as a null entry under the VALUE key. Events from no-argument
        // methods such as Dashboard.news() therefore carry only a meaningful item name.
        bundle.putString(FirebaseAnalytics.Param.VALUE, value);
        // Application.sAnalytics must already be assigned when any tracking method runs. If it is
        // still null, this line throws a NullPointerException.
        Application.sAnalytics.logEvent(category, bundle);
    }

    /**
     * Each nested class is final and exposes only static methods, so callers use it as a
     * namespace, for example Analytics.Startup.messageShown(text).
     */
    public static final class Startup {
        /**
         * This string becomes the Firebase event name, so every method in the class logs under the
         * same event and differs only by item name.
         */
        final static String category = "Startup";
        public static void messageShown(String message) { trackEvent(category, "Startup message shown", message); }
    }

    public static final class RatingDialog {
        final static String category = "RatingDialog";
        /**
         * Shared null value for the methods in this class that record an action with no extra
         * detail.
         */
        final static String value = null;
        public static void submit(String rating) { trackEvent(category, "Rating", rating); }
        public static void later() {trackEvent(category, "Later", value); }
        public static void cancel() {trackEvent(category, "Cancel", value); }
    }

    public static final class DownloadMaps {
        final static String category = "DownloadMapsActivity";
        final static String value = null;
        public static void downloadMaps() {trackEvent(category, "Download maps", value); }
        public static void cancelDownload() {trackEvent(category, "Cancel download", value); }
        public static void uninstallMaps() {trackEvent(category, "Uninstalling maps", value); }
        public static void updateMaps() {trackEvent(category, "Updating offline maps", value); }
    }

    public static final class SOS {
        final static String category = "SosActivity";
        final static String value = null;

        public static void call() { trackEvent(category, "SOS call (911)", value); }
        public static void embassies() {trackEvent(category, "Embassies", value); }

    }

    public static final class PointOfInterestDetail {
        final static String category = "PointOfInterestDetailActivity";
        final static String value = null;

        /**
         * Here the caller's id is sent as the value, so one "Navigate" item can be broken down by
         * point of interest.
         */
        public static void navigate(String id) {trackEvent(category, "Navigate", id); }
        public static void call(String id) {trackEvent(category, "Call", id); }
        public static void showMap(String id) {trackEvent(category, "Show on map", id); }
    }

    public static final class PointOfInterest {
        final static String category = "PointOfInterestActivity";
        final static String value = null;

        public static void swipeWestbound() {trackEvent(category, "Westbound", value); }
        public static void swipeEastbound() {trackEvent(category, "Eastbound", value); }
    }

    public static final class Events {
        final static String category = "EventsActivity";
        final static String value = null;

        public static void submitEvent() {trackEvent(category, "Submit event", value); }
    }

    public static final class Purchase {
        final static String category = "PurchaseActivity";
        final static String value = null;

        public static void init() {trackEvent(category, "Initialize", value); }
        public static void yearPurchase() {trackEvent(category, "Year purchase", value); }
        public static void weekPurchase() {trackEvent(category, "Week purchase", value); }
        public static void youtube() { trackEvent(category, "YouTube", value); }

        public static void billingConnectFailed() {trackEvent(category, "Billing connected failed", value); }
        public static void billingConnect() {trackEvent(category, "Billing connected", value); }
        public static void purchaseFailed() {trackEvent(category, "Purchase failed", value);}
        public static void purchaseSuccess() {trackEvent(category, "Purchase success", value);}
        public static void purchaseCancelled() {trackEvent(category, "Purchase cancelled", value);}
    }

    public static final class Navigate {
        final static String category = "NavigateActivity";
        final static String value = null;

        /**
         * The duration string is logged exactly as the caller formats it; no conversion happens
         * here.
         */
        public static void finished(String duration) {trackEvent(category, "Finish", duration); }
        /**
         * The caller's name becomes the item name, and the long is turned into decimal text by
         * string concatenation. For example, poiTimeTracker("Museum", 1500) logs item "Museum"
         * with value "1500".
         */
        public static void poiTimeTracker(String name, long length) {trackEvent(category, name, length + ""); }
        public static void important() {trackEvent(category, "Important click", value); }
        public static void menu() {trackEvent(category, "Menu click", value); }
        public static void settings() {trackEvent(category, "Settings click", value); }
        public static void stop(String id) {trackEvent(category, "Stop", id); }
        public static void poi(String id) {trackEvent(category, "POI click", id); }
        /**
         * The int is converted to text the same way, so 3 breaks is logged as value "3".
         */
        public static void numberOfBreaks(int numberOfBreaks) {trackEvent(category, "Number of breaks ", numberOfBreaks + ""); }
        public static void calculationError() { trackEvent(category, "Failed to calculate route.", value); }
        public static void initializeMapError() { trackEvent(category, "Cannot initialize Map", value); }
        public static void dataDownloadError() { trackEvent(category, "Data download error", value); }
    }
    public static final class PickRoute {
        final static String category = "PickRouteActivity";
        final static String value = null;

        /**
         * The parameter named value hides the class's null field, so the caller's argument is what
         * gets logged.
         */
        public static void routeA(String value) {trackEvent(category, "RouteA", value); }
        public static void routeB(String value) {trackEvent(category, "RouteB", value); }
        public static void favorite() {trackEvent(category, "Save trip", value); }
        /**
         * This uses the same item name as Navigate.calculationError. The two are told apart only
         * by the event name, PickRouteActivity versus NavigateActivity.
         */
        public static void calculationError() { trackEvent(category, "Failed to calculate route.", value); }
        public static void initializeMapError() { trackEvent(category, "Cannot initialize Map", value); }
        public static void dataDownloadError() { trackEvent(category, "Data download error", value); }
    }

    public static final class Settings {
        final static String category = "SettingsActivity";
        final static String value = null;

        /**
         * The code string from the settings screen is logged as the value, so choices can be
         * counted per option.
         */
        public static void language(String code) {trackEvent(category, "Language", code); }
        public static void speedAlert(String code) {trackEvent(category, "Speed Alert", code); }
        public static void navigationWidget(String code) {trackEvent(category, "Navigation widget", code); }
        public static void gpsOptions(String code) {trackEvent(category, "GPS Options", code); }
        public static void dayNight(String code) {trackEvent(category, "Day/Night", code); }
        public static void languageError() {trackEvent(category, "Language download failed", value); }
        public static void voiceSetupError() {trackEvent(category, "Voice setup failed", value); }
    }

    public static final class Search {
        final static String category = "SearchActivity";
        final static String value = null;

        public static void important() {trackEvent(category, "Important", value); }
        public static void home() {trackEvent(category, "Home", value); }
        public static void mapSettings() {trackEvent(category, "Map settings", value); }
        public static void localization() {trackEvent(category, "CenterOnUser", value); }
        /**
         * The destination's point-of-interest name is sent as the value, so destinations can be
         * grouped by name.
         */
        public static void destination(String poiName) {trackEvent(category, "Destination", poiName); }
        public static void routeCalculationError() { trackEvent(category, "Failed to calculate route", value); }
        public static void currentLocationError() { trackEvent(category, "Current location not available", value); }
        public static void currentCityError() { trackEvent(category, "Current city not on the list", value); }
        public static void initializeMapError() { trackEvent(category, "Mapengine failed", value); }
    }

    /**
     * Holds the most methods of any class. Each dashboard tile or menu action maps to its own item
     * name under the DashboardActivity event.
     */
    public static final class Dashboard {
        final static String category = "DashboardActivity";
        final static String value = null;

        public static void navigate() {trackEvent(category, "Navigate", value); }
        public static void menuClick() {trackEvent(category, "Menu click", value); }
        public static void menuSwipe() {trackEvent(category, "Menu swipe", value); }
        public static void navigateFromMenu() {trackEvent(category, "Navigate from menu", value); }
        public static void poi() {trackEvent(category, "Places to visit", value); }
        public static void savedTrips() {trackEvent(category, "Saved trips", value); }
        public static void guide() {trackEvent(category, "Guide", value); }
        public static void passport() {trackEvent(category, "Passport", value); }
        public static void events() {trackEvent(category, "Events", value); }
        public static void news() {trackEvent(category, "News", value); }
        public static void downloadMaps() {trackEvent(category, "Download Maps", value); }
        public static void sos() {trackEvent(category, "S.O.S", value); }
        public static void route66Shop() {trackEvent(category, "Route66 eShop", value); }
        public static void settings() {trackEvent(category, "Settings", value); }
        public static void feedback() {trackEvent(category, "Feedback", value); }
        public static void travelReport() {trackEvent(category, "Travel report", value); }
        /**
         * This uses the same "Mapengine failed" item name as Search.initializeMapError. The
         * category keeps the two apart.
         */
        public static void initializeMapError() { trackEvent(category, "Mapengine failed", value); }
    }
}
