/*
 * Dagger members injector for DashboardActivity that keeps two providers and fills the activity's
 * API endpoint and location-provider fields from them. injectMembers delegates to the two static
 * setters, which other code can also call with ready values and no provider.
 */
package com.lorvetec.Views.Views.Activities;

import com.lorvetec.Models.ApiEndpointInterfaceHashed;
import com.lorvetec.Utils.LocationProvider2;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DashboardActivity_MembersInjector implements MembersInjector<DashboardActivity> {
  private final Provider<ApiEndpointInterfaceHashed> apiEndpointInterfaceHashedProvider;

  private final Provider<LocationProvider2> locationProvider;

  private DashboardActivity_MembersInjector(
      Provider<ApiEndpointInterfaceHashed> apiEndpointInterfaceHashedProvider,
      Provider<LocationProvider2> locationProvider) {
    this.apiEndpointInterfaceHashedProvider = apiEndpointInterfaceHashedProvider;
    this.locationProvider = locationProvider;
  }

  @Override
  public void injectMembers(DashboardActivity instance) {
    // Fields are set in this order, so if the first get() throws, the location provider field is
    // never assigned.
    injectApiEndpointInterfaceHashed(instance, apiEndpointInterfaceHashedProvider.get());
    injectLocationProvider(instance, locationProvider.get());
  }

  public static MembersInjector<DashboardActivity> create(
      Provider<ApiEndpointInterfaceHashed> apiEndpointInterfaceHashedProvider,
      Provider<LocationProvider2> locationProvider) {
    return new DashboardActivity_MembersInjector(apiEndpointInterfaceHashedProvider, locationProvider);
  }

  public static void injectApiEndpointInterfaceHashed(DashboardActivity instance,
      ApiEndpointInterfaceHashed apiEndpointInterfaceHashed) {
    instance.apiEndpointInterfaceHashed = apiEndpointInterfaceHashed;
  }

  /**
   * Plain field write with no null check, so passing null leaves the activity without a location
   * provider.
   */
  public static void injectLocationProvider(DashboardActivity instance,
      LocationProvider2 locationProvider) {
    instance.locationProvider = locationProvider;
  }
}
