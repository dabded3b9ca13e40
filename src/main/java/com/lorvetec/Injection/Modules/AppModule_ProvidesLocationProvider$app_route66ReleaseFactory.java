/*
 * Builds a LocationProvider on demand for Dagger. get() first pulls the Application from the
 * injected provider, then passes it through the static helper to AppModule's provider method, and
 * the helper fails fast on a null result. The factory stores no instance, so every get() call asks
 * the module again.
 */
package com.lorvetec.Injection.Modules;

import android.app.Application;

import com.lorvetec.Utils.LocationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvidesLocationProvider$app_route66ReleaseFactory implements Factory<LocationProvider> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  private AppModule_ProvidesLocationProvider$app_route66ReleaseFactory(
      AppModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public LocationProvider get() {
    // The Application is resolved here, before the module runs, so a failure in that provider
    // stops construction before AppModule is reached.
    return providesLocationProvider$app_route66Release(module, applicationProvider.get());
  }

  public static AppModule_ProvidesLocationProvider$app_route66ReleaseFactory create(
      AppModule module, Provider<Application> applicationProvider) {
    return new AppModule_ProvidesLocationProvider$app_route66ReleaseFactory(
        module, applicationProvider);
  }

  public static LocationProvider providesLocationProvider$app_route66Release(
      AppModule module, Application application) {
    return Preconditions.checkNotNullFromProvides(
        module.providesLocationProvider$app_route66Release(application));
  }
}
