/*
 * Rx helpers: wrapping a value in a Single, adding to a CompositeDisposable with +=, and writing a
 * response body to a file.
 */
package com.ixsafen.android.sdk.capture.utils

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import okhttp3.ResponseBody

internal fun <T : Any> T.asSingle(): Single<T> = Single.just(this)

internal operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}

/**
 * Runs only when subscribed; the body and the output stream are both closed even on failure, and
 * an existing file is overwritten.
 */
internal fun ResponseBody.saveFile(file: File): Observable<File> = Observable.fromCallable {
    use { body -> file.outputStream().use { body.byteStream().copyTo(it) } }
    file
}
