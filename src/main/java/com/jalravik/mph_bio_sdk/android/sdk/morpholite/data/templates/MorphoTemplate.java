/*
 * Mutable template that keeps each value in a plain field with unchecked setters. The constructor
 * fixes location, modality and buffer, while uuid and source start from field defaults. The face
 * and finger templates extend it with their format fields.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates;

import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality;

import java.util.UUID;

public class MorphoTemplate implements IMorphoTemplate {
    /**
     * A fresh random UUID per instance, so two templates built from the same bytes still differ
     * until setUuid replaces it.
     */
    private UUID uuid = UUID.randomUUID();
    private UUID uuidUser;
    private BiometricLocation biometricLocation;
    private BiometricModality biometricModality;
    private byte[] buffer;
    /**
     * Stays UNKNOWN unless setSource is called, because no constructor sets it.
     */
    private TemplateSource source = TemplateSource.UNKNOWN;

    public MorphoTemplate(BiometricLocation biometricLocation, BiometricModality biometricModality, byte[] buffer) {
        this.biometricLocation = biometricLocation;
        this.biometricModality = biometricModality;
        // The array is kept by reference, not copied, so later writes to the caller's array show
        // through getBuffer.
        this.buffer = buffer;
    }

    /**
     * Yields UNKNOWN location and modality with a null buffer, so getBuffer returns null until
     * setBuffer runs.
     */
    public static MorphoTemplate unknown() {
        return new MorphoTemplate(BiometricLocation.UNKNOWN, BiometricModality.UNKNOWN, null);
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    @Override
    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public UUID getUuidUser() {
        return uuidUser;
    }

    @Override
    public void setUuidUser(UUID uuidUser) {
        this.uuidUser = uuidUser;
    }

    @Override
    public BiometricLocation getBiometricLocation() {
        return biometricLocation;
    }

    @Override
    public void setBiometricLocation(BiometricLocation biometricLocation) {
        this.biometricLocation = biometricLocation;
    }

    @Override
    public BiometricModality getBiometricModality() {
        return biometricModality;
    }

    @Override
    public void setBiometricModality(BiometricModality biometricModality) {
        this.biometricModality = biometricModality;
    }

    @Override
    public byte[] getBuffer() {
        return buffer;
    }

    @Override
    public void setBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    @Override
    public TemplateSource getSource() {
        return source;
    }

    @Override
    public void setSource(TemplateSource source) {
        this.source = source;
    }
}
