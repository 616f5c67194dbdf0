/*
 * Holds one liveness intro video in the app's private files directory and exposes delete, lookup
 * and storage as Observables; put saves a downloaded body to the fixed file that get later emits.
 */
package com.ixsafen.android.sdk.capture.ui.camera.liveness.intro

import android.content.Context
import com.ixsafen.android.sdk.capture.common.di.qualifier.ApplicationContext
import com.ixsafen.android.sdk.capture.utils.saveFile
import io.reactivex.rxjava3.core.Observable
import java.io.File
import java.io.IOException
import okhttp3.ResponseBody

internal open class LivenessIntroVideoCache(@ApplicationContext private val context: Context) {

    private val cachedVideoFile: File by lazy {
        File(context.filesDir, "IXSAFEN_LIVENESS_INTRO.mp4")
    }

    /**
     * Runs eagerly at call time, not on subscribe, since Observable.just takes a computed value; a
     * missing file emits true.
     */
    open fun delete(): Observable<Boolean> = Observable.just(
        if (cachedVideoFile.exists()) cachedVideoFile.delete() else true
    )

    open fun get(): Observable<File> =
        if (cachedVideoFile.exists()) Observable.just(cachedVideoFile) else Observable.empty()

    @Throws(IOException::class)
    open fun put(responseBody: ResponseBody): Observable<File> = responseBody.saveFile(cachedVideoFile)
}
