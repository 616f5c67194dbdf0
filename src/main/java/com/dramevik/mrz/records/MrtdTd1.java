/*
 * Reads a TD1 card line by line: number and optional data from the first line, then dates, sex and
 * nationality from the second, then names from the third.
 */
package com.dramevik.mrz.records;

import com.dramevik.mrz.MrzParser;
import com.dramevik.mrz.MrzRecord;
import com.dramevik.mrz.types.MrzFormat;

/** Travel document TD1 (identity card): three lines of 30. */
public class MrtdTd1 extends MrzRecord {
    public String optional;
    public String optional2;

    public MrtdTd1() {
        super(MrzFormat.MRTD_TD1);
    }

    @Override
    protected void fromMrz(String[] l) {
        super.fromMrz(l);
        issuingCountry = l[0].substring(2, 5).replace("<", "");
        documentNumber = MrzParser.checked(l[0], 5, 9, "document number");
        optional = l[0].substring(15, 30).replace("<", "");
        dateOfBirth = MrzParser.date(l[1], 0, true);
        sex = MrzParser.sex(l[1].charAt(7));
        expirationDate = MrzParser.date(l[1], 8, false);
        nationality = l[1].substring(15, 18).replace("<", "");
        optional2 = l[1].substring(18, 29).replace("<", "");
        // The composite covers the first line from position 5 and the second line except sex and
        // nationality. Names are read only after this check.
        MrzParser.check(l[0].substring(5, 30) + l[1].substring(0, 7) + l[1].substring(8, 15) + l[1].substring(18, 29), l[1].charAt(29), "composite");
        names(l[2]);
    }
}
