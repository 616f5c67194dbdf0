package com.dramevik.capturesdk;

public final class LongValue extends KeyValueItem {
    public LongValue(int id, long value) {
        // Boxes the long. The third KeyValueItem argument is always null here.
        super(id, Long.valueOf(value), null);
    }
}
