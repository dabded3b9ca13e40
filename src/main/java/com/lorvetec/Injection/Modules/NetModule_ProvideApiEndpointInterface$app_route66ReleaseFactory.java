/*
 * Turns a Retrofit instance into the ApiEndpointInterface service for Dagger. get() resolves
 * Retrofit through its provider and passes it to NetModule, and the static helper rejects a null
 * return with NullPointerException. The Retrofit instance used depends entirely on which Provider
 * was given to create().
 */
package com.lorvetec.Injection.Modules;

import com.lorvetec.Models.ApiEndpointInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvideApiEndpointInterface$app_route66ReleaseFactory implements Factory<ApiEndpointInterface> {
  private final NetModule module;

  /**
   * This provider is only stored here and is not read until get(), so Retrofit is requested only
   * when the interface itself is requested.
   */
  private final Provider<Retrofit> retrofitProvider;

  private NetModule_ProvideApiEndpointInterface$app_route66ReleaseFactory(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiEndpointInterface get() {
    return provideApiEndpointInterface$app_route66Release(module, retrofitProvider.get());
  }

  public static NetModule_ProvideApiEndpointInterface$app_route66ReleaseFactory create(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideApiEndpointInterface$app_route66ReleaseFactory(
        module, retrofitProvider);
  }

  public static ApiEndpointInterface provideApiEndpointInterface$app_route66Release(
      NetModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(
        module.provideApiEndpointInterface$app_route66Release(retrofit));
  }
}
