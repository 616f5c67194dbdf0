/*
 * Two network choices, DEFAULT and WIFI, with no behaviour of their own.
 */
package com.jalravik.mph_bio_sdk.android.sdk

enum class Network { DEFAULT, WIFI }
