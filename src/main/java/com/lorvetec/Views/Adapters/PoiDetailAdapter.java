/*
 * Pages through the details of points of interest. The pager adapter makes one PoiDetailFragment
 * per entry of the list given to setPoiStateList and titles each page with the point's name. Each
 * fragment inflates its layout and fills the views from its PointOfInterest in initViews. On start
 * it asks the embedded map fragment for its GoogleMap, and onMapReady marks the point and zooms to
 * it. The buttons dial the phone, scroll down, or start navigation. Navigation goes through
 * SearchActivity when that activity hosts the page; elsewhere it needs an active subscription and
 * a location fix before opening PickRouteActivity.
 */
package com.lorvetec.Views.Adapters;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.here.sdk.core.GeoCoordinates;
import com.lorvetec.Application;
import com.lorvetec.Models.City;
import com.lorvetec.Models.PointOfInterest;
import com.lorvetec.R;
import com.lorvetec.Utils.Analytics;
import com.lorvetec.Utils.BillingClient;
import com.lorvetec.Utils.LocationProvider2;
import com.lorvetec.Utils.Utils;
import com.lorvetec.Views.Activities.PurchaseActivity;
import com.lorvetec.Views.Views.Activities.PickRouteActivity;
import com.lorvetec.Views.Views.Activities.SearchActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import javax.inject.Inject;

public class PoiDetailAdapter extends FragmentPagerAdapter
{
    /**
     * Starts empty, so the pager has no pages until setPoiStateList is called.
     */
    private ArrayList<PointOfInterest> poiStateList = new ArrayList<>();


    public PoiDetailAdapter(FragmentManager fm)
    {
        super(fm);
    }


    @Override
    public Fragment getItem(int position)
    {
        // The fragment gets the whole list and the position and picks its own point; for example,
        // position 2 shows the third entry.
        return PoiDetailFragment.newInstance(position,this.poiStateList);
    }

    @Override
    public int getCount()
    {
        return poiStateList.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // Reads the same list as getItem; a position outside the list throws.
        return poiStateList.get(position).getName();
    }

    public void setPoiStateList(ArrayList<PointOfInterest> poiStateList)
    {
        // Stores the caller's list without notifying the pager. As with any PagerAdapter,
        // notifyDataSetChanged must follow for getCount to be read again.
        this.poiStateList = poiStateList;
    }



    /**
     * Detail page for one point. Views are found in onCreateView and filled by initViews, while
     * the map is set up separately from onStart once the layout exists.
     */
    public static class PoiDetailFragment extends Fragment implements OnMapReadyCallback
    {
        ImageView poiDetailRouteImage;
        TextView poiDetailAddress;
        TextView poiDetailPhone;
        TextView poiDetailPhoneLabel;
        TextView poiDetailType;
        ImageView poiDetailTypeImage;
        ImageView poiDetailMainImage;
        TextView poiDetailDescription;
        TextView poiDetailDescriptionLabel;
        TextView poiDetailOpeningHours;
        TextView poiDetailOpeningHoursLabel;
        TextView poiDetailTextCopyright;
        TextView poiDetailImageCopyright;
        TextView textViewToolbarActivityName;
        RelativeLayout callButtonWrapLayout;
        RelativeLayout showMapButtonWrapLayout;
        RelativeLayout navigateButtonWrapLayout;
        NestedScrollView nestedScrollView;
        RelativeLayout poiDetailFooterNavigation;
        RelativeLayout phoneContext;
        RelativeLayout addressContext;
        TextView poiDistance;
        TextView poiDistanceLabel;

        private GoogleMap mMap;
        private PointOfInterest poi;

        private int poiIndex;
        private String state;
        private ArrayList<PointOfInterest> poiStateList;
        /**
         * True when the page is opened from navigation; onCreateView then hides the navigate
         * button.
         */
        private boolean fromNav = false;

        /**
         * Filled only by the inject call in the list constructor. Fragments made from a single
         * point start with locationProvider null, and the navigate button handles that by creating
         * its own provider.
         */
        @Inject
        LocationProvider2 locationProvider;

        @Inject
        Picasso picasso;


        /**
         * Kept public and empty because the fragment framework re-creates fragments through it.
         * Such a fragment has no poi, so initViews and onMapReady return without filling anything.
         */
        public PoiDetailFragment()
        {
        }

        private PoiDetailFragment(Integer poiIndex, ArrayList<PointOfInterest> poiStateList)
        {
            // Throws IndexOutOfBoundsException when poiIndex is outside the list; the Integer is
            // unboxed, so a null index also throws.
            this.poi = poiStateList.get(poiIndex);

            this.poiStateList = poiStateList;
            this.poiIndex = poiIndex;
            this.state = poi.getState();

            // Injection runs in the constructor, so the injected fields are set before any
            // lifecycle call.
            Application.getNetComponent().inject(this);
        }

