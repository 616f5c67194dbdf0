/*
 * Finger template built on the base template, adding a format that starts as ISO_19794_2 and a
 * finger position that starts as null.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.finger;

import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.MorphoTemplate;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricLocation;
import com.jalravik.mph_bio_sdk.android.sdk.msc.data.BiometricModality;

public class MorphoFingerTemplate extends MorphoTemplate implements IMorphoFingerTemplate {
    private MorphoFingerTemplateFormat format = MorphoFingerTemplateFormat.ISO_19794_2;
    /**
     * Null until setFingerPosition is called, so templates from the constructor or empty() return
     * null here.
     */
    private IFingerPosition fingerPosition;

    public MorphoFingerTemplate(BiometricLocation biometricLocation, BiometricModality biometricModality, byte[] template) {
        super(biometricLocation, biometricModality, template);
    }

    /**
     * Template with UNKNOWN location and modality, a null buffer, ISO_19794_2 format and no finger
     * position.
     */
    public static MorphoFingerTemplate empty() {
        return new MorphoFingerTemplate(BiometricLocation.UNKNOWN, BiometricModality.UNKNOWN, null);
    }

    @Override
    public MorphoFingerTemplateFormat getFormat() {
        return format;
    }

    @Override
    public void setFormat(MorphoFingerTemplateFormat format) {
        this.format = format;
    }

    @Override
    public IFingerPosition getFingerPosition() {
        return fingerPosition;
    }

    @Override
    public void setFingerPosition(IFingerPosition fingerPosition) {
        this.fingerPosition = fingerPosition;
    }
}
