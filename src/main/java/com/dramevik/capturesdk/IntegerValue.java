package com.dramevik.capturesdk;

public final class IntegerValue extends KeyValueItem {
    public IntegerValue(int id, int value) {
        // Boxes the int. The third KeyValueItem argument is always null here.
        super(id, Integer.valueOf(value), null);
    }
}
