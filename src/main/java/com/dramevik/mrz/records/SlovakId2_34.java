/*
 * Reads the three 34-character lines like MrtdTd1, but the first line carries optional data from
 * position 15 to its end.
 */
package com.dramevik.mrz.records;

import com.dramevik.mrz.MrzParser;
import com.dramevik.mrz.MrzRecord;
import com.dramevik.mrz.types.MrzFormat;

/** Identity card of three lines of 34, laid out as TD1 with wider optional fields. */
public class SlovakId2_34 extends MrzRecord {
    public String optional;

    public SlovakId2_34() {
        super(MrzFormat.SLOVAK_ID_234);
    }

    @Override
    protected void fromMrz(String[] l) {
        super.fromMrz(l);
        issuingCountry = l[0].substring(2, 5).replace("<", "");
        documentNumber = MrzParser.checked(l[0], 5, 9, "document number");
        optional = l[0].substring(15, 34).replace("<", "");
        dateOfBirth = MrzParser.date(l[1], 0, true);
        sex = MrzParser.sex(l[1].charAt(7));
        expirationDate = MrzParser.date(l[1], 8, false);
        // Positions 18 to 33 of the second line are not read, and no composite digit is checked.
        nationality = l[1].substring(15, 18).replace("<", "");
        names(l[2]);
    }
}
