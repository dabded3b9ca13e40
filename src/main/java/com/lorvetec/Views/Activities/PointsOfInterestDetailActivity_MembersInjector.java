/*
 * Sets the picasso and locationProvider fields of a PointsOfInterestDetailActivity through
 * Dagger's MembersInjector interface. create stores one Provider for each dependency, and every
 * injectMembers call fetches from both, assigning picasso before locationProvider. Each static
 * setter writes its field directly, so both fields must be writable from this package, and either
 * setter can be used alone with a value already at hand.
 */
package com.lorvetec.Views.Activities;

import com.lorvetec.Utils.LocationProvider2;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PointsOfInterestDetailActivity_MembersInjector implements MembersInjector<PointsOfInterestDetailActivity> {
  private final Provider<Picasso> picassoProvider;

  /**
   * Although named locationProvider, this is the Dagger Provider of a LocationProvider2; only its
   * get() result reaches the activity's field of the same name.
   */
  private final Provider<LocationProvider2> locationProvider;

  private PointsOfInterestDetailActivity_MembersInjector(Provider<Picasso> picassoProvider,
      Provider<LocationProvider2> locationProvider) {
    this.picassoProvider = picassoProvider;
    this.locationProvider = locationProvider;
  }

  @Override
  public void injectMembers(PointsOfInterestDetailActivity instance) {
    injectPicasso(instance, picassoProvider.get());
    injectLocationProvider(instance, locationProvider.get());
  }

  public static MembersInjector<PointsOfInterestDetailActivity> create(
      Provider<Picasso> picassoProvider, Provider<LocationProvider2> locationProvider) {
    return new PointsOfInterestDetailActivity_MembersInjector(picassoProvider, locationProvider);
  }

  public static void injectPicasso(PointsOfInterestDetailActivity instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectLocationProvider(PointsOfInterestDetailActivity instance,
      LocationProvider2 locationProvider) {
    instance.locationProvider = locationProvider;
  }

}
