/*
 * retrieveLicense throws this LkmsException subtype when the license has expired.
 */
package com.jalravik.mph_bio_sdk.android.sdk.licence.error

import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException

class LicenseExpiredException(message: String) : LkmsException(message) {

}
