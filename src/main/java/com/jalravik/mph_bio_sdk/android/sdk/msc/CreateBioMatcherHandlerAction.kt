/*
 * Packages matcher handler creation as a no-argument function; each invoke asks the facade for a
 * matcher handler built from the stored settings, possibly returning null.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc

import com.dramevik.capturesdk.CaptureFacade
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBioMatcherHandler
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBioMatcherSettings

class CreateBioMatcherHandlerAction(
    private val facade: CaptureFacade,
    private val settings: IBioMatcherSettings,
) : () -> IBioMatcherHandler? {
    override operator fun invoke(): IBioMatcherHandler? = facade.createMatcherHandler(settings)
}
