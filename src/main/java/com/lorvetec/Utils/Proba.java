/*
 * Builds several HERE SDK callbacks and starts one place search, all inside one method. Only the
 * search listener has logic: it walks the returned result page and casts each item according to
 * its reported type. The other listeners either have empty bodies or pass straight to the SDK's
 * default behaviour. Nothing is stored or returned.
 */
package com.lorvetec.Utils;

import android.content.DialogInterface;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.search.DiscoveryLink;
import com.here.android.mpa.search.DiscoveryResult;
import com.here.android.mpa.search.DiscoveryResultPage;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Location;
import com.here.android.mpa.search.PlaceLink;
import com.here.android.mpa.search.ResultListener;
import com.here.android.mpa.search.SearchRequest;

public class Proba {

    void volaco(){

        // GeoCoordinate takes latitude first, then longitude, in decimal degrees.
        GeoCoordinate geoCoordinate = new GeoCoordinate(49.2849,-123.1252);
        ResultListener<Location> reverseGeoCodeListener = new ResultListener<Location>() {
            @Override
            public void onCompleted(Location data, ErrorCode error) {
            }
        };

        ResultListener<DiscoveryResultPage> searchResultListener = new ResultListener<DiscoveryResultPage>() {
            @Override
            public void onCompleted(DiscoveryResultPage data, ErrorCode error) {
                // Items are read only when the error code is NONE. For any other code, the page is
                // ignored.
                if(error==ErrorCode.NONE) {
                    for (DiscoveryResult item: data.getItems()){
                        // The result type tag decides the cast. PLACE items become PlaceLink,
                        // DISCOVERY items become DiscoveryLink, and any other type is skipped.
                        if (item.getResultType() == DiscoveryResult.ResultType.PLACE){
                            PlaceLink placeLink = (PlaceLink) item;
                        } else if(item.getResultType()==DiscoveryResult.ResultType.DISCOVERY){
                            DiscoveryLink link = (DiscoveryLink) item;
                        }
                    }
                }
            }
        };

        // Searches for the text "proba" centred on latitude 0, longitude 0, asking for up to 20
        // results per page.
        SearchRequest s = new SearchRequest("proba").setSearchCenter(new GeoCoordinate(0,0))
                .setCollectionSize(20);
                // The result page is delivered later through searchResultListener's onCompleted,
                // not returned here.
                s.execute(searchResultListener);

        ErrorCode err = ErrorCode.NONE;

        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        };

        NavigationManager.SpeedWarningListener speedWarningListener = new NavigationManager.SpeedWarningListener(){

            @Override
            public void onSpeedExceeded(String roadName, float speedLimit) {
                // Only delegates to the superclass, so behaviour matches the SDK's default
                // listener.
                super.onSpeedExceeded(roadName, speedLimit);
            }

            @Override
            public void onSpeedExceededEnd(String roadName, float speedLimit) {
                // Also only delegates, matching the default end-of-warning handling.
                super.onSpeedExceededEnd(roadName, speedLimit);
            }
        };

    }
}
