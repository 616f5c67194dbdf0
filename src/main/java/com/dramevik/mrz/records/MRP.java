/*
 * Fills the record from a passport's two lines of 44 through the shared name and line-2 readers.
 */
package com.dramevik.mrz.records;

import com.dramevik.mrz.MrzParser;
import com.dramevik.mrz.MrzRecord;
import com.dramevik.mrz.types.MrzFormat;

/** Passport, TD3: two lines of 44. */
public class MRP extends MrzRecord {
    public String personalNumber;

    public MRP() {
        super(MrzFormat.PASSPORT);
    }

    @Override
    protected void fromMrz(String[] l) {
        super.fromMrz(l);
        issuingCountry = l[0].substring(2, 5).replace("<", "");
        names(l[0].substring(5));
        line2(l[1]);
        personalNumber = MrzParser.checked(l[1], 28, 14, "personal number");
        // The composite spans positions 0–9, 13–19 and 21–42 of the second line, skipping
        // nationality and sex; its digit is the final character.
        MrzParser.check(l[1].substring(0, 10) + l[1].substring(13, 20) + l[1].substring(21, 43), l[1].charAt(43), "composite");
    }
}
