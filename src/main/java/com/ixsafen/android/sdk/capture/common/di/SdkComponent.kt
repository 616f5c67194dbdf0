/*
 * Builds the SDK's services by hand as lazy properties, each created on first access and then
 * reused for the component's life, and hands presenters to fragments through the inject overloads.
 * One OkHttp client is shared by the configuration repository and the Retrofit service for
 * liveness intro videos. The analytics implementation is picked by the production module from the
 * enterprise config, with both candidates passed in as providers.
 */
package com.ixsafen.android.sdk.capture.common.di

import android.content.Context
import com.ixsafen.android.sdk.capture.analytics.AnalyticsInteractor
import com.ixsafen.android.sdk.capture.analytics.EnterpriseAnalytics
import com.ixsafen.android.sdk.capture.analytics.SegmentAnalytics
import com.ixsafen.android.sdk.capture.config.EnterpriseConfig
import com.ixsafen.android.sdk.capture.internal.config.SDKConfigRepository
import com.ixsafen.android.sdk.capture.internal.ui.InitializationFragment
import com.ixsafen.android.sdk.capture.internal.ui.viewmodel.InitializationPresenter
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import com.ixsafen.android.sdk.capture.ui.DocumentSelectionFragment
import com.ixsafen.android.sdk.capture.ui.DocumentSelectionPresenter
import com.ixsafen.android.sdk.capture.ui.camera.liveness.intro.LivenessIntroVideoAPI
import com.ixsafen.android.sdk.capture.ui.camera.liveness.intro.LivenessIntroVideoCache
import com.ixsafen.android.sdk.capture.ui.camera.liveness.intro.LivenessIntroVideoRepository
import com.ixsafen.segment.analytics.Analytics
import javax.inject.Provider
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The SDK's object graph, written by hand. The server URLs are settings: system properties
 * ixsafen.sdk.config.url and ixsafen.liveness.intro.index.url.
 */
internal class SdkComponent(val context: Context, val enterpriseConfig: EnterpriseConfig = EnterpriseConfig()) {
    private val okHttpClient by lazy { OkHttpClient() }
    val segmentAnalytics by lazy { Analytics() }
    val analyticsApi by lazy {
        SdkIxsafenProductionModule.provideAnalyticsApi(
            Provider { EnterpriseAnalytics() }, Provider { SegmentAnalytics(segmentAnalytics) }, enterpriseConfig
        )
    }
    val analyticsInteractor by lazy { AnalyticsInteractor(analyticsApi) }
    val schedulersProvider by lazy { SchedulersProvider() }
    /**
     * A missing config URL property gives null here without failing; the error only appears when
     * requireConfig is subscribed.
     */
    val sdkConfigRepository by lazy { SDKConfigRepository(okHttpClient, System.getProperty("ixsafen.sdk.config.url")) }
    val livenessIntroVideoRepository by lazy {
        // Unlike the config URL, a missing index URL fails on first access of this property with
        // IllegalStateException.
        val indexUrl = checkNotNull(System.getProperty("ixsafen.liveness.intro.index.url")) { "ixsafen.liveness.intro.index.url not set" }
        // Retrofit's base URL is the index URL reduced to scheme and host with a root path, so an
        // index at /a/index.json on some host gives that host's root; the full index URL still
        // goes to the repository.
        val api = Retrofit.Builder().baseUrl(indexUrl.toHttpUrl().resolve("/")!!).client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build().create(LivenessIntroVideoAPI::class.java)
        LivenessIntroVideoRepository(api, LivenessIntroVideoCache(context), indexUrl)
    }

    /**
     * Each call builds a new presenter, while the analytics interactor it receives is the shared
     * lazy instance.
     */
    fun inject(fragment: DocumentSelectionFragment) {
        fragment.presenter = DocumentSelectionPresenter(analyticsInteractor)
    }

    /**
     * Gives the initialization screen a fresh presenter over the shared config repository and
     * schedulers.
     */
    fun inject(fragment: InitializationFragment) {
        fragment.initializationPresenter = InitializationPresenter(sdkConfigRepository, schedulersProvider)
    }
}
