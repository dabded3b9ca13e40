/*
 * Shows one row per route state, in travel order, with the number of points of interest in that
 * state. The constructor picks the state order from direction (0 runs Illinois to California, and
 * any other value runs the reverse). It appends Bratislava when LocalData's test flag is set, and
 * it counts POIs per state by mapping each two-letter code to its full name. onBindViewHolder
 * shows the name and count for the state at each position. Tapping a row opens
 * PointsOfInterestPerStateActivity with the direction and that row's state name.
 */
package com.lorvetec.Views.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvetec.Models.LocalData;
import com.lorvetec.Models.PointOfInterest;
import com.lorvetec.R;
import com.lorvetec.Utils.Log;
import com.lorvetec.Views.Activities.PointsOfInterestPerStateActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class PoiRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private  ArrayList<PointOfInterest> poiList;
    private  int direction;

    /**
     * Keys are full state names. Every listed state starts at 0, so a state with no POIs still
     * shows a count.
     */
    private HashMap<String, Integer> poiTotal;

    /**
     * Row order: position i shows states[i], and getItemCount returns its length.
     */
    private String[] states;



    PoiRecyclerAdapter(Context context, ArrayList<PointOfInterest> poiList, int direction) {
        if( direction == 0){
            states = new String[]{"Illinois", "Missouri", "Kansas", "Oklahoma", "Texas", "New Mexico", "Arizona", "California"};
        }else {
            states = new String[]{"California", "Arizona", "New Mexico", "Texas", "Oklahoma", "Kansas", "Missouri", "Illinois"};
        }

        this.direction = direction;
        this.poiList = poiList;
        this.context = context;

        this.poiTotal = new HashMap<>();

        this.poiTotal.put("Illinois", 0);
        this.poiTotal.put("Missouri", 0);
        this.poiTotal.put("Kansas", 0);
        this.poiTotal.put("Oklahoma", 0);
        this.poiTotal.put("Texas", 0);
        this.poiTotal.put("New Mexico", 0);
        this.poiTotal.put("Arizona", 0);
        this.poiTotal.put("California", 0);

        // Bratislava is appended last in both orders, and its counter exists only inside this
        // branch, so "BA" POIs are counted only when the flag is set.
        if (LocalData.INSTANCE.getTestBratislava()) {
            if( direction == 0){
                states = new String[]{"Illinois", "Missouri", "Kansas", "Oklahoma", "Texas", "New Mexico", "Arizona", "California", "Bratislava"};
            }else {
                states = new String[]{"California", "Arizona", "New Mexico", "Texas", "Oklahoma", "Kansas", "Missouri", "Illinois", "Bratislava"};
            }

            this.poiTotal.put("Bratislava", 0);
        }

        // Null entries are skipped, but poiList itself must be non-null; PoiDirectionFragment
        // checks this before constructing the adapter.
        for (PointOfInterest poi: poiList) {
            if(poi != null)
            {
                // Codes not listed below keep this initial value, which matches no key put above,
                // so containsKey skips them.
                String state = "";
                switch (poi.getState()){
                    case "IL":
                        state = "Illinois";
                        break;
                    case "MO":
                        state = "Missouri";
                        break;
                    case "KS":
                        state = "Kansas";
                        break;
                    case "OK":
                        state = "Oklahoma";
                        break;
                    case "TX":
                        state = "Texas";
                        break;
                    case "NM":
                        state = "New Mexico";
                        break;
                    case "AZ":
                        state = "Arizona";
                        break;
                    case "CA":
                        state = "California";
                        break;
                    case "BA":
                        state = "Bratislava";
                        break;

                    default:
                        break;
                }

                // Counts only states that have a key; for example, three "TX" entries leave Texas
                // at 3.
                if(this.poiTotal.containsKey(state)){
                    this.poiTotal.put(state, this.poiTotal.get(state) + 1);
                }
            }


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.poi_direction_list_row, parent, false);
        return new PoiDirectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PoiDirectionViewHolder poiHolder = (PoiDirectionViewHolder) holder;

        // position is within states because getItemCount returns states.length.
        String state = states[position];
        poiHolder.state.setText(state);
        // Every name in states has a key in poiTotal, since both are filled from the same names,
        // including Bratislava when the flag is set; get therefore does not return null here.
        poiHolder.total.setText(String.valueOf(poiTotal.get(state)));

        poiHolder.image1.setImageResource(R.drawable.states_poi_icon);
        poiHolder.image2.setImageResource(R.drawable.arrow_blue_right);
    }

    @Override
    public int getItemCount() {
        return states.length;
    }


    public class PoiDirectionViewHolder extends RecyclerView.ViewHolder{

        private TextView state;
        private TextView total;
        private ImageView image1;
        private ImageView image2;
        private RelativeLayout row;


        PoiDirectionViewHolder(View view){
            super(view);
            state = view.findViewById(R.id.poiDirectionState);
            total = view.findViewById(R.id.poiDirectionTotal);
            image1 = view.findViewById(R.id.poiDirectionImage1);
            image2 = view.findViewById(R.id.poiDirectionImage2);
            row = view.findViewById(R.id.poiDirectionLayout) ;

            // The state name sent is the full name shown in the row, which is the form that
            // PoiPerStatePagerAdapter.PoiPerStateFragment.newInstance and
            // PoiPerStateRecyclerAdapter match against.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("poi", "state click");
                    Intent intent = new Intent(context, PointsOfInterestPerStateActivity.class);
                    intent.putExtra("direction", direction);
                    // Read from the TextView at click time, so the listener, set once per holder,
                    // reports the state of the currently bound row.
                    intent.putExtra("state", state.getText().toString());
                    context.startActivity(intent);
                }
            });
        }
    }



}
