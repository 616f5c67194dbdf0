/*
 * Five URI match ids, from UNKNOWN to SINGLE_USER_ROW, also reachable through the alias Ids.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider

enum class UriMatcherIds { UNKNOWN, TEMPLATES_TABLE, SINGLE_TEMPLATE_ROW, USERS_TABLE, SINGLE_USER_ROW }

typealias Ids = UriMatcherIds
