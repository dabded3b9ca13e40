/*
 * Builds a city-grouped list of one state's points of interest and shows it as header and body
 * rows. The constructor copies the given list, reverses it when direction is positive, keeps the
 * entries whose two-letter state code matches the full state name, and adds the first POI of each
 * new city twice. getItemViewType marks an entry as a header when the next entry has the same
 * name, which tells the doubled entries apart. onCreateViewHolder and onBindViewHolder then
 * inflate and fill the matching holder. Tapping a body row opens PointsOfInterestDetailActivity
 * with the direction, state, row index, POI and the whole grouped list.
 */
package com.lorvetec.Views.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvetec.Models.PointOfInterest;
import com.lorvetec.R;
import com.lorvetec.Views.Activities.PointsOfInterestDetailActivity;

import java.util.ArrayList;
import java.util.Collections;

public class PoiPerStateRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Stored as passed, but after construction only poiStateList is read.
     */
    private  ArrayList<PointOfInterest> poiList;
    /**
     * Holds headers and bodies together; for example, POIs A and B in one city followed by C in
     * another give [A, A, B, C, C], where positions 0 and 3 are headers.
     */
    private  ArrayList<PointOfInterest> poiStateList;
    private  int direction;
    private  String state;
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private int BODY = 0;
    private int HEADER = 1;

    PoiPerStateRecyclerAdapter(Context context, ArrayList<PointOfInterest> poiList, int direction, String state){
        this.context = context;
        this.poiList = poiList;
        this.direction = direction;
        this.state = state;
        this.poiStateList = new ArrayList<>();

        // Work on a copy so that reversing does not reorder the caller's list, which is the shared
        // list from LocalData.
        ArrayList<PointOfInterest> tempList = new ArrayList<>(poiList);
        // A positive direction walks the POIs in reverse order; zero or a negative value keeps the
        // original order.
        if (direction > 0) {
            Collections.reverse(tempList);
        }

        // Holds the city (text before the first comma) of the last kept POI. A header is added
        // only when the city differs from the previous kept entry, so a city that returns after
        // another city gets a second header.
        String cityName = "";

        // The first POI of each new city is added twice: the first entry becomes the city header row
        for (PointOfInterest poi : tempList)
        {
            // A string switch throws NullPointerException on a null state code; codes not listed
            // here are skipped.
            switch (poi.getState()){
                case "AZ":

                    // Each case maps one code to its full name, and the state argument must equal
                    // that name exactly, including case.
                    if(state.equals("Arizona"))
                    {
                        poiStateList.add(poi);
                        if(!poi.getCity().split(",")[0].equals(cityName))
                        {
                            poiStateList.add(poi);
                        }

                        // Updated for every kept POI, not only for headers, so the comparison is
                        // always against the immediately preceding kept entry.
                        cityName = poi.getCity().split(",")[0];
                    }
                    break;
                case "BA":


                    if(state.equals("Bratislava"))
                    {
                        poiStateList.add(poi);
                        if(!poi.getCity().split(",")[0].equals(cityName))
                        {
                            poiStateList.add(poi);
                        }

                        cityName = poi.getCity().split(",")[0];
                    }
                    break;
                case "CA":


                    if(state.equals("California"))
                    {
                        poiStateList.add(poi);
                        if(!poi.getCity().split(",")[0].equals(cityName))
                        {
                            poiStateList.add(poi);
                        }

                        cityName = poi.getCity().split(",")[0];
                    }
                    break;
                case "IL":

                    if(state.equals("Illinois"))
                    {
                        poiStateList.add(poi);
                        if(!poi.getCity().split(",")[0].equals(cityName))
                        {
                            poiStateList.add(poi);
                        }

                        cityName = poi.getCity().split(",")[0];
                    }
                    break;
                case "KS":


                    if(state.equals("Kansas"))
                    {
                        poiStateList.add(poi);
                        if(!poi.getCity().split(",")[0].equals(cityName))
                        {
                            poiStateList.add(poi);
                        }

                        cityName = poi.getCity().split(",")[0];
                    }
                    break;
                case "MO":


                    if(state.equals("Missouri"))
                    {
                        poiStateList.add(poi);
                        if(!poi.getCity().split(",")[0].equals(cityName))
                        {
                            poiStateList.add(poi);
                        }

                        cityName = poi.getCity().split(",")[0];
                    }
                    break;
                case "NM":

                    if(state.equals("New Mexico"))
                    {
                        poiStateList.add(poi);
                        if(!poi.getCity().split(",")[0].equals(cityName))
                        {
                            poiStateList.add(poi);
                        }

                        cityName = poi.getCity().split(",")[0];
                    }
                    break;
                case "OK":

                    if(state.equals("Oklahoma"))
                    {
                        poiStateList.add(poi);
                        if(!poi.getCity().split(",")[0].equals(cityName))
                        {
                            poiStateList.add(poi);
                        }

                        cityName = poi.getCity().split(",")[0];
                    }
                    break;
                case "TX":

                    if(state.equals("Texas"))
                    {
                        poiStateList.add(poi);
                        if(!poi.getCity().split(",")[0].equals(cityName))
                        {
                            poiStateList.add(poi);
                        }

                        cityName = poi.getCity().split(",")[0];
                    }
                    break;
            }

        }
    }

    @Override
    public int getItemViewType(int position){
        // The last position has no next entry, so it is always a body row; this check also keeps
        // position + 1 in range below.
        if(position == poiStateList.size()-1)
        {
            return BODY;
        }

        PointOfInterest poi = poiStateList.get(position);
        PointOfInterest poiNext = poiStateList.get(position + 1);

        // Matching is by name: in [A, A, B], position 0 compares A with A and becomes a header,
        // position 1 compares A with B and becomes a body, and position 2 is last and becomes a
        // body.
        if(poi.getName().equals(poiNext.getName()))
        {
            return HEADER;
        }
        else
        {
            return BODY;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.poi_direction_list_row, parent, false);
        // Headers and bodies use separate layouts and holder classes, and onBindViewHolder casts
        // according to this same type code.
        if(viewType == HEADER)
        {
            View viewHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_per_state_header_list_view, parent, false);
            return new HeaderPoiPerStateViewHolder(viewHeader);
        }
        else
        {
            View viewBody = LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_per_state_body_list_view, parent, false);
            return new BodyPoiPerStateViewHolder(viewBody);
        }
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's view type is the value getItemViewType returned when it was created, so the
        // cast below matches the holder class.
        if(holder.getItemViewType() == HEADER)
        {
            HeaderPoiPerStateViewHolder headerHolder = (HeaderPoiPerStateViewHolder) holder;
            PointOfInterest poi = poiStateList.get(position);

            // Keeps the text before the first comma and appends ", ", so the header reads the city
            // name followed by the state code from getState.
            String city = poi.getCity().split(",")[0];
            city = city + ", ";
            headerHolder.city.setText(city);
            headerHolder.state.setText(poi.getState());
        }
        else
        {
            BodyPoiPerStateViewHolder bodyHolder = (BodyPoiPerStateViewHolder) holder;
            PointOfInterest poi = poiStateList.get(position);
            // Stores the POI and position on the holder, because its click listener is created
            // once in the constructor and must send the data of whatever row is currently bound.
            bodyHolder.pointOfInterest = poi;
            // This index is into poiStateList, which includes the header duplicates, not into the
            // original POI list.
            bodyHolder.poiIndex = position;

            String title = poi.getName();
            bodyHolder.title.setText(title);
            bodyHolder.proceedImage.setImageResource(R.drawable.arrow_blue_right);
            // Street number, a comma and a newline, then the first two space-separated words of
            // the city; for example, a city of "Santa Rosa, NM" gives "Santa Rosa,", and a city
            // with no space is used whole.
            String place = poi.getStreetNumber() + ",\n";
            if(poi.getCity().split(" ").length > 1){
                place += poi.getCity().split(" ")[0] + " "+poi.getCity().split(" ")[1];
            }else {
                place += poi.getCity();
            }
            bodyHolder.place.setText(place);


            String tag = poi.getType();
            bodyHolder.tag.setText(tag);
            // A null type would throw in this string switch; setText above accepts null, but this
            // switch does not.
            switch (poi.getType()){
                // "Abandoned" and "Abandoned Place" share the same icon.
                case "Abandoned":
                    bodyHolder.mainImage.setImageResource(R.drawable.poi_detail_icon_abandoned);
                    break;
                case "Abandoned Place":
                    bodyHolder.mainImage.setImageResource(R.drawable.poi_detail_icon_abandoned);
                    break;
                case "Attraction":
                    bodyHolder.mainImage.setImageResource(R.drawable.poi_detail_icon_attraction);
                    break;
                case "Landmark":
                    bodyHolder.mainImage.setImageResource(R.drawable.poi_detail_icon_landmark);
                    break;
                case "Museum":
                    bodyHolder.mainImage.setImageResource(R.drawable.poi_detail_icon_museum);
                    break;
                case "Restaurant":
                    bodyHolder.mainImage.setImageResource(R.drawable.poi_detail_icon_restaurant);
                    break;
                case "Motel":
                    bodyHolder.mainImage.setImageResource(R.drawable.poi_detail_icon_motel);
                    break;
                case "Closed":
                    bodyHolder.mainImage.setImageResource(R.drawable.poi_detail_icon_closed);
                    break;
                // Unlisted types show no icon, so a recycled holder drops the one it showed before.
                default:
                    bodyHolder.mainImage.setImageDrawable(null);
                    break;

            }

            // The tint is reapplied on every bind; SRC_ATOP paints the icon's opaque pixels dark
            // blue and keeps its transparency.
            int color = context.getResources().getColor(R.color.dark_blue);
            bodyHolder.mainImage.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }



    }

    @Override
    public int getItemCount() {
        // The count includes the doubled header entries, so it is larger than the number of
        // distinct POIs whenever the list has any city.
        return poiStateList.size();
    }

    public class BodyPoiPerStateViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView place;
        TextView tag;
        ImageView mainImage;
        ImageView proceedImage;
        RelativeLayout layout;
        /**
         * Set on each bind; it is null until the first bind.
         */
        Integer poiIndex;
        PointOfInterest pointOfInterest;

        BodyPoiPerStateViewHolder(View view){
            super(view);
            mainImage = view.findViewById(R.id.poiPerStateBodyImage);
            proceedImage = view.findViewById(R.id.poiPerStateBodyProceed);
            title = view.findViewById(R.id.poiPerStateBodyTitle);
            place = view.findViewById(R.id.poiPerStateBodyPlace);
            tag = view.findViewById(R.id.poiPerStateBodyTag);
            layout = view.findViewById(R.id.poiPerStateBodyLayout) ;
            // One listener per holder; it reads poiIndex and pointOfInterest when the row is
            // tapped, so it follows rebinding.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, PointsOfInterestDetailActivity.class);
                    intent.putExtra("direction", direction);
                    intent.putExtra("state", state);
                    intent.putExtra("poiIndex", poiIndex);
                    intent.putExtra("poi", pointOfInterest);
                    // The list goes in through the Serializable overload of putExtra, so its
                    // elements must be serializable for the intent to be delivered.
                    intent.putExtra("poiStateList", poiStateList);
                    context.startActivity(intent);

                }
            });
        }
    }

    public class HeaderPoiPerStateViewHolder extends RecyclerView.ViewHolder {

        TextView city;
        TextView state;
        LinearLayout layout;

        HeaderPoiPerStateViewHolder(View view){
            super(view);
            city = view.findViewById(R.id.poiPerStateHeaderCity);
            state = view.findViewById(R.id.poiPerStateHeaderState);
            layout = view.findViewById(R.id.poiPerStateHeaderLayout);
        }
    }
}
