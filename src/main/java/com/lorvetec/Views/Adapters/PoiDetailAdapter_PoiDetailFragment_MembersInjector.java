/*
 * Sets a Picasso instance and a LocationProvider2 on a PoiDetailAdapter.PoiDetailFragment by
 * writing its package-visible fields directly. injectMembers takes one value from each provider
 * per call and passes them to the static inject methods, which can also be called on their own.
 * Instances can only be built through create, since the constructor is private.
 */
package com.lorvetec.Views.Adapters;

import com.lorvetec.Utils.LocationProvider2;
import com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PoiDetailAdapter_PoiDetailFragment_MembersInjector implements MembersInjector<PoiDetailAdapter.PoiDetailFragment> {
  private final Provider<Picasso> picassoProvider;

  private final Provider<LocationProvider2> locationProvider;

  private PoiDetailAdapter_PoiDetailFragment_MembersInjector(Provider<Picasso> picassoProvider,
      Provider<LocationProvider2> locationProvider) {
    this.picassoProvider = picassoProvider;
    this.locationProvider = locationProvider;
  }

  @Override
  public void injectMembers(PoiDetailAdapter.PoiDetailFragment instance) {
    // The providers are asked again on each call, so whether two fragments share one Picasso or
    // LocationProvider2 depends on how those providers were built.
    injectPicasso(instance, picassoProvider.get());
    injectLocationProvider(instance, locationProvider.get());
  }

  public static MembersInjector<PoiDetailAdapter.PoiDetailFragment> create(
      Provider<Picasso> picassoProvider, Provider<LocationProvider2> locationProvider) {
    return new PoiDetailAdapter_PoiDetailFragment_MembersInjector(picassoProvider, locationProvider);
  }

  public static void injectPicasso(PoiDetailAdapter.PoiDetailFragment instance, Picasso picasso) {
    instance.picasso = picasso;
  }

  public static void injectLocationProvider(PoiDetailAdapter.PoiDetailFragment instance,
      LocationProvider2 locationProvider) {
    instance.locationProvider = locationProvider;
  }
}
