/*
 * Fixes BaseContentProvider's second argument to "templates" for the given authority.
 */
package com.dramevik.capturesdk

internal class TemplatesUriProvider(authority: String) : BaseContentProvider(authority, "templates")
