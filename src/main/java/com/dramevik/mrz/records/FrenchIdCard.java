/*
 * Fills the record from a French identity card's two lines of 36. Country and nationality are
 * fixed to FRA rather than read, and expirationDate stays null.
 */
package com.dramevik.mrz.records;

import com.dramevik.mrz.MrzParser;
import com.dramevik.mrz.MrzRecord;
import com.dramevik.mrz.types.MrzFormat;

/** French national identity card: two lines of 36, no expiry date. */
public class FrenchIdCard extends MrzRecord {
    public String optional;

    public FrenchIdCard() {
        super(MrzFormat.FRENCH_ID);
    }

    @Override
    protected void fromMrz(String[] l) {
        super.fromMrz(l);
        issuingCountry = "FRA";
        nationality = "FRA";
        surname = MrzParser.text(l[0].substring(5, 30));
        optional = l[0].substring(30, 36).replace("<", "");
        documentNumber = MrzParser.checked(l[1], 0, 12, "document number");
        givenNames = MrzParser.text(l[1].substring(13, 27));
        dateOfBirth = MrzParser.date(l[1], 27, true);
        sex = MrzParser.sex(l[1].charAt(34));
        // The composite digit at position 35 covers all of the first line and the rest of the
        // second.
        MrzParser.check(l[0] + l[1].substring(0, 35), l[1].charAt(35), "composite");
    }
}
