/*
 * Turns the repository's config fetch into a Completable that drops the config value, runs the
 * work on the io scheduler and signals completion on the ui scheduler.
 */
package com.ixsafen.android.sdk.capture.internal.ui.viewmodel

import com.ixsafen.android.sdk.capture.internal.config.SDKConfigRepository
import com.ixsafen.android.sdk.capture.internal.util.SchedulersProvider
import io.reactivex.rxjava3.core.Completable

class InitializationPresenter(
    sdkConfigRepository: SDKConfigRepository,
    schedulersProvider: SchedulersProvider,
) {

    /**
     * requireConfig() is called once, at construction. Each subscription then runs the chain it
     * returned.
     */
    val onConfigurationFetchComplete: Completable =
        sdkConfigRepository
            .requireConfig()
            .ignoreElement()
            .subscribeOn(schedulersProvider.io)
            .observeOn(schedulersProvider.ui)
}
