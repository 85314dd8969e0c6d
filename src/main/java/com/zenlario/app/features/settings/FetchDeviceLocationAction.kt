/*
 * Wraps a device location lookup as a no-argument callback that forwards the context, permission
 * launcher, location client and both coordinate states to fetchDeviceLocation.
 */
package com.zenlario.app.features.settings

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import com.google.android.gms.location.FusedLocationProviderClient

internal class FetchDeviceLocationAction(
    private val context: Context,
    private val locationPermissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val fusedLocationClient: FusedLocationProviderClient,
    private val latitude: MutableState<String>,
    private val longitude: MutableState<String>
) : () -> Unit {
    /**
     * Keeps no state of its own, so each call repeats the same forwarding and the outcome depends
     * on fetchDeviceLocation.
     */
    override fun invoke() {
        fetchDeviceLocation(
            context,
            locationPermissionLauncher,
            fusedLocationClient,
            latitude,
            longitude
        )
    }
}
