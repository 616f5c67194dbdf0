package com.dramevik.capturesdk

import android.net.Uri

class ProviderUris(authority: String, table: String) {

    val baseUri: Uri = Uri.parse("content://" + authority)

    val tableUri: Uri = Uri.withAppendedPath(baseUri, table)

    val dirMimeType: String = "vnd.android.cursor.dir/vnd." + authority + "." + table

    val itemMimeType: String = "vnd.android.cursor.item/vnd." + authority + "." + table
}
