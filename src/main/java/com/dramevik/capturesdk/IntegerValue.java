/*
 * Key-value item that stores an int value under an int id.
 */
package com.dramevik.capturesdk;

public final class IntegerValue extends KeyValueItem {
    public IntegerValue(int id, int value) {
        // Boxes the int.
        super(id, Integer.valueOf(value));
    }
}
