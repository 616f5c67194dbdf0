/*
 * Reads a raw resource fully as text at construction and closes the stream afterwards.
 */
package com.ixsafen.android.sdk.capture.utils

import android.content.res.Resources

internal class JSONResourceReader(resources: Resources, id: Int) {
    val jsonString: String = resources.openRawResource(id).bufferedReader().use { it.readText() }
}
