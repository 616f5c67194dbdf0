/*
 * Wraps a CountrySelectionSeparatorType so it can be used as a BaseAdapterItem.
 */
package com.ixsafen.android.sdk.capture.ui.country_selection

internal data class CountrySelectionSeparator(val type: CountrySelectionSeparatorType) : BaseAdapterItem()
