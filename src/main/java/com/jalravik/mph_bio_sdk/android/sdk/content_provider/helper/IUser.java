/*
 * A user record with a mutable UUID and name, each with a getter and a setter.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider.helper;

import java.util.UUID;

public interface IUser {
    UUID getUuid();

    void setUuid(UUID uuid);

    String getName();

    void setName(String name);
}
