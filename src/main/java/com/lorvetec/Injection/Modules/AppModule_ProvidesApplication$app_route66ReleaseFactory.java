/*
 * Supplies the Android Application object to Dagger by wrapping AppModule's provider method. get()
 * delegates to the static helper, which rejects a null result.
 */
package com.lorvetec.Injection.Modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplication$app_route66ReleaseFactory implements Factory<Application> {
  private final AppModule module;

  private AppModule_ProvidesApplication$app_route66ReleaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return providesApplication$app_route66Release(module);
  }

  public static AppModule_ProvidesApplication$app_route66ReleaseFactory create(AppModule module) {
    return new AppModule_ProvidesApplication$app_route66ReleaseFactory(module);
  }

  /**
   * Static entry point that works without a factory instance. checkNotNullFromProvides throws
   * NullPointerException if the module returns null, so callers never receive null.
   */
  public static Application providesApplication$app_route66Release(AppModule module) {
    return Preconditions.checkNotNullFromProvides(
        module.providesApplication$app_route66Release());
  }
}
