package com.dramevik.mrz;

import com.dramevik.mrz.types.MrzDate;
import com.dramevik.mrz.types.MrzDocumentCode;
import com.dramevik.mrz.types.MrzFormat;
import com.dramevik.mrz.types.MrzSex;

import java.io.Serializable;

/** Fields common to every MRZ layout. */
public class MrzRecord implements Serializable {
    public MrzDocumentCode code;
    public char code1;
    public char code2;
    public String issuingCountry;
    public String documentNumber;
    public String surname;
    public String givenNames;
    public MrzDate dateOfBirth;
    public MrzSex sex;
    public MrzDate expirationDate;
    public String nationality;
    public final MrzFormat format;

    protected MrzRecord(MrzFormat format) {
        this.format = format;
    }

    /** Reads this layout's fields from its lines, checking every check digit. */
    protected void fromMrz(String[] lines) {
        code1 = lines[0].charAt(0);
        code2 = lines[0].charAt(1);
        code = MrzDocumentCode.parse(code1, code2);
    }

    protected void names(String field) {
        String[] parts = field.split("<<", 2);
        surname = MrzParser.text(parts[0]);
        givenNames = parts.length > 1 ? MrzParser.text(parts[1]) : "";
    }

    /** Reads document number, nationality, birth date, sex and expiry laid out as on TD2, TD3 and visa line 2. */
    protected void line2(String l) {
        documentNumber = MrzParser.checked(l, 0, 9, "document number");
        nationality = MrzParser.text(l.substring(10, 13));
        dateOfBirth = MrzParser.date(l, 13, true);
        sex = MrzParser.sex(l.charAt(20));
        expirationDate = MrzParser.date(l, 21, false);
    }
}
