/*
 * Holds a licence id and its decoded data, built from a JSON reply and passed around as a
 * Parcelable. The JSON constructor reads "id" and the Base64 text in "data". writeToParcel writes
 * id and then data, and the Parcel constructor reads them back in that same order, so the two must
 * stay in step.
 */
package com.jalravik.lkms.android.sdk.lkms_core.network.responses;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/** The licence the server issued: its id and its data (sent Base64-encoded). */
public class ActivationLicenseResponse implements Parcelable {

    private final String id;
    private final byte[] data;

    public ActivationLicenseResponse(JSONObject json) throws JSONException {
        this.id = json.getString("id");
        // getString throws JSONException when a key is missing or null, and decode throws
        // IllegalArgumentException for malformed Base64 text.
        this.data = Base64.decode(json.getString("data"), Base64.DEFAULT);
    }

    protected ActivationLicenseResponse(Parcel in) {
        this.id = in.readString();
        this.data = in.createByteArray();
    }

    public String getId() {
        return id;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeByteArray(data);
    }

    public static final Creator<ActivationLicenseResponse> CREATOR = new Creator<ActivationLicenseResponse>() {
        @Override
        public ActivationLicenseResponse createFromParcel(Parcel in) {
            return new ActivationLicenseResponse(in);
        }

        @Override
        public ActivationLicenseResponse[] newArray(int size) {
            return new ActivationLicenseResponse[size];
        }
    };
}
