/*
 * Collects the lines of a machine-readable zone read, ignoring any line whose number is already
 * present, and joins them in line-number order in toString. It travels between Android components
 * as a Parcelable: writeToParcel writes a presence flag and then the list, and the Parcel
 * constructor reads them back in that same order.
 */
package com.jalravik.mph_bio_sdk.android.sdk.msc.document.data.mrz;

import android.os.Parcel;
import android.os.Parcelable;

import com.dramevik.capturesdk.CaptureParcelable;

import java.util.ArrayList;
import java.util.NoSuchElementException;

public class MRZLecture implements CaptureParcelable {

    public static final Parcelable.Creator<CaptureParcelable> CREATOR = new Parcelable.Creator<CaptureParcelable>() {
        @Override
        public CaptureParcelable createFromParcel(Parcel source) {
            return new MRZLecture(source);
        }

        @Override
        public CaptureParcelable[] newArray(int size) {
            return new CaptureParcelable[size];
        }
    };
    public ArrayList<IMRZLine> lines = null;

    public MRZLecture() {
        lines = new ArrayList<>();
    }

    public MRZLecture(Parcel source) {
        this();
        // A 0 flag leaves in place the empty list created by this(), so a null list that was
        // parcelled comes back as an empty one.
        boolean isArrayListValueAvailable = (source.readInt() != 0);
        if (isArrayListValueAvailable) {
            lines = source.readArrayList(IMRZLine.class.getClassLoader());
        }
    }

    public void addLine(IMRZLine line) {
        // The first line added for a given number wins, and later lines with the same number are
        // dropped. The new line's number is read through MRZLine, so the argument must be of that
        // type.
        for (IMRZLine l : lines)
            if (l.getLineNumber() == ((MRZLine) line).lineNumber)
                return;
        lines.add(line);
    }

    public String toString() {
        String res = "";

        // Expects line numbers 1 to size with no gaps: lines numbered 1 and 2 give
        // "first\nsecond", while lines numbered 1 and 3 throw at position 2. An empty list yields
        // an empty string.
        for (int index = 0; index < lines.size(); index++) {
            StringBuilder sb = new StringBuilder();
            sb.append(res);
            boolean found = false;

            for (IMRZLine line : lines) {
                if (line.getLineNumber() == index + 1) {
                    found = true;
                    if (line.getText() == null || line.getText().isEmpty())
                        throw new IllegalStateException("Line info is not valid");
                    sb.append(line.getText());
                    if (index != lines.size() - 1)
                        sb.append("\n");
                    res = sb.toString();
                    break;
                }
            }

            if (!found)
                throw new NoSuchElementException("Line number: " + (index + 1) + ", is not available");
        }

        return res;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        boolean isArrayListValueExist = (lines != null);
        dest.writeInt(isArrayListValueExist ? 1 : 0);
        if (isArrayListValueExist) {
            dest.writeList(lines);
        }
    }
}
