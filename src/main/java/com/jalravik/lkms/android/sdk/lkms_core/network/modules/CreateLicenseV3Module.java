/*
 * Creates a license on the v3 endpoint by POSTing a JSON body that names the profile, the calling
 * app's package name and the device's ANDROID_ID, with the API key sent as an "apiKey" header.
 * Unlike the other modules, this one takes the server URL, API key and profile id from its
 * constructor and ignores the input Bundle. The local executePostJson overload takes headers. It
 * records the status code and stores the body parsed as JSON, or a blank JSON response if the call
 * or the parsing fails, and execute then reads both back through the inherited getters.
 * parseErrorJsonErrorResponse turns error bodies into exceptions using their "code" and "message"
 * fields.
 */
package com.jalravik.lkms.android.sdk.lkms_core.network.modules;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.jalravik.lkms.android.sdk.lkms_core.exceptions.ExceptionFactory;
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException;
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsNetworkException;
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsRequestValidationFailureException;
import com.jalravik.lkms.android.sdk.lkms_core.network.ErrorCode;
import com.jalravik.lkms.android.sdk.lkms_core.network.responses.ActivationLicenseResponse;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateLicenseV3Module extends GenericNetworkModule {

    private static final String TAG = CreateLicenseV3Module.class.getSimpleName();

    private final String serverUrl;
    private final String apiKey;
    private final String profileId;

    public CreateLicenseV3Module(String serverUrl, String apiKey, String profileId) {
        super(NetworkRequest.CREATE_LICENSE_V3);
        this.serverUrl = serverUrl;
        this.apiKey = apiKey;
        this.profileId = profileId;

    }

    @Override
    public Bundle execute(Context context, Bundle BUNDLE) throws LkmsException {
        Bundle bundle = new Bundle();
        try {

            ActivationLicenseResponse response = null;

            // The path is fixed to "v3/licenses"; no version parameter is read.
            String baseUrl = getBaseURL(serverUrl, getPath(), null);

            // The app's package name is sent as "appId", so the server sees which app is asking.
            String packageName = context.getApplicationContext().getApplicationInfo().packageName;
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // build json object
            JSONObject requestJson = new JSONObject();
            requestJson.put("profileId", profileId);
            requestJson.put("appId", packageName);
            requestJson.put("deviceId", androidId);

            Log.d(TAG, "NETWORK_RELATED " + networkRequest.name() + " request: " + requestJson.toString());
            Log.d(TAG, "NETWORK_RELATED " +  "url " + baseUrl);

            Headers.Builder headerBuilder = new Headers.Builder();
            // Headers.Builder.add with a single string splits it at the colon into a header name
            // and value.
            headerBuilder.add("apiKey: " + apiKey);

            // execute request
            executePostJson(context, getHttpClient(), TAG, baseUrl, requestJson, headerBuilder.build());

            // A 2xx code (code/100 == 2) is parsed into the response, and any other code goes to
            // the failure handler, leaving response null if that handler returns.
            if (getNetworkResponseCode() / 100 == 2) {

                response = new ActivationLicenseResponse((JSONObject) getNetworkResponse());
            }
            else {
                onNetworkFailure(getNetworkResponseCode(), getThrowable(), (JSONObject) getNetworkResponse());
            }


            // put result in bundle
            bundle.putParcelable("PARAM_ACTIVATION_LICENSE_RESPONSE", response);

            Log.d(TAG, "NETWORK_RELATED " + networkRequest.name() + " RESPONSE: " + getNetworkResponse().toString());
        } catch (IOException e) {
            throw new LkmsNetworkException("Unable to get data from remote server", e);
        } catch (JSONException e) {
            throw new LkmsRequestValidationFailureException("Unable to parse server response", e);
        }

        return bundle;
    }

    /**
     * Reports results through setters instead of throwing. The status code is set only once a
     * response arrives, so on IOException it is not updated, and the error is kept through
     * setThrowable.
     */
    protected void executePostJson(Context context, OkHttpClient httpClient, String tag, String url, JSONObject json, Headers headers){
        try {

            MediaType mediaTypeJson = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(mediaTypeJson, json.toString());

            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .post(requestBody);

            Request request = builder.headers(headers).build();

            Response response = httpClient.newCall(request).execute();
            Log.d(TAG, "NETWORK_RELATED " + "response: " + response);
            setNetworkResponseCode(response.code());

            // The body is read once as a string so it can be both logged on failure and parsed.
            String responseBodyString = response.body().string();

            if (!response.isSuccessful()){
                Log.d(TAG, "NETWORK_RELATED " + "response body: " + responseBodyString);
            }

            // A body that is not a JSON object makes JSONException replace it with
            // blankJSONResponse.
            setNetworkResponse(new JSONObject(responseBodyString));

        } catch (JSONException e) {
            setNetworkResponse(blankJSONResponse);
        } catch (IOException e) {
            setThrowable(e);
            setNetworkResponse(blankJSONResponse);
        }
    }

    @Override
    protected LkmsException parseErrorJsonErrorResponse(JSONObject jsonResponse) {

        // These defaults remain when the keys are missing. Because "message" is read first, a
        // "code" that names no ErrorCode constant keeps the message but leaves UNKNOWN_ERROR: code
        // "FOO" with message "bad" gives UNKNOWN_ERROR with "bad".
        ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
        String msg = "Unknown reason";

        try {
            if (jsonResponse.has("message")) msg = jsonResponse.getString("message");
            if (jsonResponse.has("code")) errorCode = ErrorCode.valueOf(jsonResponse.getString("code"));
        } catch (Exception e) {}
        return ExceptionFactory.createExceptionFromErrorCode(errorCode, msg);
    }

    protected String getPath() {
        return "v3/licenses";
    }

}
