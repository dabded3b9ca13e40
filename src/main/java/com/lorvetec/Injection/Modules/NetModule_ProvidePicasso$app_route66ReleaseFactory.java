/*
 * Creates a Picasso image loader for Dagger from two inputs. get() resolves the Application and
 * then the OkHttpClient from their providers and passes both to NetModule, and the static helper
 * throws NullPointerException if the module returns null. Two client factories produce the same
 * OkHttpClient type, so the client Picasso receives depends on which provider is passed to
 * create().
 */
package com.lorvetec.Injection.Modules;

import android.app.Application;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetModule_ProvidePicasso$app_route66ReleaseFactory implements Factory<Picasso> {
  private final NetModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private NetModule_ProvidePicasso$app_route66ReleaseFactory(
      NetModule module,
      Provider<Application> applicationProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Picasso get() {
    // Java evaluates arguments left to right, so the Application is obtained before the
    // OkHttpClient.
    return providePicasso$app_route66Release(
        module, applicationProvider.get(), okHttpClientProvider.get());
  }

  public static NetModule_ProvidePicasso$app_route66ReleaseFactory create(
      NetModule module,
      Provider<Application> applicationProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new NetModule_ProvidePicasso$app_route66ReleaseFactory(
        module, applicationProvider, okHttpClientProvider);
  }

  public static Picasso providePicasso$app_route66Release(
      NetModule module, Application application, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(
        module.providePicasso$app_route66Release(application, okHttpClient));
  }
}
