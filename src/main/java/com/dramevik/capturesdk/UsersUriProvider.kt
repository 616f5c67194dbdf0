/*
 * Fixes BaseContentProvider's second argument to "users" for the given authority.
 */
package com.dramevik.capturesdk

internal class UsersUriProvider(authority: String) : BaseContentProvider(authority, "users")
