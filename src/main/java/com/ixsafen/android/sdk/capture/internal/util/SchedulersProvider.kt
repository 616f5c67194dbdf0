/*
 * Supplies an IO scheduler and a main-thread scheduler that posts work through a Handler; both are
 * open, so subclasses can replace either.
 */
package com.ixsafen.android.sdk.capture.internal.util

import android.os.Handler
import android.os.Looper
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

open class SchedulersProvider {
    open val io: Scheduler = Schedulers.io()
    open val ui: Scheduler = Handler(Looper.getMainLooper()).let { main -> Schedulers.from { main.post(it) } }
}
