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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.here.sdk.core.engine.SDKBuildInformation;
import com.lorvetec.Models.Event;
import com.lorvetec.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class EventsPagerAdapter extends FragmentPagerAdapter {
    /**
     * fragments and tabs are parallel lists. Index i of one belongs to index i of the other, and
     * only addFragment may change them.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final ArrayList<String> tabs = new ArrayList<>();

    /**
     * Class represents a custom FragmentPagerAdapter to implement page view actions.
     */
    public EventsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Retrieves the page at position.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Retrieves the title of a page view in the fragment.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position);
    }

    /**
     * Returns the number of fragments loaded into view pager.
     */
    @Override
    public int getCount() {
        // This is correct only while both lists have the same length.
        return tabs.size();
    }

    /**
     * Adds a fragment to view pager.
     */
    public void addFragment(Fragment fragment, String category) {
        // Both lists are appended together to keep page and title positions aligned.
        fragments.add(fragment);
        tabs.add(category);
    }

    public static class YearlyListEventsFragment extends Fragment {
        private RecyclerView recyclerView;
        private ArrayList<Event> events;
        private TextView noDataView;

        /**
         * Class represents a custom Fragment completed with RecyclerView to implement page view actions.
         */
        public YearlyListEventsFragment(ArrayList<Event> events) {
            this.events = events;
            // The list also goes into the arguments, which the system keeps when it recreates the
            // fragment.
            Bundle arguments = new Bundle();
            arguments.putString("events", new Gson().toJson(events));
            setArguments(arguments);
        }

        /**
         * Public no-argument constructor, required so the framework can recreate the fragment;
         * onCreate reads the list back from the arguments.
         */
        public YearlyListEventsFragment() {
        }

        /**
         * Called to instantiate the view. Creates and returns the view hierarchy associated with the fragment.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_yearly_list_events, container, false);
            noDataView = root.findViewById(R.id.noDataView);
            recyclerView = root.findViewById(R.id.eventsRecyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // A null list is treated as a load failure, not as an empty year. It is reported and a
            // dialog is shown instead of the list.
            if (events != null) {
                recyclerView.setAdapter(new EventsRecyclerAdapter(getContext(), events));
                // The scroll is posted to the view's queue so it runs after the adapter has been
                // set, not during view creation.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Scroll to the first event that has not yet taken place this year
                        Date now = new Date();
                        Calendar cal = Calendar.getInstance();
                        int index = 0;
                        // Events are assumed to be sorted by start date. Counting stops at the
                        // first event in another year, or at the first event in the current year
                        // that starts today or later. Example: today is the 15th of month 6, and
                        // events start on 3/1, 6/10 and 6/20 of this year. The index becomes 2.
                        for (Event event : events) {
                            // date_start is read as year-month-day separated by "-". Fewer than
                            // three parts or non-numeric parts throw here.
                            Integer day = Integer.parseInt(event.getDate_start().split("-")[2]);
                            Integer month = Integer.parseInt(event.getDate_start().split("-")[1]);
                            Integer year = Integer.parseInt(event.getDate_start().split("-")[0]);
                            if (year == cal.get(Calendar.YEAR)) {
                                if (month == now.getMonth() + 1 && day >= cal.get(Calendar.DATE) || month > now.getMonth() + 1) {
                                    break;
                                }
                            } else {
                                // An event from any other year, earlier or later, ends the count
                                // at that index.
                                break;
                            }
                            index++;
                        }
                        recyclerView.smoothScrollToPosition(index);
                    }
                });
            } else {
                // The custom key is set before the exception is recorded so the report carries the
                // SDK version.
                FirebaseCrashlytics.getInstance().setCustomKey("SDK version", SDKBuildInformation.sdkVersion().versionName);
                FirebaseCrashlytics.getInstance().recordException(new Exception("EventsPagerAdapter events is null"));
                showNoEventsDialog();
            }
            return root;
        }
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (events == null && getArguments() != null) {
                events = new Gson().fromJson(getArguments().getString("events"), new TypeToken<ArrayList<Event>>() {}.getType());
            }
        }

        private void showNoEventsDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Please try again later.").setTitle("Something went wrong..");
            builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
}
