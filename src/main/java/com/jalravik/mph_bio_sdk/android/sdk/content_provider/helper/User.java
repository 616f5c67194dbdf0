/*
 * Mutable IUser: each new instance gets a random UUID from UUID.randomUUID until setUuid replaces
 * it, and the name starts out null.
 */
package com.jalravik.mph_bio_sdk.android.sdk.content_provider.helper;

import java.util.UUID;

public class User implements IUser {
    private UUID uuid = UUID.randomUUID();
    private String name;

    @Override
    public UUID getUuid() { return uuid; }

    @Override
    public void setUuid(UUID uuid) { this.uuid = uuid; }

    @Override
    public String getName() { return name; }

    @Override
    public void setName(String name) { this.name = name; }
}
