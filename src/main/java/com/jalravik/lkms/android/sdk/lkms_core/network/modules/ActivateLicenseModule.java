/*
 * Sends a license activation request to the server as a JSON PUT and wraps the reply in an
 * ActivationLicenseResponse. execute reads the license id, the opaque request bytes, the server
 * URL and an endpoint version from the input Bundle, and builds the URL with the inherited
 * getBaseURL and getPath helpers. The request bytes are sent Base64-encoded together with device
 * details from android.os.Build. After executePutJson returns, the inherited response code and
 * response object are read: a 2xx code yields the parsed response, and any other code goes to
 * onNetworkFailure.
 */
package com.jalravik.lkms.android.sdk.lkms_core.network.modules;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException;
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsNetworkException;
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsRequestValidationFailureException;
import com.jalravik.lkms.android.sdk.lkms_core.network.responses.ActivationLicenseResponse;
import com.jalravik.lkms.android.sdk.lkms_core.utils.StringUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateLicenseModule extends GenericNetworkModule {

    private static final String TAG = ActivateLicenseModule.class.getSimpleName();

    public ActivateLicenseModule() {
        super(NetworkRequest.ACTIVATE_LICENSE);
    }

    @Override
    public Bundle execute(Context context, Bundle params) throws LkmsException {
        Bundle result = new Bundle();
        try {

            // retrieve parameters
            String licenseId = params.getString("PARAM_LICENSE_ID");
            byte[] activationLicenseRequest = params.getByteArray("PARAM_ACTIVATION_LICENSE_REQUEST");

            if(licenseId == null) {
                // Only the license id is checked. This unchecked exception is not caught by the
                // catch blocks below, so it reaches the caller as is.
                throw new IllegalArgumentException("licenseId can't be null");
            }

            ActivationLicenseResponse activationLicenseResponse = null;

            // The version defaults to "1" when the Bundle has no entry for it.
            String endPointVersion = params.getString("PARAM_LKMS_ENDPOINT_VERSION", "1");
            String baseUrl = getBaseURL(params.getString("PARAM_URL"), getPath(endPointVersion), licenseId);

            // build json object
            JSONObject json = new JSONObject();
            json.put("id", licenseId);
            json.put("data", StringUtils.encodeToBase64(activationLicenseRequest));
            json.put("os", "Android");

            JSONObject terminalInfos = new JSONObject();
            terminalInfos.put("version_os", Build.VERSION.SDK_INT);
            terminalInfos.put("brand", Build.BRAND);
            terminalInfos.put("model", Build.MODEL);
            terminalInfos.put("ROM", Build.DISPLAY);
            // terminalInformation is sent as a JSON string nested in the outer object, not as a
            // nested object.
            json.put("terminalInformation", terminalInfos.toString());

            Log.d(TAG, "NETWORK_RELATED" + networkRequest.name() + " request: " + json.toString());

            // execute request
            executePutJson(context, getHttpClient(), TAG, baseUrl, json);

            // Integer division maps every code from 200 to 299 to 2, so 204/100 = 2 while 404/100
            // = 4.
            if (getNetworkResponseCode() / 100 == 2) {

                activationLicenseResponse = new ActivationLicenseResponse((JSONObject) getNetworkResponse());
            }
            else {
                onNetworkFailure(getNetworkResponseCode(), getThrowable(), (JSONObject) getNetworkResponse());
            }


            // put result in bundle
            result.putParcelable("PARAM_ACTIVATION_LICENSE_RESPONSE", activationLicenseResponse);

            Log.d(TAG, "NETWORK_RELATED" + networkRequest.name() + " RESPONSE: " + ((JSONObject) getNetworkResponse()).toString());

        } catch (IOException e) {
            // Transport and JSON-building failures are mapped to the SDK's network and validation
            // exception types.
            throw new LkmsNetworkException("Unable to get data from remote server", e);
        } catch (JSONException e) {
            throw new LkmsRequestValidationFailureException("Unable to parse server response", e);
        }

        return result;
    }


}
