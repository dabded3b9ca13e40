/*
 * Builds one object graph that supplies networking, image loading, preferences and location
 * objects to the app's screens. A caller gets a Builder, hands it an AppModule and a NetModule,
 * and calls build. build creates NetComponentImpl, which wires every provider once in initialize.
 * Each provider runs its module method at most once per component, so every getter and inject
 * method asking for the same type receives one shared instance. The inject methods copy those
 * shared instances into the fields of a given activity or fragment through per-class injector
 * helpers.
 */
package com.lorvetec.Injection.Components;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorvetec.Injection.Modules.AppModule;
import com.lorvetec.Injection.Modules.AppModule_ProvidesApplication$app_route66ReleaseFactory;
import com.lorvetec.Injection.Modules.AppModule_ProvidesLocationProvider$app_route66ReleaseFactory;
import com.lorvetec.Injection.Modules.AppModule_ProvidesLocationProvider2$app_route66ReleaseFactory;
import com.lorvetec.Injection.Modules.NetModule;
import com.lorvetec.Injection.Modules.NetModule_ProvideApiEndpointInterface$app_route66ReleaseFactory;
import com.lorvetec.Injection.Modules.NetModule_ProvideApiEndpointInterfaceHashsed$app_route66ReleaseFactory;
import com.lorvetec.Injection.Modules.NetModule_ProvideGson$app_route66ReleaseFactory;
import com.lorvetec.Injection.Modules.NetModule_ProvideOkHttpCache$app_route66ReleaseFactory;
import com.lorvetec.Injection.Modules.NetModule_ProvideOkHttpClient$app_route66ReleaseFactory;
import com.lorvetec.Injection.Modules.NetModule_ProvideOkHttpClientHashed$app_route66ReleaseFactory;
import com.lorvetec.Injection.Modules.NetModule_ProvidePicasso$app_route66ReleaseFactory;
import com.lorvetec.Injection.Modules.NetModule_ProvideRetrofit$app_route66ReleaseFactory;
import com.lorvetec.Injection.Modules.NetModule_ProvideRetrofitHashed$app_route66ReleaseFactory;
import com.lorvetec.Injection.Modules.NetModule_ProvidesSharedPreferences$app_route66ReleaseFactory;
import com.lorvetec.Models.ApiEndpointInterface;
import com.lorvetec.Models.ApiEndpointInterfaceHashed;
import com.lorvetec.Utils.LocationProvider;
import com.lorvetec.Utils.LocationProvider2;
import com.lorvetec.Views.AboutSubscriptionFragment;
import com.lorvetec.Views.AboutSubscriptionFragment_MembersInjector;
import com.lorvetec.Views.Activities.FeedbackActivity;
import com.lorvetec.Views.Activities.FeedbackActivity_MembersInjector;
import com.lorvetec.Views.Activities.PointsOfInterestDetailActivity;
import com.lorvetec.Views.Activities.PointsOfInterestDetailActivity_MembersInjector;
import com.lorvetec.Views.Activities.SearchHotelActivity;
import com.lorvetec.Views.Activities.SearchHotelActivity_MembersInjector;
import com.lorvetec.Views.Activities.SubmitEventActivity;
import com.lorvetec.Views.Activities.SubmitEventActivity_MembersInjector;
import com.lorvetec.Views.Activities.TravelReportActivity;
import com.lorvetec.Views.Activities.TravelReportActivity_MembersInjector;
import com.lorvetec.Views.Adapters.PoiDetailAdapter;
import com.lorvetec.Views.Adapters.PoiDetailAdapter_PoiDetailFragment_MembersInjector;
import com.lorvetec.Views.Views.Activities.AboutActivity;
import com.lorvetec.Views.Views.Activities.AboutActivity_MembersInjector;
import com.lorvetec.Views.Views.Activities.DashboardActivity;
import com.lorvetec.Views.Views.Activities.DashboardActivity_MembersInjector;
import com.lorvetec.Views.Views.Activities.NavigateActivity;
import com.lorvetec.Views.Views.Activities.NavigateActivity_MembersInjector;
import com.lorvetec.Views.Views.Activities.SearchActivity;
import com.lorvetec.Views.Views.Activities.SearchActivity_MembersInjector;
import com.lorvetec.Views.Views.Activities.ShowRouteActivity;
import com.lorvetec.Views.Views.Activities.ShowRouteActivity_MembersInjector;
import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holds no state itself; the private constructor blocks instantiation, so builder() is the only
 * way in.
 */
