/*
 * Immutable name and value pair; executeGetBytes adds each pair from its list as one query
 * parameter of a GET request.
 */
package com.jalravik.lkms.android.sdk.lkms_core.network;

public class NameValuePair {

    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
