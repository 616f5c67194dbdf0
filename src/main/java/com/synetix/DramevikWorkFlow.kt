/*
 * Exposes license setup and two activity-based workflows to JavaScript, answering each call
 * through a promise. initializeLicense builds the license service from the given profile data and
 * blocks until it is prepared; invalidateLicense needs that service, so it must come after.
 * startDramevikWorkflow and liveCapture keep the caller's promise in one field and launch an
 * activity with request code 200. onActivityResult turns that activity's extras into a map,
 * resolves the stored promise and clears it.
 */
package com.synetix

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.synetix.model.LkmsProfileData
import com.synetix.provider.LkmsLicenseManagerProvider
import com.synetix.provider.LkmsLicenseProvider
import com.synetix.provider.LkmsLicenseStore
import com.synetix.service.LkmsLicenseService
import com.synetix.wrapper.LkmsLicenseManagerWrapper
import java.io.File
import kotlinx.coroutines.runBlocking

/**
 * Bridge module that JavaScript sees as DramevikWorkFlow. It also listens for activity results so it
 * can settle pending capture promises.
 */
class DramevikWorkFlow(private val context: ReactApplicationContext) : ReactContextBaseJavaModule(context),
    ActivityEventListener {
    override fun getName(): String {
        return "DramevikWorkFlow"
    }

    init {
        // Registration lets onActivityResult receive results from the activities this module
        // starts.
        context.addActivityEventListener(this)
    }

    /**
     * Shared by both workflows, so starting a second one before the first returns replaces the
     * first caller's promise.
     */
    private var promise: Promise? = null

    private lateinit var profileData: LkmsProfileData
    private lateinit var licenseService: LkmsLicenseService

    /**
     * Holds only the outcome of the last initialize or invalidate call.
     */
    private var isLicenseValid: Boolean = false

    /**
     * Reads profileData, so it must run after that field is set. One wrapper is shared by the
     * provider, the store and the service.
     */
    private fun makeLicenceService(): LkmsLicenseService {
        val manager = LkmsLicenseManagerProvider(context).provideLicenseManager()
        val wrapper = LkmsLicenseManagerWrapper(context, manager)

        val provider = LkmsLicenseProvider(500, profileData, wrapper)
        val store = LkmsLicenseStore(wrapper)
        return LkmsLicenseService(wrapper, provider, store)
    }

    @ReactMethod
    private fun initializeLicense(apiKey: String, profileId: String, serverUrl: String, promise: Promise){
        this.profileData = LkmsProfileData(apiKey, profileId, serverUrl)

        // A fresh service is built on every call, replacing any earlier one.
        this.licenseService = makeLicenceService()
        try{
            // runBlocking holds the calling bridge thread until prepareLicense returns or throws.
            runBlocking {
                this@DramevikWorkFlow.licenseService.prepareLicense()
            }
            this.isLicenseValid = true
            promise.resolve(true)
        }
        catch(e: Throwable){
            Log.d("LICENSE_ERROR", e.localizedMessage)
            // A failure resolves false rather than rejecting the promise.
            this.isLicenseValid = false
            promise.resolve(false)
        }
    }

    @ReactMethod
    private fun invalidateLicense(promise: Promise){
        runBlocking {
            this@DramevikWorkFlow.licenseService.resetLicense()
        }
        this.isLicenseValid = false
        promise.resolve(true)
    }

    @ReactMethod
    private fun isLicenseValid(promise: Promise){
        promise.resolve(this.isLicenseValid)
    }

    @ReactMethod
    private fun startDramevikWorkflow(base64Image: String, promise: Promise) {
        this.promise = promise
        val intent = Intent(currentActivity, DramevikActivity::class.java)
        // Passes the base64 text as its UTF-8 bytes; nothing here decodes it to image bytes.
        intent.putExtra("imageByteArray", base64Image.toByteArray())
        // With no current activity nothing starts, and the promise stays pending.
        currentActivity?.startActivityForResult(intent,200)
    }

    @ReactMethod
    private fun liveCapture(promise: Promise){
        this.promise = promise
        val intent = Intent(currentActivity, LiveCaptureActivity::class.java);
        currentActivity?.startActivityForResult(intent, 200);
    }

    override fun onActivityResult(
        activity: Activity?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Both workflows use code 200, so results from either one arrive here.
        if (requestCode != 200) return
        println("[IDEMIASDK] Activity finished")
        val map = Arguments.createMap()
        if (data?.hasExtra("status") == true) map.putString("status", data.extras?.get("status") as String)
        // The score extra is read as a Long and narrowed, so 87L becomes 87.
        if (data?.hasExtra("score") == true) map.putInt("score", (data.extras?.get("score") as Long).toInt())
        if (data?.hasExtra("message") == true) map.putString("message", data.extras?.get("message") as String)
        if (data?.hasExtra("liveCapture") == true){
            val capturePath = data.extras?.get("liveCapture") as String;
            println("[IDEMIASDK] got live capture: $capturePath")

            // The file at that path is read back as text and stored under the key capture.
            map.putString("capture", this.readFile(capturePath))
        }
        // Any extras bundle resolves the map, even one without these keys. resultCode is never
        // checked.
        if (data?.extras != null) {
            println("[IDEMIASDK] RESOLVING PROMISE")
            promise?.resolve(map)
        }
        else promise?.resolve("UNKNOWN_ERROR")
        // Clearing it stops a later result from settling the same promise again.
        promise = null
    }

    // Reads the whole file as UTF-8 text.
    private fun readFile(fileName: String): String {
        return File(fileName).inputStream().bufferedReader().use { it.readText() }
    }

    override fun onNewIntent(intent: Intent?) {

    }
}
