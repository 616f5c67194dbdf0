package com.jalravik.lkms.android.sdk.lkms_core.service;

import android.content.Context;
import android.os.Bundle;

import com.jalravik.lkms.android.sdk.lkms_core.content_provider.IMorphoLkmsStoreDB;
import com.jalravik.lkms.android.sdk.lkms_core.content_provider.MorphoLkmsStoreDB;
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException;
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsInvalidLicenseException;
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsLicenseExpiredException;
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsNoLicenseAvailableException;
import com.jalravik.lkms.android.sdk.lkms_core.license.ILkmsLicense;
import com.jalravik.lkms.android.sdk.lkms_core.license.LicenseStatus;
import com.jalravik.lkms.android.sdk.lkms_core.license.LkmsFeature;
import com.jalravik.lkms.android.sdk.lkms_core.license.LkmsLicense;
import com.jalravik.lkms.android.sdk.lkms_core.network.INetworkSettings;
import com.jalravik.lkms.android.sdk.lkms_core.network.modules.ActivateLicenseModule;
import com.jalravik.lkms.android.sdk.lkms_core.network.modules.CreateLicenseV3Module;
import com.jalravik.lkms.android.sdk.lkms_core.network.modules.GenericNetworkModule;
import com.jalravik.lkms.android.sdk.lkms_core.network.modules.InitLicenseModule;
import com.jalravik.lkms.android.sdk.lkms_core.network.responses.ActivationLicenseResponse;
import com.jalravik.lkms.android.sdk.lkms_core.network.responses.InitLicenseResponse;

import java.util.List;
import java.util.NoSuchElementException;

/**
 * The LKMS licence client: licences are obtained from the LKMS server through the network modules and kept in
 * the licence store ({@link MorphoLkmsStoreDB}); the device holds one licence at a time.
 */
public final class LkmsCore {

    private LkmsCore() {
    }

    private static IMorphoLkmsStoreDB store(Context context) {
        return MorphoLkmsStoreDB.getInstance(context.getApplicationContext());
    }

    /** Checks that a stored licence is there, valid and unexpired before the licensed features are used. */
    public static void init(Context context) throws LkmsException {
        ILkmsLicense license = getLicense(context);
        for (LkmsFeature feature : license.getFeatures()) {
            validateLicense(context, license.getId(), feature.getName());
        }
    }

    /** The stored licence (the latest one added). */
    public static ILkmsLicense getLicense(Context context) throws LkmsException {
        List<ILkmsLicense> licenses = store(context).listLicenses(context.getContentResolver());
        if (licenses.isEmpty()) {
            throw new LkmsNoLicenseAvailableException("No license available");
        }
        return licenses.get(licenses.size() - 1);
    }

    /** Checks that the stored licence licenseId grants the feature and that it has not expired. */
    public static void validateLicense(Context context, String licenseId, String featureName) throws LkmsException {
        ILkmsLicense license;
        try {
            license = store(context).getLicense(context.getContentResolver(), licenseId);
        } catch (NoSuchElementException e) {
            throw new LkmsNoLicenseAvailableException(e.getMessage());
        }
        if (license.getStatus() != LicenseStatus.VALID) {
            throw new LkmsInvalidLicenseException("License " + licenseId + " is " + license.getStatus());
        }
        for (LkmsFeature feature : license.getFeatures()) {
            if (feature.getName().equals(featureName)) {
                if (feature.isExpired()) {
                    throw new LkmsLicenseExpiredException("Feature " + featureName + " expired on " + feature.getExpirationDate());
                }
                return;
            }
        }
        throw new LkmsInvalidLicenseException("License " + licenseId + " does not grant " + featureName);
    }

    /**
     * LKMS v1: sends the activation data as an init request, then activates the licence id the server gives with
     * the activation request it returns.
     */
    public static ILkmsLicense createLicense(Context context, INetworkSettings networkSettings, String lkmsServerUrl,
                                             byte[] activationData) throws LkmsException {
        Bundle params = new Bundle();
        params.putString("PARAM_URL", lkmsServerUrl);
        params.putByteArray("PARAM_INIT_LICENSE_REQUEST", activationData);
        InitLicenseResponse init = execute(context, new InitLicenseModule(), networkSettings, params)
                .getParcelable("PARAM_INIT_LICENSE_RESPONSE");

        params.putString("PARAM_LICENSE_ID", init.getId());
        params.putByteArray("PARAM_ACTIVATION_LICENSE_REQUEST", init.getData());
        ActivationLicenseResponse activation = execute(context, new ActivateLicenseModule(), networkSettings, params)
                .getParcelable("PARAM_ACTIVATION_LICENSE_RESPONSE");
        return storeLicense(context, new LkmsLicense(activation.getId(), null, LicenseStatus.VALID, activation.getData()));
    }

    /** LKMS v3: asks the server at lkmsServerUrl for a licence of profileId, authorised by apiKey. */
    public static ILkmsLicense createLicenseV3(Context context, INetworkSettings networkSettings, String lkmsServerUrl,
                                               String apiKey, String profileId) throws LkmsException {
        ActivationLicenseResponse response = execute(context,
                new CreateLicenseV3Module(lkmsServerUrl, apiKey, profileId), networkSettings, new Bundle())
                .getParcelable("PARAM_ACTIVATION_LICENSE_RESPONSE");
        return storeLicense(context, new LkmsLicense(response.getId(), profileId, LicenseStatus.VALID, response.getData()));
    }

    /** Removes the stored licences. */
    public static void cleanLicense(Context context) {
        store(context).clearLicenses(context.getContentResolver());
    }

    private static Bundle execute(Context context, GenericNetworkModule module, INetworkSettings networkSettings,
                                  Bundle params) throws LkmsException {
        module.setNetworkSettings(networkSettings);
        return module.execute(context, params);
    }

    /** The new licence replaces the stored one. */
    private static ILkmsLicense storeLicense(Context context, ILkmsLicense license) {
        cleanLicense(context);
        store(context).addLicense(context.getContentResolver(), license);
        return license;
    }
}
