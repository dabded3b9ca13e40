/*
 * Dagger members injector for AboutActivity. It holds one provider, and on injectMembers it pulls
 * a value from it and writes that value straight into the activity's apiEndpointInterfaceHashed
 * field. Instances come only from create, since the constructor is private.
 */
package com.lorvetec.Views.Views.Activities;

import com.lorvetec.Models.ApiEndpointInterfaceHashed;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AboutActivity_MembersInjector implements MembersInjector<AboutActivity> {
  private final Provider<ApiEndpointInterfaceHashed> apiEndpointInterfaceHashedProvider;

  private AboutActivity_MembersInjector(
      Provider<ApiEndpointInterfaceHashed> apiEndpointInterfaceHashedProvider) {
    this.apiEndpointInterfaceHashedProvider = apiEndpointInterfaceHashedProvider;
  }

  @Override
  public void injectMembers(AboutActivity instance) {
    // get() runs on every injection; whether two activities receive the same object depends on the
    // provider's scoping.
    injectApiEndpointInterfaceHashed(instance, apiEndpointInterfaceHashedProvider.get());
  }

  public static MembersInjector<AboutActivity> create(
      Provider<ApiEndpointInterfaceHashed> apiEndpointInterfaceHashedProvider) {
    return new AboutActivity_MembersInjector(apiEndpointInterfaceHashedProvider);
  }

  public static void injectApiEndpointInterfaceHashed(AboutActivity instance,
      ApiEndpointInterfaceHashed apiEndpointInterfaceHashed) {
    instance.apiEndpointInterfaceHashed = apiEndpointInterfaceHashed;
  }
}
