/*
 * Binds a list of Event objects to expandable rows. A collapsed row shows the start day, month,
 * name and place, and an expanded row also shows the from and until dates and the description.
 * Expansion is recorded per adapter position in expandedPositions, which all view holders share. A
 * row click toggles its position there and calls notifyItemChanged, and onBindViewHolder then
 * reapplies the expanded or collapsed look from that list. While any row is expanded, collapsed
 * rows are drawn at 0.75 alpha.
 */
package com.lorvetec.Views.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvetec.Models.Event;
import com.lorvetec.R;
import com.lorvetec.Utils.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EventsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Event> eventList;
    private Context context;
    /**
     * Keyed by adapter position rather than by event, so the state follows the index. A position
     * is added only when it is not already present, so clicks never create duplicates.
     */
    private ArrayList<Integer> expandedPositions = new ArrayList<>();
    private SimpleDateFormat sdfOrig;
    private SimpleDateFormat sdfNew;

    /**
     * Class represents a custom Adapter implements the general framework for adapters of RecyclerView.
     */
    EventsRecyclerAdapter(Context context, ArrayList<Event> eventList) {
        this.context = context;
        this.eventList = eventList;
        // sdfOrig reads strings such as "05.03." and sdfNew writes them as "05 Mar", with
        // Locale.US fixing English month names. Because the pattern has no year, parsing falls
        // back to 1970. Parsing is lenient, so "31.02." rolls over to "03 Mar".
        sdfOrig = new SimpleDateFormat("dd.MM.", Locale.US);
        sdfNew = new SimpleDateFormat("dd MMM", Locale.US);
    }

    /**
     * Class extends a custom RecyclerView.ViewHolder to cache all of the View of the row layout.
     */
    private class EventViewHolder extends RecyclerView.ViewHolder {
        private TextView day, month, name, place, durationFrom, durationToLabel, durationTo, description;
        private ImageView expand;
        private View eventRowExpandedLayout;
        private View eventRowTopLine;
        private LinearLayout row;
        /**
         * Written on every bind, before anything reads it; the click listener and isExpanded rely
         * on it to find this holder's entry in expandedPositions.
         */
        int position;

        /**
         * Finds the components of the row layout and initializes them
         */
        EventViewHolder(View view) {
            super(view);
            day = view.findViewById(R.id.eventStartDayView);
            month = view.findViewById(R.id.eventStartMonthView);
            name = view.findViewById(R.id.eventNameView);
            place = view.findViewById(R.id.eventPlaceView);
            durationFrom = view.findViewById(R.id.eventDurationFromValue);
            durationToLabel = view.findViewById(R.id.eventDurationTo);
            durationTo = view.findViewById(R.id.eventDurationToValue);
            description = view.findViewById(R.id.eventDescriptionView);
            expand = view.findViewById(R.id.eventExpandImageView);
            row = view.findViewById(R.id.eventRowExpandableLayout);
            eventRowExpandedLayout = view.findViewById(R.id.eventRowExpandedLayout);
            eventRowTopLine = view.findViewById(R.id.eventRowTopLine);
            expand.setImageResource(R.drawable.enter_navigation_settings_close);
            Log.i("events", "create viewholder");

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggling only updates expandedPositions and asks for a rebind;
                    // onBindViewHolder does the actual showing or hiding.
                    if (!isExpanded()) {
                        expandedPositions.add(position);
                        Log.i("events", "click " + position + " expanded true");
                        notifyItemChanged(position);
                    } else {
                        // The cast makes this remove(Object), which removes the value. With
                        // remove(int), a list [3] and position 3 would throw
                        // IndexOutOfBoundsException instead.
                        expandedPositions.remove((Integer) position);
                        Log.i("events", "rotate click 0 " + position);
                        Log.i("events", "click " + position + " expanded false");
                        notifyItemChanged(position);
                        // Starts shrinking the expanded part and the arrow vertically; the queued
                        // rebind then hides the views and resets the arrow.
                        close();
                    }
                }
            });
        }

        /**
         * An expanded row always stays fully opaque, whatever value is passed. Only the header
         * views and the arrow change alpha, never the expanded part.
         */
        void setAlpha(float alpha) {
            if (isExpanded()) {
                alpha = 1.0f;
            }
            day.setAlpha(alpha);
            month.setAlpha(alpha);
            name.setAlpha(alpha);
            place.setAlpha(alpha);
            expand.setAlpha(alpha);
        }

        private void close() {
            Log.i("events", "close " + position);
            eventRowExpandedLayout.animate().scaleY(0);
            expand.animate().scaleY(0);
        }

        private boolean isExpanded() {
            boolean expand = expandedPositions.contains(position);
            Log.i("events", "isExpanded " + position + " = " + expand);
            return expand;
        }

        /**
         * Animate the resize of the expanded layout
         */
        public void expand() {
            Log.i("events", "expand " + position);
            expand.setRotation(180.0f);
            eventRowExpandedLayout.setVisibility(View.VISIBLE);
            eventRowTopLine.setVisibility(View.VISIBLE);
            eventRowExpandedLayout.setScaleY(0);
            eventRowExpandedLayout.animate().scaleY(1);
            expand.setScaleY(0);
            expand.animate().scaleY(1);
        }
    }

    /**
     * Returns a new RecyclerView.ViewHolder that wraps a View containing the row layout.
     */
    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.events_list_row, parent, false);
        return new EventViewHolder(view);
    }

    /**
     * Assigns the event data to the associated cached views in RecyclerView.ViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EventViewHolder eventViewHolder = (EventViewHolder) holder;
        Event rowInfo = eventList.get(position);

        // Holders are recycled across positions, so the position must be refreshed before the
        // isExpanded calls below read it.
        eventViewHolder.position = position;
        Log.i("events", "bind " + position + " expanded " + eventViewHolder.isExpanded());

        if (eventViewHolder.isExpanded()) {
            eventViewHolder.expand();
        }
        // Example: with expandedPositions [2], row 2 draws at 1.0 and row 5 at 0.75; with an empty
        // list, every row draws at 1.0.
        if (eventViewHolder.isExpanded() || expandedPositions.isEmpty()) {
            eventViewHolder.setAlpha(1.0f);
        } else if (!expandedPositions.isEmpty()) {
            eventViewHolder.setAlpha(0.75f);
        }

        // Resets a recycled holder that may still carry the expanded look from the position it
        // showed before.
        if (!eventViewHolder.isExpanded()) {
            eventViewHolder.eventRowExpandedLayout.setVisibility(View.GONE);
            eventViewHolder.eventRowTopLine.setVisibility(View.GONE);
            eventViewHolder.expand.setRotation(0.0f);
            // close() shrinks the arrow to nothing; a collapsed row shows it at full size.
            eventViewHolder.expand.setScaleY(1.0f);
            Log.i("events", "rotate 0 " + position);
        }

        try {
            Date parsedDate = sdfOrig.parse(rowInfo.getFrom());
            String convertedDate = sdfNew.format(parsedDate);
            // "05 Mar" splits into "05" for the day and "Mar" for the month.
            eventViewHolder.day.setText(convertedDate.split(" ")[0]);
            eventViewHolder.month.setText(convertedDate.split(" ")[1]);
        } catch (ParseException e) {
            e.printStackTrace();
            // If parsing fails, the raw string is split on dots. "5.3." gives ["5", "3"] because
            // trailing empty parts are dropped; with fewer than two parts, day and month are not
            // set.
            if (rowInfo.getFrom().split("\\.").length >= 2) {
                eventViewHolder.day.setText(rowInfo.getFrom().split("\\.")[0]);
                eventViewHolder.month.setText(rowInfo.getFrom().split("\\.")[1]);
            }
        }

        eventViewHolder.name.setText(rowInfo.getName());
        // Resources.getFont exists only from API 26; below that, the name keeps the typeface from
        // the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Typeface typeface = context.getResources().getFont(R.font.helvetica_neue_bold);
            eventViewHolder.name.setTypeface(typeface);
        }

        eventViewHolder.place.setText(rowInfo.getPlace());

        // Parses the same start string again, this time to show the whole "dd MMM" text; if
        // parsing fails, the raw value is shown.
        try {
            Date parsedDate = sdfOrig.parse(rowInfo.getFrom());
            String convertedDate = sdfNew.format(parsedDate);
            eventViewHolder.durationFrom.setText(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            eventViewHolder.durationFrom.setText(rowInfo.getFrom());
        }
        // Until is optional. When it is null or empty, the label and value become INVISIBLE rather
        // than GONE, so they keep their space in the layout.
        if (rowInfo.getUntil() != null && !rowInfo.getUntil().equals("")) {
            eventViewHolder.durationTo.setVisibility(View.VISIBLE);
            eventViewHolder.durationToLabel.setVisibility(View.VISIBLE);
            try {
                Date parsedDate = sdfOrig.parse(rowInfo.getUntil());
                String convertedDate = sdfNew.format(parsedDate);
                eventViewHolder.durationTo.setText(convertedDate);
            } catch (ParseException e) {
                e.printStackTrace();
                eventViewHolder.durationTo.setText(rowInfo.getUntil());
            }
        } else {
            eventViewHolder.durationTo.setVisibility(View.INVISIBLE);
            eventViewHolder.durationToLabel.setVisibility(View.INVISIBLE);
        }

        // The description is trimmed first, so a description made only of whitespace counts as
        // empty and its view is removed with GONE.
        eventViewHolder.description.setText(rowInfo.getDescription().trim());
        eventViewHolder.description.setVisibility(rowInfo.getDescription().trim().isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns the size of the dataset.
     */
    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor.
        return eventList.size();
    }
}
