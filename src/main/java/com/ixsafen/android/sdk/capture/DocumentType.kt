/*
 * Document kinds a user can select; IxsafenActivity returns the chosen one as its result.
 */
package com.ixsafen.android.sdk.capture

enum class DocumentType { NATIONAL_IDENTITY_CARD, PASSPORT, DRIVING_LICENCE, RESIDENCE_PERMIT, VISA, WORK_PERMIT }
