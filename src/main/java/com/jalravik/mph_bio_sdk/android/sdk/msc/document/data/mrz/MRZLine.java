/*
 * One MRZ line with its text, confidence level, line number and position, which Android can pass
 * between components as a Parcelable.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.DocLevel;

public class MRZLine implements IMRZLine {
    public String text;
    public DocLevel level;
    public int lineNumber;
    public int position;

    /**
     * Reads fields in the same order writeToParcel writes them: text, level, line number, then
     * position. Changing one order without the other misreads every field after the change.
     */
    public static final Parcelable.Creator<MRZLine> CREATOR = new Parcelable.Creator<MRZLine>() {
        @Override
        public MRZLine createFromParcel(Parcel source) {
            MRZLine line = new MRZLine();
            line.text = source.readString();
            int level = source.readInt();
            // The level travels as its ordinal, with -1 standing for null, rather than as the
            // engine code. For example, ordinal 2 reads back as MEDIUM, so writer and reader must
            // share the same DocLevel order.
            line.level = level < 0 ? null : DocLevel.values()[level];
            line.lineNumber = source.readInt();
            line.position = source.readInt();
            return line;
        }

        @Override
        public MRZLine[] newArray(int size) {
            return new MRZLine[size];
        }
    };

    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getLineNumber() {
        return lineNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(level == null ? -1 : level.ordinal());
        dest.writeInt(lineNumber);
        dest.writeInt(position);
    }
}
