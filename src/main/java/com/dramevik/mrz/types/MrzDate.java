package com.dramevik.mrz.types;

/** A YYMMDD date of an MRZ; year holds the full year. */
public class MrzDate {
    public final int year;
    public final int month;
    public final int day;

    public MrzDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** Two-digit years above pivot are read as 19xx, others as 20xx. */
    public static MrzDate parse(String yymmdd, int pivot) {
        int yy = Integer.parseInt(yymmdd.substring(0, 2));
        int month = Integer.parseInt(yymmdd.substring(2, 4));
        int day = Integer.parseInt(yymmdd.substring(4, 6));
        if (month < 1 || month > 12 || day < 1 || day > 31) throw new IllegalArgumentException("Invalid date " + yymmdd);
        return new MrzDate(yy > pivot ? 1900 + yy : 2000 + yy, month, day);
    }

    @Override
    public String toString() {
        return day + "/" + month + "/" + year;
    }
}
