/*
 * Collects debug options through chained setters, each of which stores one value and returns the
 * same builder, then build() copies them into a DebugDataSettings. The starting values match that
 * class's defaults, so an option left unset behaves as if it were omitted.
 */
package com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings

import android.os.Environment

import com.jalravik.mph_bio_sdk.android.sdk.common.LogLevel

class DebugSettingsBuilder {
    private var logLevel : LogLevel = LogLevel.DISABLE
    private var storingType: DataStoringType = DataStoringType.LAST_SESSION_ONLY
    /**
     * Computed once when the builder is created, not at build(), unless dataDirectoryPath()
     * replaces it.
     */
    private var dataDirectoryPath: String = Environment.getExternalStorageDirectory()
        .toString() + "/SmartSDK_debug_data/"
    private var recordRtv : DebugOption = DebugOption.DISABLED
    private var recordPostMortemRtv : DebugOption = DebugOption.DISABLED
    private var saveCapturedImages : DebugOption = DebugOption.DISABLED

    fun logLevel(logLevel : LogLevel) : DebugSettingsBuilder {
        this.logLevel = logLevel
        return this
    }


    fun storingType(storingType : DataStoringType) : DebugSettingsBuilder {
        this.storingType = storingType
        return this
    }

    fun dataDirectoryPath(dataDirectoryPath : String) : DebugSettingsBuilder {
        this.dataDirectoryPath = dataDirectoryPath
        return this
    }

    fun recordRtv(recordRtv: DebugOption) : DebugSettingsBuilder {
        this.recordRtv = recordRtv
        return this
    }

    fun recordPostMortemRtv(recordPostMortemRtv: DebugOption) : DebugSettingsBuilder {
        this.recordPostMortemRtv = recordPostMortemRtv
        return this
    }

    fun saveCapturedImages(saveCapturedImages: DebugOption) : DebugSettingsBuilder {
        this.saveCapturedImages = saveCapturedImages
        return this
    }

    /**
     * Each call creates a new settings object from the current values, so the builder can be
     * reused. The metadata and file dump options are not passed and keep the data class defaults.
     */
    fun build() = DebugDataSettings(logLevel = logLevel,
        storingType = storingType,
        dataDirectoryPath = dataDirectoryPath,
        recordRtv = recordRtv,
        recordPostmortemRtv =   recordPostMortemRtv,
        saveCapturedImages = saveCapturedImages)
}
