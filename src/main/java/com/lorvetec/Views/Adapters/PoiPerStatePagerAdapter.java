/*
 * Pager adapter that pairs each added fragment with a tab title in two parallel lists. Its nested
 * PoiPerStateFragment holds a direction and a full state name as arguments, and it reads the
 * shared point-of-interest list from LocalData in onCreate. In onCreateView it passes the list,
 * direction and state to PoiPerStateRecyclerAdapter, which picks out and groups that state's
 * entries.
 */
package com.lorvetec.Views.Adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvetec.Models.LocalData;
import com.lorvetec.Models.PointOfInterest;
import com.lorvetec.R;
import com.lorvetec.Utils.Log;

import java.util.ArrayList;

public class PoiPerStatePagerAdapter extends FragmentPagerAdapter {

    /**
     * fragments and tabs are kept index-aligned; addFragment is the only writer, and it appends to
     * both lists.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> tabs = new ArrayList<>();

    public PoiPerStatePagerAdapter(FragmentManager supportFragmentManager) {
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
        return tabs.size();
    }

    public void addFragment(Fragment fragment, String title){
        fragments.add(fragment);
        tabs.add(title);
    }

    public static class PoiPerStateFragment extends Fragment {

        private ArrayList<PointOfInterest>poi;
        private RecyclerView recyclerView;
        private TextView noDataView;

        /**
         * state must be one of the full names that PoiPerStateRecyclerAdapter matches, such as
         * "Arizona" or "Texas"; any other name gives an empty list.
         */
        public static PoiPerStateFragment newInstance(int direction, String state){
            Log.d("poi","new fragment " + state);
            Bundle arguments = new Bundle();
            arguments.putInt("direction", direction);
            arguments.putString("state",state);
            PoiPerStateFragment fragment = new PoiPerStateFragment();
            fragment.setArguments(arguments);
            return fragment;
        }

        /**
         * Needed so the framework can recreate the fragment; the arguments from newInstance are
         * restored with it.
         */
        public PoiPerStateFragment(){

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
            View view = inflater.inflate(R.layout.fragment_state_poi, container, false);
            noDataView = view.findViewById(R.id.noDataView);
            recyclerView = view.findViewById(R.id.poiPerStateRecyclerView);

            // The adapter copies poi during construction, so a list not yet loaded shows the no-data
            // text instead. Both arguments come from newInstance.
            if (poi == null) {
                noDataView.setVisibility(View.VISIBLE);
                return view;
            }
            // getArguments() is non-null only when the fragment was built by newInstance, so the
            // no-argument constructor alone would fail here.
            PoiPerStateRecyclerAdapter recyclerAdapter = new PoiPerStateRecyclerAdapter(this.getContext(), poi, getArguments().getInt("direction"), getArguments().getString("state"));
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(recyclerAdapter);
            return view;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs before onCreateView, which depends on poi being set here; the cast fails unless
            // LocalData returns an ArrayList.
            poi = (ArrayList<PointOfInterest>) LocalData.INSTANCE.getPointsOfInterest();
        }
    }

}
