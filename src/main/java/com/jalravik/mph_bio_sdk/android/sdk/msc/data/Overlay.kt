/*
 * Overlay switch whose integer code is 0 for OFF and 1 for ON.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.data

enum class Overlay(val mscValue: Int) { OFF(0), ON(1) }