        private PoiDetailFragment(PointOfInterest poi)
        {
            this.poi = poi;
        }

        public static PoiDetailFragment newInstance(Integer poiIndex, ArrayList<PointOfInterest> poiStateList) {
            return new PoiDetailFragment(poiIndex,poiStateList);
        }

        public static PoiDetailFragment newInstance(PointOfInterest poi)
        {
            return newInstance(poi, false);
        }

        public static PoiDetailFragment newInstance(PointOfInterest poi, boolean navigation)
        {
            // Single-point fragments skip injection and the list fields; fromNav is set after
            // construction.
            PoiDetailFragment fragment = new PoiDetailFragment(poi);
            fragment.fromNav = navigation;
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            View root = inflater.inflate(R.layout.fragment_detail_poi, container, false);

            this.textViewToolbarActivityName = root.findViewById(R.id.textViewToolbarActivityName);

            this.poiDetailRouteImage = root.findViewById(R.id.poiDetailRouteImage);
            this.poiDetailAddress = root.findViewById(R.id.poiDetailAddress);
            this.poiDetailPhone = root.findViewById(R.id.poiDetailPhone);
            this.poiDetailPhoneLabel = root.findViewById(R.id.poiDetailPhoneLabel);
            this.poiDetailType = root.findViewById(R.id.poiDetailType);
            this.poiDetailTypeImage = root.findViewById(R.id.poiDetailTypeImage);
            this.poiDetailMainImage = root.findViewById(R.id.poiDetailMainImage);
            this.poiDetailDescription = root.findViewById(R.id.poiDetailDescription);
            this.poiDetailOpeningHoursLabel =root.findViewById(R.id.poiDetailOpeningHoursLabel);
            this.poiDetailOpeningHours = root.findViewById(R.id.poiDetailOpeningHours);
            this.poiDetailTextCopyright = root.findViewById(R.id.poiDetailTextCopyright);
            this.poiDetailImageCopyright = root.findViewById(R.id.poiDetailImageCopyright);

            this.callButtonWrapLayout = root.findViewById(R.id.callButtonWrapLayout);
            this.showMapButtonWrapLayout = root.findViewById(R.id.showMapButtonWrapLayout);
            this.nestedScrollView = root.findViewById(R.id.nestedScrollView);
            this.navigateButtonWrapLayout = root.findViewById(R.id.navigateButtonWrapLayout);
            this.poiDetailFooterNavigation = root.findViewById(R.id.poiDetailFooterNavigation);
            this.phoneContext = root.findViewById(R.id.poiPhoneContext);
            this.addressContext = root.findViewById(R.id.poiAddressContext);

            this.poiDistance = root.findViewById(R.id.poiDistanceValue);
            this.poiDistanceLabel = root.findViewById(R.id.poiDistanceLabel);

            // Must come after every findViewById above, because initViews writes into those views.
            this.initViews();

            if (this.fromNav)
                this.navigateButtonWrapLayout.setVisibility(View.GONE);

            return root;
        }

        private void initViews()
        {
            if (this.poi == null)
                return;

            this.textViewToolbarActivityName.setText(this.poi.getName());

            // A null cover name becomes an empty one, so the single isEmpty check below covers
            // both cases.
            String coverImageName = "";
            if (this.poi.getCoverImage() != null)
            {
                coverImageName = this.poi.getCoverImage();
            }

            if (!coverImageName.isEmpty())
            {
                // The picture URL comes from getPictureUrl, given the cover name and the
                // SERVER_URL_IMAGES string resource.
                String picture = Utils.Companion.getPictureUrl(coverImageName, getString(R.string.SERVER_URL_IMAGES));

                // bgempty shows while the image loads and again if the load fails; a point without
                // a cover shows share_image instead.
                Picasso.get().load(picture)
                        .placeholder(R.drawable.bgempty)
                        .into(this.poiDetailMainImage, new Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {
                                poiDetailMainImage.setImageResource(R.drawable.bgempty);
                            }
                        });


            } else
            {
                poiDetailMainImage.setImageResource(R.drawable.share_image);
            }

            String street = this.poi.getStreetNumber();
            String city = this.poi.getCity();

            // The street gets a comma and a line break so the city goes on the next line. A
            // missing street leaves only the city, and a missing city leaves the street followed
            // by the comma and newline.
            if (street == null)
                street = "";
            else
                street += ",\n";

            if (city == null)
                city = "";

            this.poiDetailAddress.setText(street + city);

            // A missing or empty phone hides the label and its row. The text is still set, which
            // shows nothing for null or empty.
            if (this.poi.getPhone() == null || this.poi.getPhone().isEmpty()) {
                this.poiDetailPhoneLabel.setVisibility(View.GONE);
                this.phoneContext.setVisibility(View.GONE);
            }
            this.poiDetailPhone.setText(this.poi.getPhone());

