/*
 * Empty internal class with no members; IxsafenPresenter takes it as a dependency.
 */
package com.ixsafen.android.sdk.capture.ui.nfc

internal class NfcDataRepository
