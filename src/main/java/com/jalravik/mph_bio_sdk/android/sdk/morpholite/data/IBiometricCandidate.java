/*
 * Contract for a biometric candidate: a fixed modality, plus a template list that callers read or
 * replace as a whole.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.data;

import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.IMorphoTemplate;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality;

import java.util.List;

public interface IBiometricCandidate {
    BiometricModality getBiometricModality();

    List<IMorphoTemplate> getTemplates();

    void setTemplates(List<IMorphoTemplate> templates);
}
