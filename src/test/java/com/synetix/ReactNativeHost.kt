package com.synetix

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.Base64
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import java.io.File
import kotlin.concurrent.thread
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The program's start. Plays React Native's part, and no more: creates DramevikSdkPackage with a
 * ReactApplicationContext, gives its module a current activity, calls the @ReactMethods by
 * reflection on a thread of their own while the main looper runs, hands activity results back,
 * and prints what each promise settled with. See the README for the command.
 */
class ReactNativeHost {
    val context = ReactApplicationContext(RuntimeEnvironment.getApplication())
    val module: NativeModule = DramevikSdkPackage().createNativeModules(context).single()
    private val host: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    init {
        context.setCurrentActivity(host)
    }

    /** Calls a @ReactMethod as React Native does and returns what its promise settled with. */
    fun call(method: String, vararg args: Any, timeoutMs: Long = 60_000): Any? {
        var settled: Any? = NOT_SETTLED
        val promise = object : Promise {
            override fun resolve(value: Any?) {
                settled = value
            }
        }
        val target = module.javaClass.declaredMethods.single {
            it.name == method && it.isAnnotationPresent(ReactMethod::class.java)
        }
        target.isAccessible = true
        var failure: Throwable? = null
        val worker = thread(name = "mqt_native_modules") {
            try {
                target.invoke(module, *args, promise)
            } catch (e: Throwable) {
                failure = e.cause ?: e
            }
        }
        val deadline = System.currentTimeMillis() + timeoutMs
        var started: ActivityController<out Activity>? = null
        while (settled === NOT_SETTLED && failure == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(host).nextStartedActivityForResult?.let { started = launch(it.intent) }
            started?.get()?.takeIf { it.isFinishing }?.let { activity ->
                val result = shadowOf(activity)
                context.onActivityResult(activity, 200, result.resultCode, result.resultIntent)
                started!!.pause().stop().destroy()
                started = null
            }
            Thread.sleep(5)
        }
        worker.join(1_000)
        failure?.let { throw it }
        return settled.takeIf { it !== NOT_SETTLED }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): ActivityController<out Activity> =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()

    companion object {
        private val NOT_SETTLED = Any()

        /** What JavaScript would pass for an image file: its base64 text. */
        fun base64Of(path: String): String = Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)

        /** Runs the main looper until [done] or [ms] have passed. */
        fun idleFor(ms: Long, done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + ms
            while (!done() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        }
    }
}
