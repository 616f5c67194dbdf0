/*
 * Iris template contract: the base template plus a settable format and a settable iris quality
 * value.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.iris;

import com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates.IMorphoTemplate;

public interface IMorphoIrisTemplate extends IMorphoTemplate {
    MorphoIrisTemplateFormat getFormat();

    void setFormat(MorphoIrisTemplateFormat format);

    Quality getIrisQuality();

    void setIrisQuality(Quality quality);
}
