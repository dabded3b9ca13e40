/*
 * Binds the events_list_row layout: a LinearLayout root holding date, name, place, description and
 * from/to duration texts, an expand button, a top line and two ConstraintLayout sections. inflate
 * creates the row and delegates to bind, which looks up thirteen child views by ID in a fixed
 * order and throws naming the first one missing. The expandable layout is not looked up. bind uses
 * the root itself for it, so eventRowExpandableLayout and getRoot return the same LinearLayout,
 * and changes made through one are seen through the other.
 */
package com.lorvetec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorvetec.R;

public final class EventsListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView eventDescriptionView;

  @NonNull
  public final TextView eventDurationFrom;

  @NonNull
  public final TextView eventDurationFromValue;

  @NonNull
  public final TextView eventDurationTo;

  @NonNull
  public final TextView eventDurationToValue;

  @NonNull
  public final ImageButton eventExpandImageView;

  @NonNull
  public final TextView eventNameView;

  @NonNull
  public final TextView eventPlaceView;

  @NonNull
  public final ConstraintLayout eventRowCollapsedLayout;

  @NonNull
  public final LinearLayout eventRowExpandableLayout;

  @NonNull
  public final ConstraintLayout eventRowExpandedLayout;

  /**
   * This field is typed as plain View, so a view of any class carrying this ID satisfies the
   * lookup.
   */
  @NonNull
  public final View eventRowTopLine;

  @NonNull
  public final TextView eventStartDayView;

  @NonNull
  public final TextView eventStartMonthView;

  /**
   * The constructor takes fourteen views in the same order bind passes them. Most share the
   * TextView type, so reordering parameters would silently swap fields instead of failing to
   * compile.
   */
  private EventsListRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView eventDescriptionView, @NonNull TextView eventDurationFrom,
      @NonNull TextView eventDurationFromValue, @NonNull TextView eventDurationTo,
      @NonNull TextView eventDurationToValue, @NonNull ImageButton eventExpandImageView,
      @NonNull TextView eventNameView, @NonNull TextView eventPlaceView,
      @NonNull ConstraintLayout eventRowCollapsedLayout,
      @NonNull LinearLayout eventRowExpandableLayout,
      @NonNull ConstraintLayout eventRowExpandedLayout, @NonNull View eventRowTopLine,
      @NonNull TextView eventStartDayView, @NonNull TextView eventStartMonthView) {
    this.rootView = rootView;
    this.eventDescriptionView = eventDescriptionView;
    this.eventDurationFrom = eventDurationFrom;
    this.eventDurationFromValue = eventDurationFromValue;
    this.eventDurationTo = eventDurationTo;
    this.eventDurationToValue = eventDurationToValue;
    this.eventExpandImageView = eventExpandImageView;
    this.eventNameView = eventNameView;
    this.eventPlaceView = eventPlaceView;
    this.eventRowCollapsedLayout = eventRowCollapsedLayout;
    this.eventRowExpandableLayout = eventRowExpandableLayout;
    this.eventRowExpandedLayout = eventRowExpandedLayout;
    this.eventRowTopLine = eventRowTopLine;
    this.eventStartDayView = eventStartDayView;
    this.eventStartMonthView = eventStartMonthView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventsListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventsListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so the parent, when given, only supplies layout params. attachToParent adds
    // the row explicitly and then needs a non-null parent.
    View root = inflater.inflate(R.layout.events_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventsListRowBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical field order, and the first null breaks out with id still set.
    // For example, a row missing both the description and the top line reports only
    // eventDescriptionView.
    missingId: {
      id = R.id.eventDescriptionView;
      TextView eventDescriptionView = ViewBindings.findChildViewById(rootView, id);
      if (eventDescriptionView == null) {
        break missingId;
      }

      id = R.id.eventDurationFrom;
      TextView eventDurationFrom = ViewBindings.findChildViewById(rootView, id);
      if (eventDurationFrom == null) {
        break missingId;
      }

      id = R.id.eventDurationFromValue;
      TextView eventDurationFromValue = ViewBindings.findChildViewById(rootView, id);
      if (eventDurationFromValue == null) {
        break missingId;
      }

      id = R.id.eventDurationTo;
      TextView eventDurationTo = ViewBindings.findChildViewById(rootView, id);
      if (eventDurationTo == null) {
        break missingId;
      }

      id = R.id.eventDurationToValue;
      TextView eventDurationToValue = ViewBindings.findChildViewById(rootView, id);
      if (eventDurationToValue == null) {
        break missingId;
      }

      id = R.id.eventExpandImageView;
      ImageButton eventExpandImageView = ViewBindings.findChildViewById(rootView, id);
      if (eventExpandImageView == null) {
        break missingId;
      }

      id = R.id.eventNameView;
      TextView eventNameView = ViewBindings.findChildViewById(rootView, id);
      if (eventNameView == null) {
        break missingId;
      }

      id = R.id.eventPlaceView;
      TextView eventPlaceView = ViewBindings.findChildViewById(rootView, id);
      if (eventPlaceView == null) {
        break missingId;
      }

      id = R.id.eventRowCollapsedLayout;
      ConstraintLayout eventRowCollapsedLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventRowCollapsedLayout == null) {
        break missingId;
      }

      // There is no ID lookup here because the root itself serves as the expandable layout. This
      // step cannot break, and it leaves id at the collapsed layout's ID until the next lookup
      // overwrites it. A root that is not a LinearLayout fails at this cast, before the later
      // lookups run.
      LinearLayout eventRowExpandableLayout = (LinearLayout) rootView;

      id = R.id.eventRowExpandedLayout;
      ConstraintLayout eventRowExpandedLayout = ViewBindings.findChildViewById(rootView, id);
      if (eventRowExpandedLayout == null) {
        break missingId;
      }

      id = R.id.eventRowTopLine;
      View eventRowTopLine = ViewBindings.findChildViewById(rootView, id);
      if (eventRowTopLine == null) {
        break missingId;
      }

      id = R.id.eventStartDayView;
      TextView eventStartDayView = ViewBindings.findChildViewById(rootView, id);
      if (eventStartDayView == null) {
        break missingId;
      }

      id = R.id.eventStartMonthView;
      TextView eventStartMonthView = ViewBindings.findChildViewById(rootView, id);
      if (eventStartMonthView == null) {
        break missingId;
      }

      return new EventsListRowBinding((LinearLayout) rootView, eventDescriptionView,
          eventDurationFrom, eventDurationFromValue, eventDurationTo, eventDurationToValue,
          eventExpandImageView, eventNameView, eventPlaceView, eventRowCollapsedLayout,
          eventRowExpandableLayout, eventRowExpandedLayout, eventRowTopLine, eventStartDayView,
          eventStartMonthView);
    }
    // The message uses the resource name of whichever ID caused the break, such as eventPlaceView
    // if that lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
