/*
 * Dagger members injector for ShowRouteActivity: the private constructor keeps the provider, and
 * injectMembers resolves it once per call into locationProvider.
 */
package com.lorvetec.Views.Views.Activities;

import com.lorvetec.Utils.LocationProvider2;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ShowRouteActivity_MembersInjector implements MembersInjector<ShowRouteActivity> {
  private final Provider<LocationProvider2> locationProvider;

  private ShowRouteActivity_MembersInjector(Provider<LocationProvider2> locationProvider) {
    this.locationProvider = locationProvider;
  }

  @Override
  public void injectMembers(ShowRouteActivity instance) {
    // The provider is consulted at injection time, not at create, so the value reflects its state
    // when the activity is injected.
    injectLocationProvider(instance, locationProvider.get());
  }

  public static MembersInjector<ShowRouteActivity> create(
      Provider<LocationProvider2> locationProvider) {
    return new ShowRouteActivity_MembersInjector(locationProvider);
  }

  public static void injectLocationProvider(ShowRouteActivity instance,
      LocationProvider2 locationProvider) {
    instance.locationProvider = locationProvider;
  }
}
