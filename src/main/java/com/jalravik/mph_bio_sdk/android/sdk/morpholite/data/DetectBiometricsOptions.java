/*
 * Immutable holder of a biometric location and modality, set once in the constructor and returned
 * unchanged by the two getters. Neither value is checked, so either may be null, and with no
 * setters an instance can be shared between calls.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.data;

import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality;

public class DetectBiometricsOptions {
    private final BiometricLocation biometricLocation;
    private final BiometricModality biometricModality;

    public DetectBiometricsOptions(BiometricLocation biometricLocation, BiometricModality biometricModality) {
        this.biometricLocation = biometricLocation;
        this.biometricModality = biometricModality;
    }

    public BiometricLocation getBiometricLocation() {
        return biometricLocation;
    }

    public BiometricModality getBiometricModality() {
        return biometricModality;
    }
}
