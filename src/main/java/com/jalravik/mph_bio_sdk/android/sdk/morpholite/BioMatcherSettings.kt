/*
 * Mutable IBioMatcherSettings whose defaults are a new DebugDataSettings and the ISO_19794_2
 * fingerprint template format; both vars can be reassigned.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite

import com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings.DebugDataSettings
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.finger.MorphoFingerTemplateFormat

class BioMatcherSettings : IBioMatcherSettings {
    override var debugSettings = DebugDataSettings()
    override var fingerprintTemplate = MorphoFingerTemplateFormat.ISO_19794_2
}
