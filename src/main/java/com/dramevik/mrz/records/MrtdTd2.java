/*
 * Fills the record from TD2's two lines of 36 through the shared name and line-2 readers.
 */
package com.dramevik.mrz.records;

import com.dramevik.mrz.MrzParser;
import com.dramevik.mrz.MrzRecord;
import com.dramevik.mrz.types.MrzFormat;

/** Travel document TD2: two lines of 36. */
public class MrtdTd2 extends MrzRecord {
    public String optional;

    public MrtdTd2() {
        super(MrzFormat.MRTD_TD2);
    }

    @Override
    protected void fromMrz(String[] l) {
        super.fromMrz(l);
        issuingCountry = l[0].substring(2, 5).replace("<", "");
        names(l[0].substring(5));
        line2(l[1]);
        optional = l[1].substring(28, 35).replace("<", "");
        // The composite spans positions 0–9, 13–19 and 21–34 of the second line, leaving out
        // nationality and sex; its digit sits at 35.
        MrzParser.check(l[1].substring(0, 10) + l[1].substring(13, 20) + l[1].substring(21, 35), l[1].charAt(35), "composite");
    }
}
