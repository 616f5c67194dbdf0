/*
 * Read-only view of matcher settings, holding debug data settings and the fingerprint template
 * format; BioMatcherSettings implements it with vars.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite

import com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings.DebugDataSettings
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.finger.MorphoFingerTemplateFormat

interface IBioMatcherSettings {
    val debugSettings: DebugDataSettings
    val fingerprintTemplate: MorphoFingerTemplateFormat
}
