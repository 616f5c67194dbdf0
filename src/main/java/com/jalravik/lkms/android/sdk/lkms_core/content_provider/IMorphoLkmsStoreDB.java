/*
 * Operations on locally stored licences, each going through a caller-supplied ContentResolver,
 * with single licences looked up by UUID.
 */
package com.jalravik.lkms.android.sdk.lkms_core.content_provider;

import android.content.ContentResolver;
import android.net.Uri;

import com.jalravik.lkms.android.sdk.lkms_core.license.ILkmsLicense;

import java.util.List;
import java.util.NoSuchElementException;

/** The licences kept on the device, in the licence content provider. */
public interface IMorphoLkmsStoreDB {

    List<ILkmsLicense> listLicenses(ContentResolver resolver);

    Uri addLicense(ContentResolver resolver, ILkmsLicense license);

    int updateLicense(ContentResolver resolver, ILkmsLicense license);

    void removeLicense(ContentResolver resolver, String licenseUuid);

    /**
     * getLicense and getLicenseUri declare NoSuchElementException for an unknown UUID instead of
     * returning null.
     */
    ILkmsLicense getLicense(ContentResolver resolver, String licenseUuid) throws NoSuchElementException;

    Uri getLicenseUri(ContentResolver resolver, String licenseUuid) throws NoSuchElementException;

    boolean clearLicenses(ContentResolver resolver);
}
