/*
 * Builds an OkHttpClient for Dagger from a Cache. get() resolves the cache provider first and
 * passes the Cache to NetModule, and the static helper throws NullPointerException if the module
 * returns null. Its return type matches the hashed client factory, and the two differ only in the
 * module method they call.
 */
package com.lorvetec.Injection.Modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class NetModule_ProvideOkHttpClient$app_route66ReleaseFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  /**
   * This provider is read only inside get(), never at construction.
   */
  private final Provider<Cache> cacheProvider;

  private NetModule_ProvideOkHttpClient$app_route66ReleaseFactory(
      NetModule module, Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient$app_route66Release(module, cacheProvider.get());
  }

  public static NetModule_ProvideOkHttpClient$app_route66ReleaseFactory create(
      NetModule module, Provider<Cache> cacheProvider) {
    return new NetModule_ProvideOkHttpClient$app_route66ReleaseFactory(module, cacheProvider);
  }

  public static OkHttpClient provideOkHttpClient$app_route66Release(
      NetModule module, Cache cache) {
    return Preconditions.checkNotNullFromProvides(
        module.provideOkHttpClient$app_route66Release(cache));
  }
}
