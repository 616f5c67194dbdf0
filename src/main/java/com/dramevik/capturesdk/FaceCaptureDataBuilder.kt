/*
 * Collects face capture values in mutable fields and turns them into a FaceCaptureData on build.
 * Fields are assigned directly, or through the options and dat file setters, which return the
 * builder so calls chain. Unset fields keep zero, empty or default FaceCaptureOptions values.
 * build reads the current state each time and never resets it, so one builder can yield several
 * records.
 */
package com.dramevik.capturesdk

import com.jalravik.mph_bio_sdk.android.sdk.msc.IFaceCaptureOptions
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.FaceCaptureOptions

class FaceCaptureDataBuilder {

    var captureDuration: Long = 0
    var imageCount: Int = 0
    var phoneMovements: Int = 0
    var noFaceMovements: Int = 0
    var attemptNumber: Int = 0
    var ambientLighting: Float = 0F
    var attemptGroupUuid: String = ""
    var datFiles: List<String> = emptyList()
    var mfacs: MfacsRecord? = null
    var captureOptions: IFaceCaptureOptions = FaceCaptureOptions()

    /**
     * Both branches pass the same fields; only the mfacs argument differs.
     */
    fun build(): FaceCaptureData {
        // When no mfacs record is set, MfacsRecordParser.parse of a new 108-byte all-zero array is
        // used instead, so FaceCaptureData never receives null.
        return mfacs?.let {
            FaceCaptureData(
                captureOptions = captureOptions,
                mfacs = it,
                captureDuration = captureDuration,
                imageCount = imageCount,
                phoneMovements = phoneMovements,
                ambientLighting = ambientLighting,
                noFaceMovements = noFaceMovements,
                attemptGroupUuid = attemptGroupUuid,
                attemptNumber = attemptNumber,
                datFiles = datFiles
            )
        } ?: run {
            FaceCaptureData(
                captureOptions = captureOptions,
                mfacs = MfacsRecordParser.parse(ByteArray(108)),
                captureDuration = captureDuration,
                imageCount = imageCount,
                phoneMovements = phoneMovements,
                ambientLighting = ambientLighting,
                noFaceMovements = noFaceMovements,
                attemptGroupUuid = attemptGroupUuid,
                attemptNumber = attemptNumber,
                datFiles = datFiles
            )
        }
    }

    /**
     * Returns the same builder so calls chain, as in
     * builder.setCaptureOptions(o).setDatFiles(files).build().
     */
    fun setCaptureOptions(options: IFaceCaptureOptions): FaceCaptureDataBuilder {
        this.captureOptions = options
        return this
    }

    fun setDatFiles(datFiles: List<String>): FaceCaptureDataBuilder {
        this.datFiles = datFiles
        return this
    }
}
