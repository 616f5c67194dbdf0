/*
 * Posts an init-license request. The opaque request bytes from the Bundle are Base64-encoded into
 * a single "data" field and sent with the inherited executePostJson to a URL built from PARAM_URL
 * and the endpoint version. A 2xx reply is parsed into an InitLicenseResponse and stored under
 * PARAM_INIT_LICENSE_RESPONSE, and other codes go to onNetworkFailure. IOException and
 * JSONException become the SDK's network and validation exceptions.
 */
package com.jalravik.lkms.android.sdk.lkms_core.network.modules;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException;
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsNetworkException;
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsRequestValidationFailureException;
import com.jalravik.lkms.android.sdk.lkms_core.network.responses.InitLicenseResponse;
import com.jalravik.lkms.android.sdk.lkms_core.utils.StringUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class InitLicenseModule extends GenericNetworkModule {

    private static final String TAG = InitLicenseModule.class.getSimpleName();

    public InitLicenseModule() {
        super(NetworkRequest.INIT_LICENSE);
    }

    @Override
    public Bundle execute(Context context, Bundle params) throws LkmsException {
        Bundle result = new Bundle();
        try {

            InitLicenseResponse initLicenseResponse = null;

            // The version defaults to "1" when the Bundle has no entry for it.
            String endPointVersion = params.getString("PARAM_LKMS_ENDPOINT_VERSION", "1");
            // The third argument is null, so no license id is passed for the URL, unlike in
            // activation.
            String baseUrl = getBaseURL(params.getString("PARAM_URL"), getPath(endPointVersion), null);

            // Unlike the license id in activation, these bytes are not checked before encoding.
            byte[] initLicenseRequest = params.getByteArray("PARAM_INIT_LICENSE_REQUEST");

            // build json object
            JSONObject json = new JSONObject();
            json.put("data", StringUtils.encodeToBase64(initLicenseRequest));

            Log.d(TAG, "NETWORK_RELATED" + networkRequest.name() + " request: " + json.toString());

            // execute request
            executePostJson(context, getHttpClient(), TAG, baseUrl, json);

            // Integer division: any code from 200 to 299 divided by 100 gives 2.
            if (getNetworkResponseCode() / 100 == 2) {

                initLicenseResponse = new InitLicenseResponse((JSONObject) getNetworkResponse());
            }
            else {
                onNetworkFailure(getNetworkResponseCode(), getThrowable(), (JSONObject) getNetworkResponse());
            }

            // put result in bundle
            result.putParcelable("PARAM_INIT_LICENSE_RESPONSE", initLicenseResponse);

            Log.d(TAG, "NETWORK_RELATED" + networkRequest.name() + " RESPONSE: " + ((JSONObject) getNetworkResponse()).toString());

        } catch (IOException e) {
            throw new LkmsNetworkException("Unable to get data from remote server", e);
        } catch (JSONException e) {
            throw new LkmsRequestValidationFailureException("Unable to parse server response", e);
        }

        return result;
    }
}
