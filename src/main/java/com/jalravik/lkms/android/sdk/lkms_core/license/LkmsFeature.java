/*
 * A named licence feature whose expiry date and expired check both come from the wrapped Expiry.
 */
package com.jalravik.lkms.android.sdk.lkms_core.license;

import com.zenlania.lkms.shared.Expiry;

import java.util.Date;

public class LkmsFeature {

    private final String name;
    private final Expiry expiry;

    public LkmsFeature(String name, Expiry expiry) {
        this.name = name;
        this.expiry = expiry;
    }

    public String getName() {
        return name;
    }

    /**
     * A null expiry makes this and isExpired throw NullPointerException; LkmsLicense only builds
     * features with a non-null expiry.
     */
    public Date getExpirationDate() {
        return expiry.getExpTime();
    }

    public boolean isExpired() {
        return expiry.isExpired();
    }
}