public final class DaggerNetComponent {

  private DaggerNetComponent() {}

  /**
   * Returns a new Builder on every call, so two builders lead to two components that each cache
   * their own Gson, clients, Retrofit and so on.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Implements NetComponent by keeping one memoizing Provider per bound type; nothing is created
   * until a getter or inject method first calls get().
   */
  private static final class NetComponentImpl implements NetComponent {
    /**
     * Every Provider field is assigned once in initialize and only read afterwards; this Gson
     * provider is shared by both Retrofit providers.
     */
    Provider<Gson> provideGson$app_route66ReleaseProvider;

    /**
     * The Application provider feeds the HTTP cache, Picasso, SharedPreferences and both location
     * providers, so it must be assigned before any of them.
     */
    Provider<Application> applicationProvider;

    Provider<Cache> provideOkHttpCache$app_route66ReleaseProvider;

    /**
     * This client and the Hashed client are two separate bindings of the same type; both are built
     * on the one shared cache provider.
     */
    Provider<OkHttpClient> provideOkHttpClient$app_route66ReleaseProvider;

    Provider<Retrofit> provideRetrofit$app_route66ReleaseProvider;

    Provider<Picasso> providePicasso$app_route66ReleaseProvider;

    Provider<SharedPreferences> providesSharedPreferences$app_route66ReleaseProvider;

    Provider<LocationProvider> providesLocationProvider$app_route66ReleaseProvider;

    Provider<LocationProvider2> providesLocationProvider2$app_route66ReleaseProvider;

    Provider<OkHttpClient> provideOkHttpClientHashed$app_route66ReleaseProvider;

    Provider<Retrofit> provideRetrofitHashed$app_route66ReleaseProvider;

    /**
     * Built from the Hashed Retrofit, not the plain one, so it goes through the Hashed client.
     */
    Provider<ApiEndpointInterfaceHashed>
        provideApiEndpointInterfaceHashsed$app_route66ReleaseProvider;

    Provider<ApiEndpointInterface> provideApiEndpointInterface$app_route66ReleaseProvider;

    private final NetComponentImpl netComponentImpl = this;

    /**
     * Takes the modules already null-checked by Builder.build and wires all providers before the
     * object is handed out.
     */
    NetComponentImpl(AppModule appModuleParam, NetModule netModuleParam) {

      initialize(appModuleParam, netModuleParam);
    }

