package com.dramevik.capturesdk

import android.net.Uri

class ProviderUris(authority: String, table: String) {

    val baseUri: Uri = Uri.parse("content://" + authority)

    val contentUri: Uri = Uri.withAppendedPath(baseUri, table)

    val contentType: String = "vnd.android.cursor.dir/vnd." + authority + "." + table

    val contentItemType: String = "vnd.android.cursor.item/vnd." + authority + "." + table
}
