/*
 * Builds the networking singletons on one base URL in two chains. The plain chain is an
 * OkHttpClient with Retrofit, ApiEndpointInterface and Picasso. The second chain, qualified
 * @Named("hashed"), uses a client that rewrites each request URL through Utils.getUrlWithHash and
 * feeds ApiEndpointInterfaceHashed. Both clients share one disk Cache and one Gson, so responses
 * from either land in the same cache directory. The qualifier must match on each provider and
 * parameter, or Dagger wires the plain client into the hashed chain.
 */
package com.lorvetec.Injection.Modules

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.lorvetec.Models.ApiEndpointInterface
import com.lorvetec.Models.ApiEndpointInterfaceHashed
import com.lorvetec.Utils.Log
import com.lorvetec.Utils.Utils
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A module to provide
 * <li>[Cache] Okhttp disk cache
 * <li>[Gson]
 * <li>[OkHttpClient]
 * <li>[Retrofit]
 */
@Module
class NetModule(private val mBaseUrl: String) {

    @Provides
    @Singleton
    internal fun providesSharedPreferences(application: Application): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(application)
    }

    @Provides
    @Singleton
    internal fun provideOkHttpCache(application: Application): Cache {
        // 10 * 1024 * 1024 = 10,485,760 bytes, stored under the app cache directory.
        val cacheSize = 10 * 1024 * 1024 // 10 MiB
        return Cache(application.cacheDir, cacheSize.toLong())
    }

    @Provides
    @Singleton
    internal fun provideGson(): Gson {
        val gsonBuilder = GsonBuilder()
        // Unannotated fields map to snake case, so a property deviceName would read device_name;
        // @SerializedName on the models overrides this and keeps keys such as endTimestamp as
        // written.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        return gsonBuilder.create()
    }

    @Provides
    @Singleton
    @Named("hashed")
    internal fun provideOkHttpClientHashed(cache: Cache): OkHttpClient {
        val requestInterceptor = Interceptor { chain ->
                    val url = chain.request().url.toString()
                    val signedUrl = Utils.getUrlWithHash(url)

                    // True when getUrlWithHash returns null or an empty string; the request then
                    // goes out unchanged and without the JSON headers.
                    if (signedUrl?.isEmpty() != false) {
                        return@Interceptor chain.proceed(chain.request())
                    }

                    val newBuilder = chain.request().newBuilder()

                    return@Interceptor chain.proceed(newBuilder
                            .url(signedUrl)
                            .addHeader("Accept", "application/json")
                            .addHeader("Content-Type", "application/json;charset=utf-8")
                            .build())
                }

        val logger = ApiLogger()
        val logging = HttpLoggingInterceptor(logger)
                .apply {
                    level = HttpLoggingInterceptor.Level.HEADERS
                    // The later assignment wins, so the effective level is BODY, which logs
                    // headers and bodies.
                    level = HttpLoggingInterceptor.Level.BODY
                }

        // Application interceptors run in the order added, so the logger sees the request before
        // the signing interceptor rewrites it and logs the unsigned URL.
        return OkHttpClient().newBuilder()
                .addInterceptor(logging)
                .addInterceptor(requestInterceptor)
                .cache(cache)
                .build()
    }

    @Provides
    @Singleton
    internal fun provideOkHttpClient(cache: Cache): OkHttpClient {
        val logger = ApiLogger()
        val loggingInterceptor = HttpLoggingInterceptor(logger)
                .apply {
                    level = HttpLoggingInterceptor.Level.HEADERS
                    level = HttpLoggingInterceptor.Level.BODY
                }

        return OkHttpClient().newBuilder()
                .addInterceptor(loggingInterceptor)
                .cache(cache)
                .build()
    }

    /**
     * Pairs the hashed client with the same Gson and base URL as the plain Retrofit; only the
     * client differs.
     */
    @Provides
    @Singleton
    @Named("hashed")
    internal fun provideRetrofitHashed(gson: Gson, @Named("hashed") okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(mBaseUrl)
                .client(okHttpClient)
                .build()
    }

    @Provides
    @Singleton
    internal fun provideRetrofit(gson: Gson, okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(mBaseUrl)
                .client(okHttpClient)
                .build()
    }

    @Provides
    @Singleton
    internal fun providePicasso(application: Application, okHttpClient: OkHttpClient): Picasso {

        // Uses the plain client, so image downloads share the disk cache and logging but are never
        // signed.
        return Picasso.Builder(application)
                .downloader(OkHttp3Downloader(okHttpClient))
                .listener { _, _, exception -> Log.e("Picasso", "Failed to load image: $exception") }
                .build()
    }

    @Provides
    @Singleton
    internal fun provideApiEndpointInterfaceHashsed(@Named("hashed") retrofit: Retrofit): ApiEndpointInterfaceHashed {
        return retrofit.create(ApiEndpointInterfaceHashed::class.java)
    }

    @Provides
    @Singleton
    internal fun provideApiEndpointInterface(retrofit: Retrofit): ApiEndpointInterface {
        return retrofit.create(ApiEndpointInterface::class.java)
    }

    /**
     * Forwards each line that HttpLoggingInterceptor produces to the app's Log.d under the tag
     * retrofit.
     */
    class ApiLogger : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            Log.d("retrofit", message)
        }
    }
}
