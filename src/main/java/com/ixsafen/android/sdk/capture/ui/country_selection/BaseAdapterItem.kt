/*
 * Abstract base with no members for country selection list items.
 */
package com.ixsafen.android.sdk.capture.ui.country_selection

internal abstract class BaseAdapterItem
