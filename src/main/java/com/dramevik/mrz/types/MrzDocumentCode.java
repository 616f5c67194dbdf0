/*
 * Maps the two leading MRZ characters to a document type. The first character decides, except
 * where the second marks crew or migrant documents.
 */
package com.dramevik.mrz.types;

/** Document code from the first two MRZ characters (ICAO 9303). */
public enum MrzDocumentCode {
    PASSPORT, TYPE_I, TYPE_A, TYPE_C, TYPE_V, CREW_MEMBER, MIGRANT;

    /**
     * For example, "AC" gives CREW_MEMBER, "AX" gives TYPE_A and "IM" gives MIGRANT; an unlisted
     * first character throws.
     */
    public static MrzDocumentCode parse(char code1, char code2) {
        switch (code1) {
            case 'P': return PASSPORT;
            case 'V': return TYPE_V;
            case 'C': return code2 == 'R' ? CREW_MEMBER : TYPE_C;
            case 'A': return code2 == 'C' ? CREW_MEMBER : TYPE_A;
            case 'I': return code2 == 'M' ? MIGRANT : TYPE_I;
            default: throw new IllegalArgumentException("Unknown document code " + code1 + code2);
        }
    }
}
