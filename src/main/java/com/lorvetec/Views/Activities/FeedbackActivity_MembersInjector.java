/*
 * Sets the apiEndpointInterface field of a FeedbackActivity through Dagger's MembersInjector
 * interface. create stores a Provider, and each injectMembers call fetches a value from it and
 * passes that to the static injectApiEndpointInterface. That setter assigns the field directly, so
 * the field has to be non-private and non-final for this package to write it.
 */
package com.lorvetec.Views.Activities;

import com.lorvetec.Models.ApiEndpointInterface;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FeedbackActivity_MembersInjector implements MembersInjector<FeedbackActivity> {
  private final Provider<ApiEndpointInterface> apiEndpointInterfaceProvider;

  private FeedbackActivity_MembersInjector(
      Provider<ApiEndpointInterface> apiEndpointInterfaceProvider) {
    this.apiEndpointInterfaceProvider = apiEndpointInterfaceProvider;
  }

  @Override
  public void injectMembers(FeedbackActivity instance) {
    injectApiEndpointInterface(instance, apiEndpointInterfaceProvider.get());
  }

  public static MembersInjector<FeedbackActivity> create(
      Provider<ApiEndpointInterface> apiEndpointInterfaceProvider) {
    return new FeedbackActivity_MembersInjector(apiEndpointInterfaceProvider);
  }

  public static void injectApiEndpointInterface(FeedbackActivity instance,
                                                ApiEndpointInterface apiEndpointInterface) {
    instance.apiEndpointInterface = apiEndpointInterface;
  }

}
