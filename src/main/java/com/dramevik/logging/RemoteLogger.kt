/*
 * Queues analytics events and uploads them in batches to a server. Each saveEvent wraps the event,
 * appends it to the queue and hands it to the registered sending strategies, all under one
 * reentrant lock that also guards building and trimming the queue. send first checks connectivity,
 * then sendLogsIfAny snapshots device info and queued events into AnalyticsData and posts it
 * asynchronously. Only a successful HTTP response removes the sent count from the front of the
 * queue, and failures leave the events for a later send.
 */
package com.dramevik.logging

import android.content.Context
import com.dramevik.logging.device.DeviceInfoCollector
import com.dramevik.logging.device.DeviceInfoProvider
import com.dramevik.logging.events.EventQueue
import com.dramevik.logging.events.FileStorage
import com.dramevik.logging.events.StorageEventQueue
import com.dramevik.logging.model.AnalyticsData
import com.dramevik.logging.model.events.FlattenedEvent
import com.dramevik.logging.model.events.SimpleEvent
import com.dramevik.logging.model.identifiers.LogIdentifier
import com.dramevik.logging.network.AnalyticsServer
import com.dramevik.logging.network.ConnectivityChecker
import com.dramevik.logging.network.NetworkChecker
import com.dramevik.logging.network.NetworkClient
import com.dramevik.logging.strategy.RegisteredSendingStrategy
import com.dramevik.logging.strategy.SendingStrategyRegistry
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class RemoteLogger internal constructor(
    private val eventStorage: EventQueue,
    private val environment: DeviceInfoProvider,
    private val analyticsServer: AnalyticsServer,
    private val networkChecker: NetworkChecker
) {

    private val sendingStrategyRegistry = SendingStrategyRegistry()
    /**
     * Reentrant because sendLogsIfAny holds it while calling buildData, which locks again; a plain
     * lock would deadlock there.
     */
    private val lock = ReentrantLock()

    /**
     * Reads the environment and the events in one locked step, so no saveEvent lands between them.
     */
    private fun buildData() = lock.withLock {
        AnalyticsData(environment.collectInfo(), environment.getDeviceInfo(), eventStorage.getEvents())
    }

    private fun send(data: AnalyticsData, listener: ResultListener) {
        AppLog.instance.info("Sending analytics data")
        // enqueue returns at once; the callbacks run later, after the lock taken in sendLogsIfAny
        // has been released.
        analyticsServer.sendAnalytics(data).enqueue(object : Callback<Void> {
            override fun onFailure(call: Call<Void>, t: Throwable) {
                AppLog.instance.info("Failed to send analytics ${t.message}")
                listener.onFailure(t)
            }

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                // Any non-2xx status, e.g. 500, goes to the else branch and leaves the queue
                // untouched.
                if (response.isSuccessful) {
                    lock.withLock {
                        AppLog.instance.info("Events sent successfully")
                        // The sent events are removed only after a successful HTTP status, so failed
                        // sends keep them for a later attempt; events saved meanwhile stay.
                        eventStorage.removeFirst(data.events.size)
                        // onSuccess runs with the lock still held, so it can call back into this
                        // logger on the same thread without blocking.
                        listener.onSuccess()
                    }
                } else {
                    AppLog.instance.info("Sending events failed: $response")
                    listener.onFailure(Throwable("Failed to send events, status code: ${response.code()} ${response.message()}"))
                }
            }

        })
    }

    private fun sendLogsIfAny(resultListener: ResultListener) = lock.withLock {
        AppLog.instance.info("Building analytics data")
        val data = buildData()
        // With an empty queue no request is made, and the failure listener is called at once on
        // the caller's thread.
        if (data.events.isNotEmpty()) {
            AppLog.instance.info("Sending ${data.events.size} analytic events")
            send(data, resultListener)
        } else {
            resultListener.onFailure(Throwable("No events to send"))
        }
    }

    /**
     * Returns the same snapshot send would post, but nothing is removed from the queue.
     */
    fun getEvents(): AnalyticsData {
        return buildData()
    }

    fun registerStrategy(strategy: RegisteredSendingStrategy) = lock.withLock {
        sendingStrategyRegistry.register(strategy)
    }

    /**
     * addEvent precedes dispatchEvent, so a strategy reacting to the event finds it already
     * queued.
     */
    fun saveEvent(eventType: String) {
        SimpleEvent(eventType).let { event ->
            lock.withLock {
                eventStorage.addEvent(event)
                sendingStrategyRegistry.dispatchEvent(event)
            }
        }
    }

    fun saveEvent(type: String, event: Any) {
        FlattenedEvent(type, event).let { flattenedEvent ->
            lock.withLock {
                eventStorage.addEvent(flattenedEvent)
                sendingStrategyRegistry.dispatchEvent(flattenedEvent)
            }
        }
    }

    /**
     * Fire-and-forget: both listeners are no-ops.
     */
    fun send() {
        send({}, {})
    }

    fun send(successListener: () -> Unit, failureListener: (Throwable) -> Unit) {
        // When offline, neither listener is called and the queue is kept.
        if (networkChecker.isConnected()) {
            sendLogsIfAny(object : ResultListener {
                override fun onSuccess() {
                    successListener()
                }

                override fun onFailure(throwable: Throwable) {
                    failureListener(throwable)
                }
            })
        }
    }

    fun unregisterStrategies() {
        sendingStrategyRegistry.unregisterAll()
    }

    fun unregisterStrategy(strategy: RegisteredSendingStrategy) = lock.withLock {
        sendingStrategyRegistry.unregister(strategy)
    }

    /**
     * Only license and additional info reach the environment; host, headers and sending network
     * stay as set in newInstance.
     */
    fun updateConfiguration(config: Configuration) {
        environment.setLicenseInfo(config.licenseInfo)
        environment.setAdditionalInfo(config.additionalReportInfo)
    }

    companion object {
        /**
         * 1024 * 1024 = 1,048,576, given to FileStorage as its size limit.
         */
        private const val FILE_SIZE_LIMIT = 1024 * 1024L

        @JvmStatic
        fun newInstance(context: Context, config: Configuration, identifier: LogIdentifier): RemoteLogger {

            return RemoteLogger(
                StorageEventQueue(
                    FileStorage(
                        identifier, context, FILE_SIZE_LIMIT
                    )
                ), DeviceInfoCollector(config.additionalReportInfo, context, config.licenseInfo),

                NetworkClient(config).getAnalyticsServer(), ConnectivityChecker(context, config.sendingNetwork)
            )
        }
    }
}
