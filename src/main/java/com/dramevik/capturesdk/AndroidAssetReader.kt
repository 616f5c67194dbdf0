/*
 * Implements ResourceReader by loading an app asset at the given path fully into a byte array.
 */
package com.dramevik.capturesdk

import android.content.Context
import com.jalravik.mph_bio_sdk.android.sdk.utils.file.FileUtils

class AndroidAssetReader(
    private val context: Context) : ResourceReader {
        override fun readBytes(filePath: String): ByteArray {
            return FileUtils.OpenAssetAsByteArray(context, filePath)
        }

}
