/*
 * Dagger members injector for SearchActivity; create wraps a LocationProvider2 provider, and each
 * injectMembers call copies one value from it into the activity's locationProvider field.
 */
package com.lorvetec.Views.Views.Activities;

import com.lorvetec.Utils.LocationProvider2;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<LocationProvider2> locationProvider;

  private SearchActivity_MembersInjector(Provider<LocationProvider2> locationProvider) {
    this.locationProvider = locationProvider;
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    injectLocationProvider(instance, locationProvider.get());
  }

  public static MembersInjector<SearchActivity> create(
      Provider<LocationProvider2> locationProvider) {
    return new SearchActivity_MembersInjector(locationProvider);
  }

  /**
   * Assigns whatever it is given, so a ready instance can be placed without going through a
   * provider.
   */
  public static void injectLocationProvider(SearchActivity instance,
      LocationProvider2 locationProvider) {
    instance.locationProvider = locationProvider;
  }
}
