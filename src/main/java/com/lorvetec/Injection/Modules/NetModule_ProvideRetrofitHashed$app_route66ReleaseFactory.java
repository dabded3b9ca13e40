/*
 * Builds a second Retrofit for Dagger through NetModule's hashed method, using Gson and an
 * OkHttpClient resolved from the stored providers. The static helper throws NullPointerException
 * if the module yields null. It has the same inputs and return type as the plain Retrofit factory.
 * Besides the module method, the OkHttpClient provider passed to create() is the other input that
 * can make the two differ.
 */
package com.lorvetec.Injection.Modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetModule_ProvideRetrofitHashed$app_route66ReleaseFactory implements Factory<Retrofit> {
  private final NetModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private NetModule_ProvideRetrofitHashed$app_route66ReleaseFactory(
      NetModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Gson is obtained first and then the client, each time get() runs.
    return provideRetrofitHashed$app_route66Release(module, gsonProvider.get(), okHttpClientProvider.get());
  }

  public static NetModule_ProvideRetrofitHashed$app_route66ReleaseFactory create(
      NetModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetModule_ProvideRetrofitHashed$app_route66ReleaseFactory(
        module, gsonProvider, okHttpClientProvider);
  }

  public static Retrofit provideRetrofitHashed$app_route66Release(
      NetModule module, Gson gson, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(
        module.provideRetrofitHashed$app_route66Release(gson, okHttpClient));
  }
}
