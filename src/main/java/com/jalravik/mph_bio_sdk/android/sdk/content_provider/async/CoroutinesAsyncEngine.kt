package com.jalravik.mph_bio_sdk.android.sdk.content_provider.async

import android.annotation.SuppressLint
import android.os.AsyncTask
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Coroutines-based async engine that runs actions on [AsyncTask.THREAD_POOL_EXECUTOR] and
 * delivers the result of the call on the UI thread
 */
internal object CoroutinesAsyncEngine {

    private val dispatcher: CoroutineDispatcher = AsyncTask.THREAD_POOL_EXECUTOR.asCoroutineDispatcher()
    /**
     * SupervisorJob keeps one failed action from cancelling the shared scope for later
     * submissions.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)

    @SuppressLint("LogNotTimber")
    fun <A> submit(action: AsyncAction<A>, callbacks: AsyncCallbacks<A>) {
        // MainScope runs on the main thread, so all callbacks are delivered on the UI thread.
        MainScope().launch {
            try {
                callbacks.onPreExecute()
                // The action runs on the thread pool, and await rethrows its exception here.
                val result = scope.async { action.call() }.await()
                callbacks.onSuccess(result)
            } catch (e: CancellationException) {
                // Cancellation is propagated instead of being reported as an error
                throw e
            } catch (e: Exception) {
                callbacks.onError(e)
            }
        }
    }
}
