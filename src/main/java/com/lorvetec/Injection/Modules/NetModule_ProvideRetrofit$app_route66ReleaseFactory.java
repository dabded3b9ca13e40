/*
 * Assembles Retrofit for Dagger from Gson and an OkHttpClient. get() resolves both providers and
 * passes them to NetModule, and the static helper rejects a null Retrofit with
 * NullPointerException. Nothing is cached here, so each get() call reaches the module again with
 * freshly resolved inputs.
 */
package com.lorvetec.Injection.Modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetModule_ProvideRetrofit$app_route66ReleaseFactory implements Factory<Retrofit> {
  private final NetModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private NetModule_ProvideRetrofit$app_route66ReleaseFactory(
      NetModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Retrofit get() {
    // Gson is resolved before the OkHttpClient because arguments are evaluated left to right.
    return provideRetrofit$app_route66Release(module, gsonProvider.get(), okHttpClientProvider.get());
  }

  public static NetModule_ProvideRetrofit$app_route66ReleaseFactory create(
      NetModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetModule_ProvideRetrofit$app_route66ReleaseFactory(
        module, gsonProvider, okHttpClientProvider);
  }

  public static Retrofit provideRetrofit$app_route66Release(
      NetModule module, Gson gson, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(
        module.provideRetrofit$app_route66Release(gson, okHttpClient));
  }
}