    /**
     * Each factory's create captures the provider references passed to it at that moment, so a
     * dependency must be assigned above its user; moving a line earlier would hand a factory a
     * null provider and fail at first get().
     */
    private void initialize(final AppModule appModuleParam, final NetModule netModuleParam) {

      // DoubleCheck wraps each factory so the first get() calls the module method and later calls
      // return that same object, with locking for calls from several threads.
      this.provideGson$app_route66ReleaseProvider =
          DoubleCheck.provider(
              NetModule_ProvideGson$app_route66ReleaseFactory.create(netModuleParam));

      this.applicationProvider =
          DoubleCheck.provider(
              AppModule_ProvidesApplication$app_route66ReleaseFactory.create(appModuleParam));

      // Depends on applicationProvider, which is set just above.
      this.provideOkHttpCache$app_route66ReleaseProvider =
          DoubleCheck.provider(
              NetModule_ProvideOkHttpCache$app_route66ReleaseFactory.create(
                  netModuleParam, applicationProvider));

      // Receives the cache provider, not a Cache, so the cache is only created when the client is
      // first requested.
      this.provideOkHttpClient$app_route66ReleaseProvider =
          DoubleCheck.provider(
              NetModule_ProvideOkHttpClient$app_route66ReleaseFactory.create(
                  netModuleParam, provideOkHttpCache$app_route66ReleaseProvider));

      // Needs both Gson and the plain client, which is why both are assigned earlier.
      this.provideRetrofit$app_route66ReleaseProvider =
          DoubleCheck.provider(
              NetModule_ProvideRetrofit$app_route66ReleaseFactory.create(
                  netModuleParam,
                  provideGson$app_route66ReleaseProvider,
                  provideOkHttpClient$app_route66ReleaseProvider));

      // Shares the plain OkHttpClient with Retrofit, so Picasso requests and API requests use the
      // same client and cache.
      this.providePicasso$app_route66ReleaseProvider =
          DoubleCheck.provider(
              NetModule_ProvidePicasso$app_route66ReleaseFactory.create(
                  netModuleParam, applicationProvider, provideOkHttpClient$app_route66ReleaseProvider));

      this.providesSharedPreferences$app_route66ReleaseProvider =
          DoubleCheck.provider(
              NetModule_ProvidesSharedPreferences$app_route66ReleaseFactory.create(
                  netModuleParam, applicationProvider));

      this.providesLocationProvider$app_route66ReleaseProvider =
          DoubleCheck.provider(
              AppModule_ProvidesLocationProvider$app_route66ReleaseFactory.create(
                  appModuleParam, applicationProvider));

      this.providesLocationProvider2$app_route66ReleaseProvider =
          DoubleCheck.provider(
              AppModule_ProvidesLocationProvider2$app_route66ReleaseFactory.create(
                  appModuleParam, applicationProvider));

      // Takes the same cache provider as the plain client, so both clients get one Cache object.
      this.provideOkHttpClientHashed$app_route66ReleaseProvider =
          DoubleCheck.provider(
              NetModule_ProvideOkHttpClientHashed$app_route66ReleaseFactory.create(
                  netModuleParam, provideOkHttpCache$app_route66ReleaseProvider));

      // Mirrors the plain Retrofit but with the Hashed client; Gson is the same instance for both.
      this.provideRetrofitHashed$app_route66ReleaseProvider =
          DoubleCheck.provider(
              NetModule_ProvideRetrofitHashed$app_route66ReleaseFactory.create(
                  netModuleParam,
                  provideGson$app_route66ReleaseProvider,
                  provideOkHttpClientHashed$app_route66ReleaseProvider));

      // Must follow the Hashed Retrofit assignment it consumes.
      this.provideApiEndpointInterfaceHashsed$app_route66ReleaseProvider =
          DoubleCheck.provider(
              NetModule_ProvideApiEndpointInterfaceHashsed$app_route66ReleaseFactory.create(
                  netModuleParam, provideRetrofitHashed$app_route66ReleaseProvider));

      // Assigned last, after the plain Retrofit it depends on.
      this.provideApiEndpointInterface$app_route66ReleaseProvider =
          DoubleCheck.provider(
              NetModule_ProvideApiEndpointInterface$app_route66ReleaseFactory.create(
                  netModuleParam, provideRetrofit$app_route66ReleaseProvider));
    }

    /**
     * Does nothing; calling it leaves the Application untouched and creates no objects.
     */
    @Override
    public void inject(Application arg0) {}

    @Override
    public Retrofit retrofit() {
      // First call triggers Gson, Application, Cache and OkHttpClient creation in turn, then
      // builds Retrofit; each later call returns that same Retrofit.
      return provideRetrofit$app_route66ReleaseProvider.get();
    }

    @Override
    public OkHttpClient okHttpClient() {
      return provideOkHttpClient$app_route66ReleaseProvider.get();
    }

    @Override
    public Picasso picasso() {
      return providePicasso$app_route66ReleaseProvider.get();
    }

    @Override
    public SharedPreferences sharedPreferences() {
      return providesSharedPreferences$app_route66ReleaseProvider.get();
    }

    @Override
    public Application application() {
      return applicationProvider.get();
    }

