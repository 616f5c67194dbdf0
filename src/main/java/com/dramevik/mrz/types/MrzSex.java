/*
 * Sex read from an MRZ; any character but M or F becomes UNSPECIFIED.
 */
package com.dramevik.mrz.types;

public enum MrzSex {
    MALE, FEMALE, UNSPECIFIED
}
