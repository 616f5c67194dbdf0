package com.dramevik.capturesdk

/**
 * Base for a provider serving one table; holds its URIs and MIME types.
 */
abstract class BaseContentProvider(authority: String, table: String) {

    /**
     * Built once per instance, so subclasses share one set of URIs and MIME types.
     */
    val uris = ProviderUris(authority, table)
}
