/*
 * Supplies a second OkHttpClient to Dagger through NetModule's hashed client method. get() takes a
 * Cache from its provider and hands it to the module, and the static helper rejects a null result
 * with NullPointerException. Apart from the module method it calls, it matches the plain client
 * factory, including the Cache input.
 */
package com.lorvetec.Injection.Modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class NetModule_ProvideOkHttpClientHashed$app_route66ReleaseFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  private final Provider<Cache> cacheProvider;

  private NetModule_ProvideOkHttpClientHashed$app_route66ReleaseFactory(
      NetModule module, Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    // No client is stored, so each call yields whatever the module returns for that Cache.
    return provideOkHttpClientHashed$app_route66Release(module, cacheProvider.get());
  }

  public static NetModule_ProvideOkHttpClientHashed$app_route66ReleaseFactory create(
      NetModule module, Provider<Cache> cacheProvider) {
    return new NetModule_ProvideOkHttpClientHashed$app_route66ReleaseFactory(
        module, cacheProvider);
  }

  public static OkHttpClient provideOkHttpClientHashed$app_route66Release(
      NetModule module, Cache cache) {
    return Preconditions.checkNotNullFromProvides(
        module.provideOkHttpClientHashed$app_route66Release(cache));
  }
}
