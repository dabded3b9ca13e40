/*
 * Supplies Gson to Dagger from NetModule with no dependencies. get() forwards to the static
 * helper, which throws NullPointerException if the module returns null.
 */
package com.lorvetec.Injection.Modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_ProvideGson$app_route66ReleaseFactory implements Factory<Gson> {
  private final NetModule module;

  private NetModule_ProvideGson$app_route66ReleaseFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // No instance is kept here, so each call asks the module again.
    return provideGson$app_route66Release(module);
  }

  public static NetModule_ProvideGson$app_route66ReleaseFactory create(NetModule module) {
    return new NetModule_ProvideGson$app_route66ReleaseFactory(module);
  }

  public static Gson provideGson$app_route66Release(NetModule module) {
    return Preconditions.checkNotNullFromProvides(
        module.provideGson$app_route66Release());
  }
}
