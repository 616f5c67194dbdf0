/*
 * Key-value item that stores a long value under an int id.
 */
package com.dramevik.capturesdk;

public final class LongValue extends KeyValueItem {
    public LongValue(int id, long value) {
        // Boxes the long.
        super(id, Long.valueOf(value));
    }
}
