/*
 * Sets the apiEndpointInterface field of a SubmitEventActivity through Dagger's MembersInjector
 * interface. create stores a Provider, and injectMembers gets a value from it on every call and
 * passes it to the static injectApiEndpointInterface. That setter assigns the field directly, so
 * the field has to be non-private and writable from this package.
 */
package com.lorvetec.Views.Activities;

import com.lorvetec.Models.ApiEndpointInterface;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SubmitEventActivity_MembersInjector implements MembersInjector<SubmitEventActivity> {
  private final Provider<ApiEndpointInterface> apiEndpointInterfaceProvider;

  private SubmitEventActivity_MembersInjector(
      Provider<ApiEndpointInterface> apiEndpointInterfaceProvider) {
    this.apiEndpointInterfaceProvider = apiEndpointInterfaceProvider;
  }

  @Override
  public void injectMembers(SubmitEventActivity instance) {
    injectApiEndpointInterface(instance, apiEndpointInterfaceProvider.get());
  }

  public static MembersInjector<SubmitEventActivity> create(
      Provider<ApiEndpointInterface> apiEndpointInterfaceProvider) {
    return new SubmitEventActivity_MembersInjector(apiEndpointInterfaceProvider);
  }

  public static void injectApiEndpointInterface(SubmitEventActivity instance,
      ApiEndpointInterface apiEndpointInterface) {
    instance.apiEndpointInterface = apiEndpointInterface;
  }

}
