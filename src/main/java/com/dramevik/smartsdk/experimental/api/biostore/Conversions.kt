/*
 * Converts between the SDK's face and finger templates and this package's BiometricsData subtypes,
 * both ways. toBiometricData dispatches on the template's runtime type, toTemplate rebuilds the
 * matching SDK template, and the list functions are built from them with lift.
 */
package com.dramevik.smartsdk.experimental.api.biostore

import com.dramevik.smartsdk.utils.lift
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.IMorphoTemplate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.face.MorphoFaceTemplate
import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.finger.MorphoFingerTemplate

val toBiometricDataCollection: (List<IMorphoTemplate>) -> List<BiometricsData> = lift(::toBiometricData)

val toTemplateCollection: (List<BiometricsData>) -> List<IMorphoTemplate> = lift(::toTemplate)

/**
 * Templates other than face or finger raise a RuntimeException naming their class.
 */
fun toBiometricData(template: IMorphoTemplate): BiometricsData {
    return when (template) {
        is MorphoFaceTemplate -> toFaceBiometricsData(template)
        is MorphoFingerTemplate -> toFingerBiometricsData(template)
        else -> throw RuntimeException("type ${template::class.java} is not supported")
    }
}

private fun toFaceBiometricsData(template: MorphoFaceTemplate): BiometricsData = template.run {
    FaceBiometrics(
            uuid,
            uuidUser,
            buffer,
            biometricLocation,
            biometricModality,
            source,
            eyesPosition,
            format
    )
}


private fun toFingerBiometricsData(template: MorphoFingerTemplate): BiometricsData = template.run {
    FingerBiometrics(
            uuid!!,
            uuidUser!!,
            buffer,
            biometricLocation,
            biometricModality,
            source,
            fingerPosition,
            format
    )
}


fun toTemplate(data: BiometricsData): IMorphoTemplate {
    // There is no else branch, so this compiles only while these two classes cover every
    // BiometricsData subtype; a new subtype needs its own branch.
    return when (data) {
        is FaceBiometrics -> MorphoFaceTemplate(data.location, data.modality, data.buffer).apply {
            // Appends into the template's existing list rather than replacing it.
            eyesPosition.addAll(data.eyesPosition)
            source = data.source

            uuid = data.id
            uuidUser = data.userId

            format = data.format
        }
        is FingerBiometrics -> MorphoFingerTemplate(data.location, data.modality, data.buffer).apply {
            fingerPosition = data.fingerPosition
            source = data.source

            uuid = data.id
            uuidUser = data.userId

            format = data.format
        }
    }
}
