package com.dramevik.mrz.types;

/** MRZ layouts: number of lines and characters per line. */
public enum MrzFormat {
    FRENCH_ID(2, 36), MRV_VISA_B(2, 36), MRTD_TD2(2, 36), MRV_VISA_A(2, 44), PASSPORT(2, 44),
    MRTD_TD1(3, 30), SLOVAK_ID_234(3, 34);

    public final int rows;
    public final int columns;

    MrzFormat(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    /** The layout of these lines; the first line tells apart the layouts of the same size. */
    public static MrzFormat get(String[] lines) {
        int columns = lines[0].length();
        for (String line : lines) {
            if (line.length() != columns) throw new IllegalArgumentException("MRZ lines differ in length");
        }
        char code = lines[0].charAt(0);
        if (lines.length == 2 && columns == 36) {
            if (lines[0].startsWith("IDFRA")) return FRENCH_ID;
            return code == 'V' ? MRV_VISA_B : MRTD_TD2;
        }
        if (lines.length == 2 && columns == 44) return code == 'V' ? MRV_VISA_A : PASSPORT;
        if (lines.length == 3 && columns == 30) return MRTD_TD1;
        if (lines.length == 3 && columns == 34) return SLOVAK_ID_234;
        throw new IllegalArgumentException("Unknown MRZ layout: " + lines.length + " lines of " + columns);
    }
}
