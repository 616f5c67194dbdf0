package com.jalravik.lkms.android.sdk.lkms_core.license;

import java.util.List;

public interface ILkmsLicense {

    String getId();

    String getProfileId();

    LicenseStatus getStatus();

    /** The licence as the server issued it. */
    byte[] getData();

    /** The time-limited features the licence grants. */
    List<LkmsFeature> getFeatures();
}
