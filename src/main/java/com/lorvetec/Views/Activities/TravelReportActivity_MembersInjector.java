/*
 * Sets the apiEndpointInterface field of a TravelReportActivity through Dagger's MembersInjector
 * interface. The Provider given to create is asked for a value each time injectMembers runs, and
 * the static injectApiEndpointInterface writes that value straight into the field. Because of the
 * direct write, the field must be non-private and non-final.
 */
package com.lorvetec.Views.Activities;

import com.lorvetec.Models.ApiEndpointInterface;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TravelReportActivity_MembersInjector implements MembersInjector<TravelReportActivity> {
  private final Provider<ApiEndpointInterface> apiEndpointInterfaceProvider;

  private TravelReportActivity_MembersInjector(
      Provider<ApiEndpointInterface> apiEndpointInterfaceProvider) {
    this.apiEndpointInterfaceProvider = apiEndpointInterfaceProvider;
  }

  @Override
  public void injectMembers(TravelReportActivity instance) {
    injectApiEndpointInterface(instance, apiEndpointInterfaceProvider.get());
  }

  public static MembersInjector<TravelReportActivity> create(
      Provider<ApiEndpointInterface> apiEndpointInterfaceProvider) {
    return new TravelReportActivity_MembersInjector(apiEndpointInterfaceProvider);
  }

  public static void injectApiEndpointInterface(TravelReportActivity instance,
      ApiEndpointInterface apiEndpointInterface) {
    instance.apiEndpointInterface = apiEndpointInterface;
  }

}
