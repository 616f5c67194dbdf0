/*
 * Entry point that builds capture, document, matcher and license-manager handlers. Each create
 * call gets a fresh CaptureFacade from delegate, which wires a CaptureHandlerFactory to an
 * AnalyticsManager using the LoggingInitializer settings read at that moment. Most handler kinds
 * have two variants. The synchronous variant returns the handler or throws. The callback variant
 * checks the callbacks and then submits the same facade call to the facade's asyncEngine.
 * enableAnalytics and disableAnalytics change those settings, so they affect only facades built
 * after the change.
 */
package com.jalravik.mph_bio_sdk.android.sdk

import android.content.Context

import com.dramevik.capturesdk.AnalyticsManager
import com.dramevik.capturesdk.CaptureFacade
import com.dramevik.capturesdk.CaptureHandlerFactory
import com.dramevik.capturesdk.LoggingInitializer
import com.dramevik.capturesdk.Preconditions
import com.dramevik.capturesdk.SdkInfo
import com.dramevik.smartsdk.analytics.AnalyticsConfigurationData
import com.jalravik.mph_bio_sdk.android.sdk.common.IBioSdkInfo
import com.jalravik.mph_bio_sdk.android.sdk.content_provider.async.AsyncActions
import com.jalravik.mph_bio_sdk.android.sdk.content_provider.async.AsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.licence.ILicenseManager
import com.jalravik.mph_bio_sdk.android.sdk.licence.LicenseManager
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.BioMatcherSettings
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBioMatcherHandler
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBioMatcherSettings
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.async.BioMatcherAsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.msc.IBioCaptureHandler
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFaceCaptureHandler
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFaceCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFingerCaptureHandler
import com.jalravik.mph_bio_sdk.android.sdk.msc.IFingerCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.async.MscAsyncCallbacks
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.ICaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.IDocumentCaptureHandler
import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.IDocumentCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.error.exceptions.MSCException

object BioSdk {
    private const val TAG = "BioSdk"

    /**
     * Synchronous generic variant: a new facade creates the handler directly, and an MSCException
     * raised during creation reaches the caller.
     */
    @Deprecated("")
    @JvmStatic
    @Throws(MSCException::class)
    fun createBioCaptureHandler(
        context: Context, options: ICaptureOptions
    ): IBioCaptureHandler =
        delegate(context).createCaptureHandler(options)

    @Deprecated("")
    @JvmStatic
    fun createBioCaptureHandler(
        context: Context, options: ICaptureOptions, callbacks: MscAsyncCallbacks<IBioCaptureHandler>
    ) {

        // Callbacks are checked before the facade is built or anything is submitted.
        Preconditions.requireNonNullWithName(callbacks, "callbacks")
        val facade = delegate(context)

        // The lambda captures this call's facade; asyncEngine runs the creation later, and its
        // outcome is delivered through the callbacks adapted by fromMscAsyncCallbacks.
        facade.asyncEngine.submit(
            AsyncActions.action { facade.createCaptureHandler(options) },
            AsyncCallbacks.fromMscAsyncCallbacks(callbacks)
        )

    }

    @JvmStatic
    @Throws(MSCException::class)
    fun createDocumentCaptureHandler(
        context: Context, options: IDocumentCaptureOptions
    ): IDocumentCaptureHandler {
        // initLogging runs before delegate, so whatever it sets up is in place when delegate reads
        // the LoggingInitializer fields.
        LoggingInitializer.initLogging(context)
        return delegate(context).createDocumentHandler(options)
    }

    @JvmStatic
    fun createDocumentCaptureHandler(
        context: Context,
        options: IDocumentCaptureOptions,
        callbacks: MscAsyncCallbacks<IDocumentCaptureHandler>
    ) {
        Preconditions.requireNonNullWithName(callbacks, "callbacks")
        val facade = delegate(context)
        facade.asyncEngine.submit(
            AsyncActions.action { facade.createDocumentHandler(options) },
            AsyncCallbacks.fromMscAsyncCallbacks(callbacks)
        )
    }

    /**
     * Declared to throw any Exception, not only MSCException.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun createBioMatcherHandler(
        context: Context, settings: IBioMatcherSettings
    ): IBioMatcherHandler = delegate(context).createMatcherHandler(settings)

    /**
     * Uses a default BioMatcherSettings() and forwards to the three-argument overload.
     */
    @JvmStatic
    fun createBioMatcherHandler(
        context: Context, callbacks: BioMatcherAsyncCallbacks<IBioMatcherHandler>
    ) = createBioMatcherHandler(context, BioMatcherSettings(), callbacks)

