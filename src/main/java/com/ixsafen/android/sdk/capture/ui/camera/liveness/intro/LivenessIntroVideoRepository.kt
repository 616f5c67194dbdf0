package com.ixsafen.android.sdk.capture.ui.camera.liveness.intro

import io.reactivex.rxjava3.core.Observable
import java.io.File
import java.util.Locale

/** The liveness intro video: the cached file, else the one the index names for the language, downloaded and cached. */
internal class LivenessIntroVideoRepository(
    private val api: LivenessIntroVideoAPI,
    private val cache: LivenessIntroVideoCache,
    private val indexUrl: String
) {
    fun getLivenessIntroVideo(language: String = Locale.getDefault().language): Observable<File> =
        cache.get().switchIfEmpty(Observable.defer {
            api.getLivenessIntroVideosIndex(indexUrl)
                .map { it.videos[language] ?: it.videos.getValue(DEFAULT_LANGUAGE) }
                .flatMap { api.getLivenessIntroVideo(it) }
                .flatMap { cache.put(it) }
        })

    companion object {
        private const val DEFAULT_LANGUAGE = "en"
    }
}