    /**
     * The only place the first LocationProvider binding is read; every inject method below uses
     * LocationProvider2 instead.
     */
    @Override
    public LocationProvider locaionProvider() {
      return providesLocationProvider$app_route66ReleaseProvider.get();
    }

    @Override
    public LocationProvider2 locaionProvider2() {
      return providesLocationProvider2$app_route66ReleaseProvider.get();
    }

    /**
     * Returns the same instance that the About, Dashboard and AboutSubscription injections
     * receive.
     */
    @Override
    public ApiEndpointInterfaceHashed apiEndpointInterfaceHashed() {
      return provideApiEndpointInterfaceHashsed$app_route66ReleaseProvider.get();
    }

    /**
     * Writes the Hashed API interface into the activity and returns the same instance it was
     * given.
     */
    private AboutActivity injectAboutActivity(AboutActivity instance) {
      AboutActivity_MembersInjector.injectApiEndpointInterfaceHashed(
          instance, provideApiEndpointInterfaceHashsed$app_route66ReleaseProvider.get());
      return instance;
    }

    @Override
    public void inject(AboutActivity activity) {
      injectAboutActivity(activity);
    }

    /**
     * Sets two fields in turn; the first use creates the Hashed client chain, the second the
     * LocationProvider2, and both are reused by later injections.
     */
    private DashboardActivity injectDashboardActivity(DashboardActivity instance) {
      DashboardActivity_MembersInjector.injectApiEndpointInterfaceHashed(
          instance, provideApiEndpointInterfaceHashsed$app_route66ReleaseProvider.get());
      // Though the helper is named injectLocationProvider, the value passed is the
      // LocationProvider2 instance.
      DashboardActivity_MembersInjector.injectLocationProvider(
          instance, providesLocationProvider2$app_route66ReleaseProvider.get());
      return instance;
    }

    @Override
    public void inject(DashboardActivity activity) {
      injectDashboardActivity(activity);
    }

    /**
     * Needs only the shared LocationProvider2, so no network objects are created by this
     * injection.
     */
    private SearchActivity injectSearchActivity(SearchActivity instance) {
      SearchActivity_MembersInjector.injectLocationProvider(
          instance, providesLocationProvider2$app_route66ReleaseProvider.get());
      return instance;
    }

    @Override
    public void inject(SearchActivity activity) {
      injectSearchActivity(activity);
    }

    /**
     * Same single-field injection as SearchActivity, using the shared LocationProvider2.
     */
    private ShowRouteActivity injectShowRouteActivity(ShowRouteActivity instance) {
      ShowRouteActivity_MembersInjector.injectLocationProvider(
          instance, providesLocationProvider2$app_route66ReleaseProvider.get());
      return instance;
    }

    @Override
    public void inject(ShowRouteActivity activity) {
      injectShowRouteActivity(activity);
    }

    /**
     * Gives NavigateActivity the same LocationProvider2 object the other screens receive.
     */
    private NavigateActivity injectNavigateActivity(NavigateActivity instance) {
      NavigateActivity_MembersInjector.injectLocationProvider(
          instance, providesLocationProvider2$app_route66ReleaseProvider.get());
      return instance;
    }

    @Override
    public void inject(NavigateActivity activity) {
      injectNavigateActivity(activity);
    }

    /**
     * Receives the plain ApiEndpointInterface, so its calls go through the plain Retrofit and
     * client, not the Hashed ones.
     */
    private TravelReportActivity injectTravelReportActivity(TravelReportActivity instance) {
      TravelReportActivity_MembersInjector.injectApiEndpointInterface(
          instance, provideApiEndpointInterface$app_route66ReleaseProvider.get());
      return instance;
    }

    @Override
    public void inject(TravelReportActivity activity) {
      injectTravelReportActivity(activity);
    }

    /**
     * Injects Picasso first, which may create the plain OkHttpClient and cache if no earlier call
     * did, then the shared LocationProvider2.
     */
    private PointsOfInterestDetailActivity injectPointsOfInterestDetailActivity(
        PointsOfInterestDetailActivity instance) {
      PointsOfInterestDetailActivity_MembersInjector.injectPicasso(
          instance, providePicasso$app_route66ReleaseProvider.get());
      PointsOfInterestDetailActivity_MembersInjector.injectLocationProvider(
          instance, providesLocationProvider2$app_route66ReleaseProvider.get());
      return instance;
    }

