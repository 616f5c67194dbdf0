/*
 * Base of the modules that talk to the LKMS server. getBaseURL and getPath build a URL,
 * getHttpClient builds an OkHttp client from the current settings, and executePostJson,
 * executePutJson or executeGetBytes send one request through send. send stores the status code,
 * the reply object and any IOException in fields that the protected getters expose, so an instance
 * holds the outcome of one request at a time. onNetworkFailure turns that outcome into an
 * exception, either by rethrowing the IOException or by building one from the JSON error reply.
 */
package com.jalravik.lkms.android.sdk.lkms_core.network.modules;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.jalravik.lkms.android.sdk.lkms_core.exceptions.ExceptionFactory;
import com.jalravik.lkms.android.sdk.lkms_core.exceptions.LkmsException;
import com.jalravik.lkms.android.sdk.lkms_core.network.ErrorCode;
import com.jalravik.lkms.android.sdk.lkms_core.network.INetworkSettings;
import com.jalravik.lkms.android.sdk.lkms_core.network.NameValuePair;
import com.jalravik.lkms.android.sdk.lkms_core.network.NetworkSettings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One request to the LKMS server. The execute* methods never throw: they record the status code and the reply
 * (a JSONObject, blankJSONResponse for a body that is not JSON, or the bytes of a binary body), and a transport
 * error with setThrowable, for execute to read back.
 */
public abstract class GenericNetworkModule {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    protected final NetworkRequest networkRequest;
    /**
     * One shared empty object stands for a non-JSON body or a failed call, and it is the same
     * instance every time.
     */
    protected final JSONObject blankJSONResponse = new JSONObject();

    /**
     * Defaults to NetworkSettings, so requests time out after 30 seconds unless setNetworkSettings
     * is called first.
     */
    private INetworkSettings networkSettings = new NetworkSettings();
    /**
     * Holds 0 on a new instance; an IOException before a reply arrives leaves the earlier value in
     * place.
     */
    private int networkResponseCode;
    private Object networkResponse;
    /**
     * Set only when send catches an IOException; nothing in this class clears it.
     */
    private Throwable throwable;

    protected GenericNetworkModule(NetworkRequest networkRequest) {
        this.networkRequest = networkRequest;
    }

    public abstract Bundle execute(Context context, Bundle params) throws LkmsException;

    public void setNetworkSettings(INetworkSettings networkSettings) {
        this.networkSettings = networkSettings;
    }

    /** For example ("http://h/api", "v1/licenses", "42") gives "http://h/api/v1/licenses/42". */
    protected String getBaseURL(String url, String path, String licenseId) {
        // A slash is added only when url lacks one; a null licenseId leaves the id segment out,
        // giving ".../v1/licenses".
        String base = (url.endsWith("/") ? url : url + "/") + path;
        return licenseId == null ? base : base + "/" + licenseId;
    }

    /**
     * endPointVersion "3" gives "v3/licenses", which is the path argument of getBaseURL.
     */
    protected String getPath(String endPointVersion) {
        return "v" + endPointVersion + "/licenses";
    }

    /**
     * Builds a new client on each call and reads the timeout at that moment, so a later
     * setNetworkSettings affects only clients built afterwards.
     */
    protected OkHttpClient getHttpClient() {
        long timeout = networkSettings.getTimeoutInSeconds();
        return new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS)
                .build();
    }

    protected void executePostJson(Context context, OkHttpClient httpClient, String tag, String url, JSONObject json) {
        send(httpClient, tag, new Request.Builder().url(url).post(RequestBody.create(JSON, json.toString())).build(), false);
    }

    protected void executePutJson(Context context, OkHttpClient httpClient, String tag, String url, JSONObject json) {
        send(httpClient, tag, new Request.Builder().url(url).put(RequestBody.create(JSON, json.toString())).build(), false);
    }

    protected void executeGetBytes(Context context, OkHttpClient httpClient, String tag, String url,
                                   List<NameValuePair> parameters, Headers headers) {
        // HttpUrl.get throws IllegalArgumentException for a url it cannot parse; each parameter is
        // percent-encoded and appended as a query pair.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (NameValuePair parameter : parameters) {
            urlBuilder.addQueryParameter(parameter.getName(), parameter.getValue());
        }
        send(httpClient, tag, new Request.Builder().url(urlBuilder.build()).headers(headers).get().build(), true);
    }

    private void send(OkHttpClient httpClient, String tag, Request request, boolean acceptBytes) {
        // A synchronous call on the calling thread; try-with-resources closes the response once
        // its body has been read.
        try (Response response = httpClient.newCall(request).execute()) {
            setNetworkResponseCode(response.code());
            byte[] body = response.body().bytes();
            MediaType type = response.body().contentType();
            // Bytes are kept only when accepted and the type is missing or its subtype is not
            // json: "application/octet-stream" becomes a stream, while "application/json;
            // charset=utf-8" is parsed.
            if (acceptBytes && (type == null || !"json".equals(type.subtype()))) {
                setNetworkResponse(new ByteArrayInputStream(body));
            } else {
                // Always decoded as UTF-8; an empty body or a JSON array makes the JSONObject
                // constructor throw JSONException.
                setNetworkResponse(new JSONObject(new String(body, StandardCharsets.UTF_8)));
            }
        } catch (JSONException e) {
            // The status code is already stored, the reply becomes the blank object, and no
            // throwable is recorded.
            setNetworkResponse(blankJSONResponse);
        } catch (IOException e) {
            Log.d(tag, "NETWORK_RELATED " + networkRequest.name() + " failed", e);
            setThrowable(e);
            setNetworkResponse(blankJSONResponse);
        }
    }

    /** Throws the transport error if there was one, else the error the server's reply describes. */
    protected void onNetworkFailure(int networkResponseCode, Throwable throwable, JSONObject jsonResponse)
            throws LkmsException, IOException {
        // A null throwable fails instanceof, so without a transport error the JSON reply decides
        // the exception.
        if (throwable instanceof IOException) {
            throw (IOException) throwable;
        }
        throw parseErrorJsonErrorResponse(jsonResponse);
    }

    protected LkmsException parseErrorJsonErrorResponse(JSONObject jsonResponse) {
        // Stays UNKNOWN_ERROR when "code" is missing or matches no constant exactly; "forbidden"
        // in lower case is unknown too.
        ErrorCode errorCode = ErrorCode.UNKNOWN_ERROR;
        try {
            errorCode = ErrorCode.valueOf(jsonResponse.optString("code"));
        } catch (IllegalArgumentException e) {
            // unknown code
        }
        // A reply without "message" gets "Unknown reason".
        return ExceptionFactory.createExceptionFromErrorCode(errorCode, jsonResponse.optString("message", "Unknown reason"));
    }

    protected int getNetworkResponseCode() {
        return networkResponseCode;
    }

    protected void setNetworkResponseCode(int networkResponseCode) {
        this.networkResponseCode = networkResponseCode;
    }

    protected Object getNetworkResponse() {
        return networkResponse;
    }

    protected void setNetworkResponse(Object networkResponse) {
        this.networkResponse = networkResponse;
    }

    protected Throwable getThrowable() {
        return throwable;
    }

    protected void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }
}
