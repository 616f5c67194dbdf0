/*
 * Downloads activation data for a profile with a GET that carries the profile id as a request
 * parameter and an API key as an "apikey" header. getPath is overridden so the URL ends in
 * "v<version>/activationData". The result Bundle starts as a copy of the input parameters. On a
 * 2xx reply that carries a byte stream, the raw bytes are added under PARAM_ACTIVATION_DATA, while
 * a 2xx JSON reply is only logged and leaves that key absent. Replies that are not 2xx go to
 * onNetworkFailure with the JSON body, or with an empty object if there is none.
 */
package com.jalravik.lkms.android.sdk.lkms_core.network.modules;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException;
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsNetworkException;
import com.jalravik.lkms.android.sdk.lkms_core.network.NameValuePair;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONObject;

public class ActivationDataWithApiKeyModule extends GenericNetworkModule {

    private static final String TAG = ActivationDataWithApiKeyModule.class.getSimpleName();

    public ActivationDataWithApiKeyModule() {
        super(NetworkRequest.ACTIVATION_DATA_WITH_APIKEY);
    }

    @Override
    protected String getPath(String endPointVersion) {
        // For example, version "2" gives "v2/activationData".
        return "v" + endPointVersion + "/activationData";
    }

    @Override
    public Bundle execute(Context context, Bundle params) throws LkmsException {
        // Starts from a copy of params so that the caller's keys come back alongside the result.
        Bundle result = new Bundle(params);
        try {

            String endPointVersion = params.getString("PARAM_LKMS_ENDPOINT_VERSION", "1");
            String baseUrl = getBaseURL(params.getString("PARAM_URL"), getPath(endPointVersion), null);

            String profileId = (String) params.get("PARAM_PROFILE_ID");
            String apiKey = (String) params.get("PARAM_APIKEY");


            List<NameValuePair> parameters = new ArrayList<>();
            Map<String, String> headers = new HashMap<>();
            // Accept lists both a binary type and JSON because the reply handled below may be
            // either one.
            headers.put("Accept" , "application/octet-stream, application/json; charset=utf-8");
            headers.put("Content-type" , "application/json; charset=utf-8");
            headers.put("apikey" , apiKey);
            parameters.add(new NameValuePair("profileId", profileId));

            Log.d(TAG, "NETWORK_RELATED " + networkRequest.name() + " activation Data request for profile : " + profileId.toString());

             executeGetBytes(context, getHttpClient(), TAG, baseUrl, parameters, Headers.of(headers));

            // The same 2xx test as elsewhere: code/100 == 2.
            if (getNetworkResponseCode() / 100 == 2) {

                if(getNetworkResponse() instanceof  ByteArrayInputStream){

                    byte[] data;
                    ByteArrayInputStream is = (ByteArrayInputStream) getNetworkResponse();
                    // For a ByteArrayInputStream, available() is the count of unread bytes, so
                    // data is sized to hold the whole buffered body.
                    data = new byte[is.available()];
                    Log.d(TAG, "NETWORK_RELATED " + networkRequest.name() + " RESPONSE: " + "byteArray length " + data.length);
                    is.read(data);

                    result.putAll(params);
                    result.putByteArray("PARAM_ACTIVATION_DATA", data);

                }else if(getNetworkResponse() instanceof  JSONObject){

                    Log.d(TAG, "" + ((JSONObject) getNetworkResponse()).toString());
                }


            } else {
                // The failure handler takes a JSONObject, so a non-JSON error body is replaced by
                // an empty object.
                JSONObject responseJSONObject = getNetworkResponse() instanceof JSONObject ? (JSONObject) getNetworkResponse(): new JSONObject();
                onNetworkFailure(getNetworkResponseCode(), getThrowable(), responseJSONObject);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // Only IOException becomes an LkmsNetworkException here.
            throw new LkmsNetworkException("Unable to get data from remote server", e);
        }

        return result;
    }

    
}