            this.poiDetailType.setText(this.poi.getType());
            // A switch on a null String throws NullPointerException, so the type must not be null.
            // Types not listed keep the icon from the layout.
            switch (this.poi.getType())
            {
                case "Attraction":
                    this.poiDetailTypeImage.setImageResource(R.drawable.poi_detail_icon_attraction);
                    break;
                case "Motel":
                    this.poiDetailTypeImage.setImageResource(R.drawable.poi_detail_icon_motel);
                    break;
                case "Restaurant":
                    this.poiDetailTypeImage.setImageResource(R.drawable.poi_detail_icon_restaurant);
                    break;
                case "Landmark":
                    this.poiDetailTypeImage.setImageResource(R.drawable.poi_detail_icon_landmark);
                    break;
                case "Abandoned Place":
                case "Abandoned":
                    this.poiDetailTypeImage.setImageResource(R.drawable.poi_detail_icon_abandoned);
                    break;
                case "Museum":
                    this.poiDetailTypeImage.setImageResource(R.drawable.poi_detail_icon_museum);
                    break;
                case "Closed":
                    this.poiDetailTypeImage.setImageResource(R.drawable.poi_detail_icon_closed);
                    break;
            }

            // SRC_ATOP keeps the icon's shape and paints it new_yellow, whichever icon was set.
            int color = this.getContext().getResources().getColor(R.color.new_yellow);
            this.poiDetailTypeImage.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

            String route = this.poi.getRoute();
            // The route must not be null, for the same reason. Only A and B have images; other
            // values keep the layout's image.
            switch (route)
            {
                case "A":
                    this.poiDetailRouteImage.setImageResource(R.drawable.a_route);
                    break;
                case "B":
                    this.poiDetailRouteImage.setImageResource(R.drawable.b_route);
                    break;
                default:
                    break;
            }

            if (this.poi.getRouteDistance() != null) {
                // Codes 1 to 3 become distance texts; for example, "2" gives "Up to 0.5 mile". Any
                // other code clears the text and hides the label. INVISIBLE keeps the label's
                // space in the layout, unlike GONE.
                switch (this.poi.getRouteDistance()) {
                    case "1":
                        this.poiDistance.setText("Side of the road");
                        break;
                    case "2":
                        this.poiDistance.setText("Up to 0.5 mile");
                        break;
                    case "3":
                        this.poiDistance.setText("More than 0.5 mile");
                        break;
                    default:
                        this.poiDistance.setText("");
                        this.poiDistanceLabel.setVisibility(View.INVISIBLE);
                        break;
                }
            } else {
                // With no code the label is hidden, but the value view keeps its text from the
                // layout.
                this.poiDistanceLabel.setVisibility(View.INVISIBLE);
            }

            if (this.poi.getDescription() != null && !this.poi.getDescription().equals(""))
            {
                // justify the description text
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {  // API 29
                    this.poiDetailDescription.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                }
                this.poiDetailDescription.setText(this.poi.getDescription());
            }

            if (this.poi.getOpeningHours() != null && !this.poi.getOpeningHours().equals(""))
            {
                this.poiDetailOpeningHours.setText(this.poi.getOpeningHours());
            }
            else
            {
                // Label and value are hidden together, and GONE lets them take no space.
                this.poiDetailOpeningHoursLabel.setVisibility(View.GONE);
                this.poiDetailOpeningHours.setVisibility(View.GONE);
            }

            if (this.poi.getCText() == null || this.poi.getCText().isEmpty())
            {
                this.poiDetailTextCopyright.setVisibility(View.GONE);
            }
            else
            {
                this.poiDetailTextCopyright.setText("\u00A9 TEXT "+this.poi.getCText());
            }

            if (this.poi.getCImage() == null || this.poi.getCImage().isEmpty())
            {
                this.poiDetailImageCopyright.setVisibility(View.GONE);
            }
            else
            {
                this.poiDetailImageCopyright.setText("\u00A9 IMAGE "+this.poi.getCImage());
            }

