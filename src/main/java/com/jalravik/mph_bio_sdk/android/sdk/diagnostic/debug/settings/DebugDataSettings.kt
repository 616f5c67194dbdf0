/*
 * Holds the debug-data options as one immutable value. Its defaults disable logging, keep only the
 * last session and switch off every recording and dump.
 */
package com.jalravik.mph_bio_sdk.android.sdk.diagnostic.debug.settings

import android.os.Environment

import com.jalravik.mph_bio_sdk.android.sdk.common.LogLevel

/**
 * If no path is given, the directory is read from external storage when the instance is
 * constructed and ends in a slash, while the two folder names have none.
 */
data class DebugDataSettings(
    val logLevel : LogLevel = LogLevel.DISABLE,
    val storingType: DataStoringType = DataStoringType.LAST_SESSION_ONLY,
    val dataDirectoryPath : String =  Environment.getExternalStorageDirectory()
        .toString() + "/SmartSDK_debug_data/",
    val recordRtv : DebugOption = DebugOption.DISABLED,
    val recordPostmortemRtv : DebugOption = DebugOption.DISABLED,
    val saveCapturedImages : DebugOption = DebugOption.DISABLED,
    val dumpMetadataEnable: DebugOption = DebugOption.DISABLED,
    val dumpMetadataFolder: String = "SmartSDK_debug_metadata",
    val dumpFileEnable: DebugOption = DebugOption.DISABLED,
    val dumpFileFolder: String = "SmartSDK_debug_files"
)
