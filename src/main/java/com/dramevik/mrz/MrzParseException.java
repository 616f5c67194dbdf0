package com.dramevik.mrz;

/** An MRZ text that does not hold: bad layout, bad characters or a wrong check digit. */
public class MrzParseException extends RuntimeException {
    public MrzParseException(String message) {
        super(message);
    }
}
