/*
 * Fills the record from a type B visa's two lines of 36 through the shared readers; no composite
 * digit is checked.
 */
package com.dramevik.mrz.records;

import com.dramevik.mrz.MrzParser;
import com.dramevik.mrz.MrzRecord;
import com.dramevik.mrz.types.MrzFormat;

/** Visa MRV-B: two lines of 36. */
public class MrvB extends MrzRecord {
    public String optional;

    public MrvB() {
        super(MrzFormat.MRV_VISA_B);
    }

    @Override
    protected void fromMrz(String[] l) {
        super.fromMrz(l);
        issuingCountry = l[0].substring(2, 5).replace("<", "");
        names(l[0].substring(5));
        line2(l[1]);
        // Keeps everything from position 28 to the end, with fillers removed.
        optional = l[1].substring(28).replace("<", "");
    }
}
