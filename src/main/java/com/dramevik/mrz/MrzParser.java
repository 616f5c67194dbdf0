/*
 * parse checks each line's characters, picks a layout with MrzFormat.get, creates the matching
 * record and lets its fromMrz fill it. Layout, index and number errors all surface as
 * MrzParseException. The record classes call the static helpers checked, date, check, sex and text
 * to read each field.
 */
package com.dramevik.mrz;

import com.dramevik.mrz.records.FrenchIdCard;
import com.dramevik.mrz.records.MRP;
import com.dramevik.mrz.records.MrtdTd1;
import com.dramevik.mrz.records.MrtdTd2;
import com.dramevik.mrz.records.MrvA;
import com.dramevik.mrz.records.MrvB;
import com.dramevik.mrz.records.SlovakId2_34;
import com.dramevik.mrz.types.MrzDate;
import com.dramevik.mrz.types.MrzFormat;
import com.dramevik.mrz.types.MrzSex;

import java.util.Calendar;

/** Parses machine readable zones (ICAO 9303 layouts) and checks their check digits. */
public final class MrzParser {
    private MrzParser() {
    }

    /** Parses MRZ lines separated by newlines. */
    public static MrzRecord parse(String mrz) {
        // Trimming after the split lets CRLF endings and stray spaces pass the character check. An
        // empty line still fails, because the pattern needs one or more characters.
        String[] lines = mrz.trim().split("\n");
        for (int i = 0; i < lines.length; i++) {
            lines[i] = lines[i].trim();
            if (!lines[i].matches("[A-Z0-9<]+")) throw new MrzParseException("Invalid mrz characters in line " + (i + 1));
        }
        MrzRecord record;
        try {
            record = newRecord(MrzFormat.get(lines));
            record.fromMrz(lines);
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
            throw new MrzParseException("Invalid mrz: " + e.getMessage());
        }
        return record;
    }

    private static MrzRecord newRecord(MrzFormat format) {
        switch (format) {
            case FRENCH_ID: return new FrenchIdCard();
            case MRV_VISA_A: return new MrvA();
            case MRV_VISA_B: return new MrvB();
            case PASSPORT: return new MRP();
            case MRTD_TD1: return new MrtdTd1();
            case MRTD_TD2: return new MrtdTd2();
            // Only SLOVAK_ID_234, the one format not listed, reaches the default case.
            default: return new SlovakId2_34();
        }
    }

    /** ICAO 9303 check digit: weights 7, 3, 1; digits as is, letters A=10..Z=35, filler 0. */
    public static int checkDigit(String s) {
        int sum = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int v = c == '<' ? 0 : Character.isDigit(c) ? c - '0' : c - 'A' + 10;
            // Example: "520727" sums 5*7+2*3+0*1+7*7+2*3+7*1 = 103, so its check digit is 3.
            sum += v * new int[]{7, 3, 1}[i % 3];
        }
        return sum % 10;
    }

    /** Throws unless digit is the check digit of data; a filler digit passes for an empty field. */
    public static void check(String data, char digit, String field) {
        boolean empty = data.replace("<", "").isEmpty();
        // For MRZ characters, a non-digit check character makes digit - '0' fall outside 0..9, so
        // it fails unless it is a filler standing for an all-filler field.
        if (!(empty && digit == '<') && digit - '0' != checkDigit(data)) {
            throw new MrzParseException("Wrong mrz checksum for " + field + ": " + data + " " + digit);
        }
    }

    /** Field l[from, from+length) followed by its check digit, checked, fillers removed. */
    public static String checked(String l, int from, int length, String field) {
        String data = l.substring(from, from + length);
        check(data, l.charAt(from + length), field);
        return text(data);
    }

    public static MrzDate date(String l, int from, boolean birth) {
        String data = l.substring(from, from + 6);
        check(data, l.charAt(from + 6), birth ? "date of birth" : "expiration date");
        // Two-digit birth years above the current two-digit year are read as 19xx. Expiry years
        // above 69 are read as 19xx too, so expiry 70 gives 1970 and 69 gives 2069.
        int pivot = birth ? Calendar.getInstance().get(Calendar.YEAR) % 100 : 69;
        return MrzDate.parse(data, pivot);
    }

    public static MrzSex sex(char c) {
        return c == 'M' ? MrzSex.MALE : c == 'F' ? MrzSex.FEMALE : MrzSex.UNSPECIFIED;
    }

    /** Fillers become spaces, surrounding spaces dropped. */
    public static String text(String s) {
        // Example: "AB<<CD<EF<<<" becomes "AB CD EF".
        return s.replace('<', ' ').trim().replaceAll(" +", " ");
    }
}
