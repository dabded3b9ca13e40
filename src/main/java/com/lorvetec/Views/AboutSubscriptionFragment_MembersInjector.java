/*
 * Sets the apiEndpointInterfaceHashed field of an AboutSubscriptionFragment through Dagger's
 * MembersInjector interface. create wraps a Provider, and injectMembers asks that provider for a
 * value on each call and hands it to the static injectApiEndpointInterfaceHashed. That setter
 * assigns the field directly, so the fragment's field must be non-private, non-final and reachable
 * from this package; it can also be called alone with a value already at hand.
 */
package com.lorvetec.Views;

import com.lorvetec.Models.ApiEndpointInterfaceHashed;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AboutSubscriptionFragment_MembersInjector implements MembersInjector<AboutSubscriptionFragment> {
  private final Provider<ApiEndpointInterfaceHashed> apiEndpointInterfaceHashedProvider;

  private AboutSubscriptionFragment_MembersInjector(
      Provider<ApiEndpointInterfaceHashed> apiEndpointInterfaceHashedProvider) {
    this.apiEndpointInterfaceHashedProvider = apiEndpointInterfaceHashedProvider;
  }

  @Override
  public void injectMembers(AboutSubscriptionFragment instance) {
    injectApiEndpointInterfaceHashed(instance, apiEndpointInterfaceHashedProvider.get());
  }

  public static MembersInjector<AboutSubscriptionFragment> create(
      Provider<ApiEndpointInterfaceHashed> apiEndpointInterfaceHashedProvider) {
    return new AboutSubscriptionFragment_MembersInjector(apiEndpointInterfaceHashedProvider);
  }

  public static void injectApiEndpointInterfaceHashed(AboutSubscriptionFragment instance,
                                                      ApiEndpointInterfaceHashed apiEndpointInterfaceHashed) {
    instance.apiEndpointInterfaceHashed = apiEndpointInterfaceHashed;
  }

}
