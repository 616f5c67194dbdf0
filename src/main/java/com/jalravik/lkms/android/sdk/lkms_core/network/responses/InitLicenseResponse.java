package com.jalravik.lkms.android.sdk.lkms_core.network.responses;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/** The server's answer to an init request: the licence id and the activation request data (sent Base64-encoded). */
public class InitLicenseResponse implements Parcelable {

    private final String id;
    private final byte[] data;

    public InitLicenseResponse(JSONObject json) throws JSONException {
        this.id = json.getString("id");
        this.data = Base64.decode(json.getString("data"), Base64.DEFAULT);
    }

    private InitLicenseResponse(Parcel in) {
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

    public static final Creator<InitLicenseResponse> CREATOR = new Creator<InitLicenseResponse>() {
        @Override
        public InitLicenseResponse createFromParcel(Parcel in) {
            return new InitLicenseResponse(in);
        }

        @Override
        public InitLicenseResponse[] newArray(int size) {
            return new InitLicenseResponse[size];
        }
    };
}
