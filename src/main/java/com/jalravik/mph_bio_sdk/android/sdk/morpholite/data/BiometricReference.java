/*
 * A biometric candidate tied to one user: the constructor passes the modality up to the parent and
 * keeps the user UUID, which getUserUUID returns unchanged.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.data;

import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality;

import java.util.UUID;

public class BiometricReference extends BiometricCandidate implements IBiometricReference {
    private final UUID userUUID;

    public BiometricReference(UUID userUUID, BiometricModality biometricModality) {
        super(biometricModality);
        this.userUUID = userUUID;
    }

    @Override
    public UUID getUserUUID() {
        return userUUID;
    }
}
