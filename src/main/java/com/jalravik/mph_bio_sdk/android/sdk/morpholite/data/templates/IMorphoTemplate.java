/*
 * Template contract: its own UUID, its user's UUID, a raw byte buffer and its source, each
 * readable and replaceable, on top of IBiometricInfo.
 */
package com.jalravik.mph_bio_sdk.android.sdk.morpholite.data.templates;

import com.jalravik.mph_bio_sdk.android.sdk.morpholite.IBiometricInfo;

import java.util.UUID;

public interface IMorphoTemplate extends IBiometricInfo {
    UUID getUuid();

    void setUuid(UUID uuid);

    UUID getUuidUser();

    void setUuidUser(UUID uuidUser);

    byte[] getBuffer();

    void setBuffer(byte[] buffer);

    TemplateSource getSource();

    void setSource(TemplateSource source);
}
