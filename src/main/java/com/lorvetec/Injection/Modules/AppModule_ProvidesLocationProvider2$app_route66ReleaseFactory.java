/*
 * Produces a LocationProvider2 for Dagger from the Application. get() resolves the Application
 * provider and hands the result to AppModule, and the static helper throws NullPointerException if
 * the module yields null. Nothing is cached in this class, so repeated get() calls reach the
 * module each time.
 */
package com.lorvetec.Injection.Modules;

import android.app.Application;

import com.lorvetec.Utils.LocationProvider2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvidesLocationProvider2$app_route66ReleaseFactory implements Factory<LocationProvider2> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  private AppModule_ProvidesLocationProvider2$app_route66ReleaseFactory(
      AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LocationProvider2 get() {
    return providesLocationProvider2$app_route66Release(module, applicationProvider.get());
  }

  public static AppModule_ProvidesLocationProvider2$app_route66ReleaseFactory create(
      AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProvidesLocationProvider2$app_route66ReleaseFactory(
        module, applicationProvider);
  }

  /**
   * Callers that already hold an Application can call this directly and skip the provider lookup.
   * The null check still applies.
   */
  public static LocationProvider2 providesLocationProvider2$app_route66Release(
      AppModule module, Application application) {
    return Preconditions.checkNotNullFromProvides(
        module.providesLocationProvider2$app_route66Release(application));
  }
}
