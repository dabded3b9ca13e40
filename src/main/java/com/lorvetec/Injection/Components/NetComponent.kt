/*
 * Dagger singleton graph built from AppModule and NetModule that hands out shared singletons
 * through provision methods and fills the @Inject fields of the listed activities, fragments and
 * the Application through inject overloads. The component is one scope, so each singleton provided
 * here is created once per component instance and reused by every injected target. NetModule
 * builds network types in two variants: the unqualified Retrofit and OkHttpClient returned here
 * are the plain ones, and signed requests are reachable only through apiEndpointInterfaceHashed.
 */
package com.lorvetec.Injection.Components

import android.app.Application
import android.content.SharedPreferences
import com.lorvetec.Injection.Modules.AppModule
import com.lorvetec.Injection.Modules.NetModule
import com.lorvetec.Models.ApiEndpointInterfaceHashed
import com.lorvetec.Utils.LocationProvider
import com.lorvetec.Utils.LocationProvider2
import com.lorvetec.Views.AboutSubscriptionFragment
import com.lorvetec.Views.Activities.FeedbackActivity
import com.lorvetec.Views.Activities.PointsOfInterestDetailActivity
import com.lorvetec.Views.Activities.SearchHotelActivity
import com.lorvetec.Views.Activities.SubmitEventActivity
import com.lorvetec.Views.Activities.TravelReportActivity
import com.lorvetec.Views.Adapters.PoiDetailAdapter
import com.lorvetec.Views.Views.Activities.AboutActivity
import com.lorvetec.Views.Views.Activities.DashboardActivity
import com.lorvetec.Views.Views.Activities.NavigateActivity
import com.lorvetec.Views.Views.Activities.SearchActivity
import com.lorvetec.Views.Views.Activities.ShowRouteActivity
import com.squareup.picasso.Picasso
import dagger.Component
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@Singleton
@Component(modules = arrayOf(AppModule::class, NetModule::class))
interface NetComponent {
    fun sharedPreferences(): SharedPreferences
    fun apiEndpointInterfaceHashed(): ApiEndpointInterfaceHashed
    /**
     * Unqualified, so this is the Retrofit whose client has no URL-signing interceptor.
     */
    fun retrofit(): Retrofit
    fun picasso(): Picasso
    fun application(): Application
    fun okHttpClient(): OkHttpClient

    fun locaionProvider2(): LocationProvider2
    fun locaionProvider(): LocationProvider

    /**
     * Members injection is resolved by static type, so each class whose fields must be filled
     * needs its own overload here.
     */
    fun inject(application: Application)
    fun inject(dashboardActivity: DashboardActivity)
    fun inject(feedbackActivity: FeedbackActivity)
    fun inject(submitEventActivity: SubmitEventActivity)
    fun inject(travelReportActivity: TravelReportActivity)
    fun inject(activity: NavigateActivity)
    fun inject(activity: ShowRouteActivity)
    fun inject(activity: AboutActivity)
    fun inject(activity: SearchActivity)
    fun inject(activity: SearchHotelActivity)
    fun inject(activity: PointsOfInterestDetailActivity)
    fun inject(fragment: AboutSubscriptionFragment)
    fun inject(fragment: PoiDetailAdapter.PoiDetailFragment)
}
