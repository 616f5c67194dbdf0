/*
 * Represents an expiry time held as a 4-byte big-endian count. It is parsed from a byte field,
 * re-encoded, turned into a Date or checked against the current interval count from LicenseUtils.
 * Instances come only from parse, since the constructor is private.
 */
package com.zenlania.lkms.shared;

import com.zenlania.lkms.shared.dto.ErrorCode;
import com.zenlania.lkms.shared.exception.LkmsException;

import java.util.Date;

public class Expiry {

    private long expTime;

    private Expiry(final long expirationTime) {
        this.expTime = expirationTime;
    }


    /**
     * Only the low 32 bits of time are kept, most significant byte first: 0x01020304 becomes bytes
     * 01 02 03 04.
     */
    public static byte[] encodeExpiry(final long time) {
        byte[] data = new byte[4];

        data[0] = (byte)(time >> 24);
        data[1] = (byte)(time >> 16);
        data[2] = (byte)(time >> 8);
        data[3] = (byte) time;

        return data;
    }

    public static Expiry parse(byte[] data, int offset, int len) throws LkmsException {
        // A zero-length field yields null, not an Expiry.
        if (len == 0) {
            return null;
        }

        if (len != 4) {
            throw new LkmsException(ErrorCode.INVALID_DATA_LENGTH, "Invalid format");
        }
        return new Expiry(
                ((data[offset] & 0xff) << 24)
                |  ((data[offset + 1] & 0xFF) << 16)
                | ((data[offset + 2] & 0xFF) << 8)
                | (data[offset + 3] & 0xFF));
    }

    public boolean isExpired() {
        return (LicenseUtils.currentTimeIntervals() >= expTime);
    }

    public byte[] getEncoded() {
        return encodeExpiry(expTime);
    }

    public Date getExpTime() {

        // expTime counts 30-second intervals
        return new Date(expTime * 30000L);
    }
}