    @JvmStatic
    fun createBioMatcherHandler(
        context: Context, settings: IBioMatcherSettings, callbacks: BioMatcherAsyncCallbacks<IBioMatcherHandler>
    ) {

        Preconditions.requireNonNullWithName(callbacks, "callbacks")
        val facade = delegate(context)

        // Matcher callbacks are a different type, so they go through fromBioMatcherAsyncCallbacks
        // rather than the MSC adapter.
        facade.asyncEngine.submit(
            AsyncActions.action { facade.createMatcherHandler(settings) },
            AsyncCallbacks.fromBioMatcherAsyncCallbacks(callbacks)
        )

    }


    // region FingerSDK

    @JvmStatic
    @Throws(MSCException::class)
    fun createFingerCaptureHandler(
        context: Context, options: IFingerCaptureOptions
    ): IFingerCaptureHandler {
        // Same order as the document variant: logging is initialized first, then a new facade
        // creates the finger handler.
        LoggingInitializer.initLogging(context)
        return delegate(context).createFingerHandler(options)
    }

    @JvmStatic
    fun createFingerCaptureHandler(
        context: Context, options: IFingerCaptureOptions, callbacks: MscAsyncCallbacks<IFingerCaptureHandler>
    ) {

        Preconditions.requireNonNullWithName(callbacks, "callbacks")
        val facade = delegate(context)
        facade.asyncEngine.submit(
            AsyncActions.action { facade.createFingerHandler(options) },
            AsyncCallbacks.fromMscAsyncCallbacks(callbacks)
        )

    }
    // endregion

    // region FaceSDK
    @JvmStatic
    @Throws(MSCException::class)
    fun createFaceCaptureHandler(
        context: Context, options: IFaceCaptureOptions
    ): IFaceCaptureHandler {
        // Logging is initialized first, then a new facade creates the face handler.
        LoggingInitializer.initLogging(context)
        return delegate(context).createFaceHandler(options)
    }

    @JvmStatic
    fun createFaceCaptureHandler(
        context: Context, options: IFaceCaptureOptions, callbacks: MscAsyncCallbacks<IFaceCaptureHandler>) {

        Preconditions.requireNonNullWithName(callbacks, "callbacks")
        val facade = delegate(context)

        facade.asyncEngine.submit(
            AsyncActions.action { facade.createFaceHandler(options) },
            AsyncCallbacks.fromMscAsyncCallbacks(callbacks)
        )

    }
    // endregion

    @JvmStatic
    fun createLicenseManager(
        context: Context
    ): ILicenseManager {
        LoggingInitializer.initLogging(context)
        // Lazily creates one shared LicenseManager from the first caller's context; later calls
        // return that instance whatever context they pass.
        if (LicenseManager.instance == null)
            LicenseManager.instance = LicenseManager(context)
        return LicenseManager.instance!!
    }

    @JvmStatic
    fun getInfo(): IBioSdkInfo {
        // Returns a new SdkInfo on every call.
        return SdkInfo()
    }

    @JvmStatic
    fun disableAnalytics() {
        // Only the flag is cleared; sendingNetwork and analyticsConfiguration keep their values,
        // and facades built later pass loggingEnabled=false to AnalyticsManager.
        LoggingInitializer.loggingEnabled = false
    }

    @JvmStatic
    fun enableAnalytics(network: Network, configuration: AnalyticsConfigurationData) {
        // All three settings are stored together and are read by delegate when each later handler
        // is created.
        LoggingInitializer.sendingNetwork = network
        LoggingInitializer.loggingEnabled = true
        LoggingInitializer.analyticsConfiguration = configuration
    }

    init {
        // The libraries load in this order within one try, so if one fails, the ones after it are
        // not attempted; the error is caught, so object initialization still completes.
        try {
            System.loadLibrary("gnustl_shared")
            System.loadLibrary("mscengine")
            System.loadLibrary("rtv")
            System.loadLibrary("MorphoLite")
        } catch (e: UnsatisfiedLinkError) {
        }
    }

    /**
     * Nothing is cached: every call builds a new factory, facade and AnalyticsManager from the
     * current LoggingInitializer values.
     */
    private fun delegate(context: Context): CaptureFacade {
        val handlerFactory = CaptureHandlerFactory(context)
        return CaptureFacade(
            AnalyticsManager(
                context,
                LoggingInitializer.loggingEnabled,
                LoggingInitializer.sendingNetwork,
                LoggingInitializer.analyticsConfiguration
            ),
            handlerFactory
        )
    }


}
