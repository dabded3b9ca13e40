/*
 * Provides OkHttp's Cache for Dagger. get() resolves the Application through its provider and
 * passes it to NetModule, and the static helper checks the result for null before returning it.
 * The Application is the only input the module receives to build the cache.
 */
package com.lorvetec.Injection.Modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Cache;

public final class NetModule_ProvideOkHttpCache$app_route66ReleaseFactory implements Factory<Cache> {
  private final NetModule module;

  private final Provider<Application> applicationProvider;

  private NetModule_ProvideOkHttpCache$app_route66ReleaseFactory(
      NetModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Cache get() {
    return provideOkHttpCache$app_route66Release(module, applicationProvider.get());
  }

  public static NetModule_ProvideOkHttpCache$app_route66ReleaseFactory create(
      NetModule module, Provider<Application> applicationProvider) {
    return new NetModule_ProvideOkHttpCache$app_route66ReleaseFactory(module, applicationProvider);
  }

  /**
   * Direct-call form for code that already holds an Application. A null Cache from the module
   * raises NullPointerException here instead of being returned.
   */
  public static Cache provideOkHttpCache$app_route66Release(
      NetModule module, Application application) {
    return Preconditions.checkNotNullFromProvides(
        module.provideOkHttpCache$app_route66Release(application));
  }
}
