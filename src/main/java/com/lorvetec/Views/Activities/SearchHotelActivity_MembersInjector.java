/*
 * Sets the locationProvider field of a SearchHotelActivity through Dagger's MembersInjector
 * interface. On each injectMembers call the stored Provider is asked for a LocationProvider2, and
 * the static injectLocationProvider assigns it straight to the field, which must therefore be
 * non-private and writable from this package.
 */
package com.lorvetec.Views.Activities;

import com.lorvetec.Utils.LocationProvider2;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SearchHotelActivity_MembersInjector implements MembersInjector<SearchHotelActivity> {
  private final Provider<LocationProvider2> locationProvider;

  private SearchHotelActivity_MembersInjector(Provider<LocationProvider2> locationProvider) {
    this.locationProvider = locationProvider;
  }

  @Override
  public void injectMembers(SearchHotelActivity instance) {
    injectLocationProvider(instance, locationProvider.get());
  }

  public static MembersInjector<SearchHotelActivity> create(
      Provider<LocationProvider2> locationProvider) {
    return new SearchHotelActivity_MembersInjector(locationProvider);
  }

  public static void injectLocationProvider(SearchHotelActivity instance,
      LocationProvider2 locationProvider) {
    instance.locationProvider = locationProvider;
  }

}
