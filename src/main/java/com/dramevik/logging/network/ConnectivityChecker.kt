/*
 * Answers whether the device is connected, and the check it uses depends on the configured
 * Network. For WIFI, when ACCESS_NETWORK_STATE is granted, it looks for a Wi-Fi transport among
 * the system's networks. For any other value, or without that permission, it asks whether the
 * active network is connected. Each check logs its result through AppLog.
 */
package com.dramevik.logging.network

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.core.content.ContextCompat
import com.dramevik.logging.AppLog

internal class ConnectivityChecker(private val context: Context, private val network: Network) : NetworkChecker {

    /**
     * Resolved once per instance from the given context; the cast throws if the service is null.
     */
    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun isConnected(): Boolean {
        AppLog.instance.info("Checking connection ${network.name}")
        // Only Network.WIFI gets the Wi-Fi check; every other value treats any connected active
        // network as enough.
        return when (network) {
            Network.WIFI -> isConnectionAvailable()
            else -> isActiveNetworkConnected()
        }
    }

    /**
     * Checks the Wi-Fi interface when the network state permission is granted,
     * otherwise falls back to the active network.
     */
    private fun isConnectionAvailable(): Boolean = when {
        hasNetworkStatePermission() -> isWifiConnected()
        else -> isActiveNetworkConnected()
    }

    private fun hasNetworkStatePermission(): Boolean {
        val granted = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_NETWORK_STATE
        ) == PackageManager.PERMISSION_GRANTED
        AppLog.instance.info("Checking network state permission, granted: $granted")
        return granted
    }

    /**
     * Inspects every network reported by the system (below API 21, only the first).
     */
    private fun isWifiConnected(): Boolean {
        // allNetworks exists from API 21; older devices go through the allNetworkInfo array
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val wifiInfo = connectivityManager.allNetworks
            // An empty list falls through to return false rather than to the active-network check.
            if (wifiInfo.isNotEmpty()) {
                // True when any network has Wi-Fi transport, regardless of whether it is
                // connected; a network gone since the listing has no capabilities.
                val connectionType = wifiInfo.any { connectivityManager.getNetworkCapabilities(it)?.hasTransport(
                    NetworkCapabilities.TRANSPORT_WIFI
                ) == true }
                AppLog.instance.info("Wifi transport enabled: $connectionType")
                return connectionType
            }
        } else {
            val wifiInfo = connectivityManager.allNetworkInfo
            if (wifiInfo.isNotEmpty()) {
                val networkInfo = wifiInfo[0]
                // Needs both Wi-Fi type and connected state, whereas the API 21 branch checks
                // transport only.
                val connected = networkInfo.type == ConnectivityManager.TYPE_WIFI && networkInfo.isConnected
                AppLog.instance.error("Wifi connected: $connected")
                return connected
            }
        }
        AppLog.instance.info("No connection found")
        return false
    }

    private fun isActiveNetworkConnected(): Boolean {
        val networkInfo = connectivityManager.activeNetworkInfo
        // A null active network means no network, so it counts as disconnected.
        val isConnected = networkInfo?.isConnected ?: false
        AppLog.instance.info("Network connection active: $isConnected")
        return isConnected
    }
}
