package com.jalravik.lkms.android.sdk.lkms_core.network.responses;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

/** The server's answer to an init request: the licence id and the activation request data, in the same form. */
public class InitLicenseResponse extends ActivationLicenseResponse {

    public InitLicenseResponse(JSONObject json) throws JSONException {
        super(json);
    }

    private InitLicenseResponse(Parcel in) {
        super(in);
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
