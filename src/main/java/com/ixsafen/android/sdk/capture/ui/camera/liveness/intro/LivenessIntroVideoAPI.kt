/*
 * Retrofit calls that each take a full URL: one fetches a parsed index of liveness intro videos,
 * the other returns one video file's raw body.
 */
package com.ixsafen.android.sdk.capture.ui.camera.liveness.intro

import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url

internal interface LivenessIntroVideoAPI {

    @GET
    fun getLivenessIntroVideosIndex(@Url indexUrl: String): Observable<LivenessIntroVideoIndexResponse>

    @GET
    fun getLivenessIntroVideo(@Url fileUrl: String): Observable<ResponseBody>
}
