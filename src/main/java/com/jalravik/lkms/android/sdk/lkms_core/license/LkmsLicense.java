package com.jalravik.lkms.android.sdk.lkms_core.license;

import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsRequestValidationFailureException;
import com.zenlania.lkms.shared.Expiry;
import com.zenlania.lkms.shared.exception.LkmsException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The licence data is a run of items: a two byte big-endian length of the rest of the item, a one byte name
 * length, the name, then the value. The "X509" item holds the certificate; every other item is a feature
 * whose value is its expiry field (empty for a feature that never expires, which is not listed).
 */
public class LkmsLicense implements ILkmsLicense {

    private static final String CERTIFICATE_TYPE = "X509";

    private final String id;
    private final String profileId;
    private final LicenseStatus status;
    private final byte[] data;
    private final List<LkmsFeature> features;

    public LkmsLicense(String id, String profileId, LicenseStatus status, byte[] data)
            throws LkmsRequestValidationFailureException {
        this.id = id;
        this.profileId = profileId;
        this.status = status;
        this.data = data;
        this.features = data == null ? Collections.<LkmsFeature>emptyList() : parseFeatures(data);
    }

    private static List<LkmsFeature> parseFeatures(byte[] data) throws LkmsRequestValidationFailureException {
        List<LkmsFeature> result = new ArrayList<>();
        try {
            int i = 0;
            while (i < data.length) {
                int itemLength = ByteBuffer.wrap(data, i, 2).getShort() & 0xFFFF;
                int nameLength = data[i + 2] & 0xFF;
                String name = new String(data, i + 3, nameLength, StandardCharsets.US_ASCII);
                int valueOffset = i + 3 + nameLength;
                int end = i + 2 + itemLength;
                if (end > data.length || valueOffset > end) {
                    throw new IndexOutOfBoundsException("item past end of data");
                }
                Expiry expiry = CERTIFICATE_TYPE.equals(name) ? null : Expiry.parse(data, valueOffset, end - valueOffset);
                if (expiry != null) {
                    result.add(new LkmsFeature(name, expiry));
                }
                i = end;
            }
        } catch (LkmsException | RuntimeException e) {
            throw new LkmsRequestValidationFailureException("Invalid license data", e);
        }
        return result;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getProfileId() {
        return profileId;
    }

    @Override
    public LicenseStatus getStatus() {
        return status;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public List<LkmsFeature> getFeatures() {
        return features;
    }
}
