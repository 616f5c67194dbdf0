package com.zenlania.lkms.shared;

public final class LicenseUtils {

    private LicenseUtils() {
    }

    /** The time now as a count of 30-second intervals since the epoch, the unit of {@link Expiry}. */
    public static long currentTimeIntervals() {
        return System.currentTimeMillis() / 30000L;
    }
}
