/*
 * Supplies ApiEndpointInterfaceHashed to Dagger by feeding a Retrofit instance from the stored
 * provider into NetModule's matching method. The static helper fails with NullPointerException on
 * a null result. It mirrors the plain endpoint factory except for the module method and return
 * type, so the two can be handed different Retrofit providers through create().
 */
package com.lorvetec.Injection.Modules;

import com.lorvetec.Models.ApiEndpointInterfaceHashed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvideApiEndpointInterfaceHashsed$app_route66ReleaseFactory implements Factory<ApiEndpointInterfaceHashed> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  private NetModule_ProvideApiEndpointInterfaceHashsed$app_route66ReleaseFactory(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiEndpointInterfaceHashed get() {
    // Each call re-resolves Retrofit and re-runs the module method, because this class holds no
    // result.
    return provideApiEndpointInterfaceHashsed$app_route66Release(module, retrofitProvider.get());
  }

  public static NetModule_ProvideApiEndpointInterfaceHashsed$app_route66ReleaseFactory create(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvideApiEndpointInterfaceHashsed$app_route66ReleaseFactory(
        module, retrofitProvider);
  }

  public static ApiEndpointInterfaceHashed provideApiEndpointInterfaceHashsed$app_route66Release(
      NetModule module, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(
        module.provideApiEndpointInterfaceHashsed$app_route66Release(retrofit));
  }
}