    @Override
    public void inject(PointsOfInterestDetailActivity activity) {
      injectPointsOfInterestDetailActivity(activity);
    }

    /**
     * Location-only injection, like SearchActivity.
     */
    private SearchHotelActivity injectSearchHotelActivity(SearchHotelActivity instance) {
      SearchHotelActivity_MembersInjector.injectLocationProvider(
          instance, providesLocationProvider2$app_route66ReleaseProvider.get());
      return instance;
    }

    @Override
    public void inject(SearchHotelActivity activity) {
      injectSearchHotelActivity(activity);
    }

    /**
     * Uses the plain API interface, the same object TravelReportActivity and FeedbackActivity get.
     */
    private SubmitEventActivity injectSubmitEventActivity(SubmitEventActivity instance) {
      SubmitEventActivity_MembersInjector.injectApiEndpointInterface(
          instance, provideApiEndpointInterface$app_route66ReleaseProvider.get());
      return instance;
    }

    @Override
    public void inject(SubmitEventActivity activity) {
      injectSubmitEventActivity(activity);
    }

    /**
     * Shares the plain API interface with the two activities above.
     */
    private FeedbackActivity injectFeedbackActivity(FeedbackActivity instance) {
      FeedbackActivity_MembersInjector.injectApiEndpointInterface(
          instance, provideApiEndpointInterface$app_route66ReleaseProvider.get());
      return instance;
    }

    @Override
    public void inject(FeedbackActivity activity) {
      injectFeedbackActivity(activity);
    }

    /**
     * The only fragment here that takes the Hashed API interface.
     */
    private AboutSubscriptionFragment injectAboutSubscriptionFragment(
        AboutSubscriptionFragment instance) {
      AboutSubscriptionFragment_MembersInjector.injectApiEndpointInterfaceHashed(
          instance, provideApiEndpointInterfaceHashsed$app_route66ReleaseProvider.get());
      return instance;
    }

    @Override
    public void inject(AboutSubscriptionFragment fragment) {
      injectAboutSubscriptionFragment(fragment);
    }

    /**
     * Same pair of fields as PointsOfInterestDetailActivity, so the nested fragment and that
     * activity share one Picasso and one LocationProvider2.
     */
    private PoiDetailAdapter.PoiDetailFragment injectPoiDetailFragment(
        PoiDetailAdapter.PoiDetailFragment instance) {
      PoiDetailAdapter_PoiDetailFragment_MembersInjector.injectPicasso(
          instance, providePicasso$app_route66ReleaseProvider.get());
      PoiDetailAdapter_PoiDetailFragment_MembersInjector.injectLocationProvider(
          instance, providesLocationProvider2$app_route66ReleaseProvider.get());
      return instance;
    }

    @Override
    public void inject(PoiDetailAdapter.PoiDetailFragment fragment) {
      injectPoiDetailFragment(fragment);
    }
  }

  /**
   * Collects both modules before build; both are required, and neither has a default.
   */
  public static final class Builder {
    private AppModule appModule;

    private NetModule netModule;

    private Builder() {}

    /**
     * Rejects null with NullPointerException; calling it again replaces the earlier module.
     */
    public Builder appModule(AppModule appModuleParam) {
      this.appModule = Preconditions.checkNotNull(appModuleParam);
      return this;
    }

    /**
     * Same null check and overwrite rule as appModule.
     */
    public Builder netModule(NetModule netModuleParam) {
      this.netModule = Preconditions.checkNotNull(netModuleParam);
      return this;
    }

    /**
     * Throws IllegalStateException if either module was never set. Each call makes a new
     * component, so calling build twice on one Builder yields two graphs with separate cached
     * objects.
     */
    public NetComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(netModule, NetModule.class);
      return new NetComponentImpl(appModule, netModule);
    }
  }
}
