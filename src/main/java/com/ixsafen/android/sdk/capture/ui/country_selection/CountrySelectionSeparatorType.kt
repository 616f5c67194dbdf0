/*
 * Separator kinds in the country list: suggested countries and all countries.
 */
package com.ixsafen.android.sdk.capture.ui.country_selection

internal enum class CountrySelectionSeparatorType { SUGGESTED, ALL }