            this.callButtonWrapLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Analytics.PointOfInterestDetail.call(poi.getName());
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user, so no call permission is needed.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + poi.getPhone()));
                    startActivity(intent);
                }
            });

            this.showMapButtonWrapLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Analytics.PointOfInterestDetail.showMap(poi.getName());
                    // Scrolls the page to its bottom.
                    nestedScrollView.fullScroll(View.FOCUS_DOWN);
                }
            });

            this.navigateButtonWrapLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // This is an exact class match, so a subclass of SearchActivity takes the
                    // other branch.
                    if (getActivity().getClass().equals(SearchActivity.class))
                    {
                        SearchActivity activity = (SearchActivity)getActivity();

                        activity.navigateToPOI(poi);
                    }
                    else
                    {
                        // Without an active subscription the purchase screen opens and navigation
                        // stops here.
                        if (!BillingClient.isSubscriptionActive())
                        {
                            Intent intent = new Intent(getActivity(), PurchaseActivity.class);
                            startActivity(intent);
                            return;
                        }

                        // Creates a provider when injection did not supply one and calls
                        // engineInitialized(null) on it. An injected provider with no last
                        // location gets the same call. The check below then decides whether a fix
                        // is available yet.
                        if (locationProvider == null)
                        {
                            locationProvider = new LocationProvider2();

                            locationProvider.engineInitialized(null);
                        }
                        else if (locationProvider.lastKnownLocation() == null)
                        {
                            locationProvider.engineInitialized(null);
                        }

                        {
                            // With no fix yet the user is told and nothing starts; a later tap
                            // tries again.
                            if (locationProvider.lastKnownLocation() == null) {
                                Toast.makeText(navigateButtonWrapLayout.getContext(), "Current location unknown. Waiting to get a GPS fix.", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            Analytics.PointOfInterestDetail.navigate(poi.getName());

                            GeoCoordinates coord = locationProvider.lastKnownLocation().coordinates;

                            // The start is a City named Current location at the fix's coordinates,
                            // and the stop is a City named after the point, with its state and
                            // coordinates. Both go to PickRouteActivity with Direction 2 and
                            // StartFromBegining false.
                            City current = new City("Current location", "", 0.0, coord.latitude, coord.longitude, 0, null);
                            City end = new City(poi.getName(), poi.getState(), 0.0, poi.getLatitude(), poi.getLongtitude(), 2, null);

                            Intent intent = new Intent(getActivity(), PickRouteActivity.class);
                            intent.putExtra("StartCity", current);
                            intent.putExtra("StopCity", end);
                            intent.putExtra("Direction", 2);
                            intent.putExtra("StartFromBegining", false);
                            startActivity(intent);
                        }
                    }
                }
            });

        }

        @Override
        public void onStart()
        {
            super.onStart();
            // The map is requested on each start, after onCreateView has inflated the layout that
            // holds the map fragment.
            this.initGoogleMap();
        }


        public void initGoogleMap()
        {
            // The map fragment is looked up in the child fragment manager, so it must be nested in
            // this fragment's layout under mapfragmentDetail; if it is missing, mapFragment is
            // null.
            SupportMapFragment mapFragment = (SupportMapFragment)this.getChildFragmentManager().findFragmentById(R.id.mapfragmentDetail);

            mapFragment.getMapAsync(this);
        }


        @Override
        public void onStop()
        {
            super.onStop();
        }


        @Override
        public void onMapReady(GoogleMap googleMap)
        {
            mMap = googleMap;

            // A fragment re-created without a point gets no marker.
            if (this.poi == null || mMap == null)
                return;

            int markerIcon;
            // Marker icons follow the type, with Sign sharing the landmark icon; any other type
            // gets poi_detail_here. A null type throws, as in initViews.
            switch (this.poi.getType()) {
                case "Attraction":
                    markerIcon = R.drawable.navigation_map_poi_attraction;
                    break;
                case "Motel":
                    markerIcon = R.drawable.navigation_map_poi_motel;
                    break;
                case "Restaurant":
                    markerIcon = R.drawable.navigation_map_poi_restaurant;
                    break;
                case "Landmark":
                case "Sign":
                    markerIcon = R.drawable.navigation_map_poi_landmark;
                    break;
                case "Abandoned Place":
                case "Abandoned":
                    markerIcon = R.drawable.navigation_map_poi_abandoned;
                    break;
                case "Museum":
                    markerIcon = R.drawable.navigation_map_poi_museum;
                    break;
                case "Closed":
                    markerIcon = R.drawable.poi_detail_icon_closed;
                    break;
                default:
                    markerIcon = R.drawable.poi_detail_here;
                    break;
            }
            BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(markerIcon);

            LatLng location = new LatLng(this.poi.getLatitude(), this.poi.getLongtitude());
            mMap.addMarker(new MarkerOptions().position(location).icon(icon).title(this.poi.getName()));
            // Centres on the point at zoom 13 without animation.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 13.0f));

            mMap.setBuildingsEnabled(true);
            // Only the point's marker is shown: no my-location layer or button, no traffic and no
            // map toolbar.
            mMap.setMyLocationEnabled(false);
            mMap.setTrafficEnabled(false);

            mMap.getUiSettings().setMyLocationButtonEnabled(false);
            mMap.getUiSettings().setMapToolbarEnabled(false);
        }
    }
}
