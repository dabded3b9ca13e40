/*
 * Dagger members injector for NavigateActivity with a single dependency: on injectMembers it asks
 * its provider for a LocationProvider2 and stores it in the activity's locationProvider field.
 */
package com.lorvetec.Views.Views.Activities;

import com.lorvetec.Utils.LocationProvider2;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class NavigateActivity_MembersInjector implements MembersInjector<NavigateActivity> {
  private final Provider<LocationProvider2> locationProvider;

  private NavigateActivity_MembersInjector(Provider<LocationProvider2> locationProvider) {
    this.locationProvider = locationProvider;
  }

  @Override
  public void injectMembers(NavigateActivity instance) {
    // Any exception from get() propagates to the caller and leaves the field unset.
    injectLocationProvider(instance, locationProvider.get());
  }

  public static MembersInjector<NavigateActivity> create(
      Provider<LocationProvider2> locationProvider) {
    return new NavigateActivity_MembersInjector(locationProvider);
  }

  public static void injectLocationProvider(NavigateActivity instance,
      LocationProvider2 locationProvider) {
    instance.locationProvider = locationProvider;
  }
}
