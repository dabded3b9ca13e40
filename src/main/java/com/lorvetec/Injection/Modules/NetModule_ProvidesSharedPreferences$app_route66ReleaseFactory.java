/*
 * Provides Android SharedPreferences to Dagger. get() resolves the Application through its
 * provider, NetModule turns it into a SharedPreferences instance, and the static helper throws
 * NullPointerException if that instance is null. No instance is held here, so each get() call goes
 * back to the module.
 */
package com.lorvetec.Injection.Modules;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetModule_ProvidesSharedPreferences$app_route66ReleaseFactory implements Factory<SharedPreferences> {
  private final NetModule module;

  private final Provider<Application> applicationProvider;

  private NetModule_ProvidesSharedPreferences$app_route66ReleaseFactory(
      NetModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    return providesSharedPreferences$app_route66Release(module, applicationProvider.get());
  }

  public static NetModule_ProvidesSharedPreferences$app_route66ReleaseFactory create(
      NetModule module, Provider<Application> applicationProvider) {
    return new NetModule_ProvidesSharedPreferences$app_route66ReleaseFactory(
        module, applicationProvider);
  }

  /**
   * Static form for callers that already hold an Application. It applies the same null check
   * without touching a Provider.
   */
  public static SharedPreferences providesSharedPreferences$app_route66Release(
      NetModule module, Application application) {
    return Preconditions.checkNotNullFromProvides(
        module.providesSharedPreferences$app_route66Release(application));
  }
}
