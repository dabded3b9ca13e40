/*
 * Pager adapter that serves fragments and tab titles from two parallel lists, which addFragment
 * fills together so that position i maps to the i-th fragment and the i-th title. The nested
 * PoiDirectionFragment reads the shared point-of-interest list from LocalData in onCreate. In
 * onCreateView it hands that list and its "direction" argument to a PoiRecyclerAdapter. If the
 * list is null it records a non-fatal exception in Crashlytics, tagged with the HERE SDK version,
 * and shows an error dialog in place of the list.
 */
package com.lorvetec.Views.Adapters;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.here.sdk.core.engine.SDKBuildInformation;
import com.lorvetec.Models.LocalData;
import com.lorvetec.Models.PointOfInterest;
import com.lorvetec.R;

import java.util.ArrayList;

public class PoiPagerAdapter extends FragmentPagerAdapter {

    /**
     * fragments and tabs must stay the same length with matching indexes; only addFragment changes
     * them, and it appends to both.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> tabs = new ArrayList<>();

    public PoiPagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int position){
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position){
        return tabs.get(position);
    }

    @Override
    public int getCount(){
        // The count comes from tabs, which equals the fragment count because addFragment grows
        // both lists in step.
        return tabs.size();
    }

    public void addFragment(Fragment fragment, String title){
        fragments.add(fragment);
        tabs.add(title);
    }

    public static class PoiDirectionFragment extends Fragment {

        private ArrayList<PointOfInterest>poi;
        private RecyclerView recyclerView;
        private TextView noDataView;

        /**
         * Build the fragment here rather than with the empty constructor: onCreateView reads
         * getArguments().getInt("direction"), and getArguments() is null for a fragment given no
         * arguments.
         */
        public static PoiDirectionFragment newInstance(int direction){
            Bundle arguments = new Bundle();
            arguments.putInt("direction", direction);
            PoiDirectionFragment fragment = new PoiDirectionFragment();
            fragment.setArguments(arguments);
            return fragment;
        }

        /**
         * The framework needs a public no-argument constructor to recreate the fragment; the
         * "direction" Bundle set by newInstance is kept across that recreation.
         */
        public PoiDirectionFragment(){

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
            View view = inflater.inflate(R.layout.fragment_direction_poi, container, false);
            noDataView = view.findViewById(R.id.noDataView);
            recyclerView = view.findViewById(R.id.poiRecyclerView);
            // onCreate runs before onCreateView, so poi has already been read; null here means
            // LocalData had no list when the fragment was created.
            if(poi == null){
                // The custom key is attached to the report recorded on the next line, so the
                // logged exception carries the SDK version.
                FirebaseCrashlytics.getInstance().setCustomKey("SDK version", SDKBuildInformation.sdkVersion().versionName);
                FirebaseCrashlytics.getInstance().recordException(new Exception("PoiPagerAdapter poi is null"));
                showNoPOIsDialog();
                return view;
            }

            // PoiRecyclerAdapter uses direction to order its state rows: 0 starts at Illinois, and
            // any other value starts at California.
            PoiRecyclerAdapter recyclerAdapter = new PoiRecyclerAdapter(this.getContext(), poi, getArguments().getInt("direction"));
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(recyclerAdapter);
            return view;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The cast requires LocalData to return an ArrayList; any other List type would throw
            // ClassCastException here.
            poi = (ArrayList<PointOfInterest>) LocalData.INSTANCE.getPointsOfInterest();
        }

        private void showNoPOIsDialog()
        {
            // The dialog uses the host activity as its context, which is available because this
            // runs from onCreateView while the fragment is attached.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Please try again later.").setTitle("Something went wrong..");
            builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

}
