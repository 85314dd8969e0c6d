// Stand-in for Google Play services' fused location provider, which this host doesn't have: a Robolectric shadow of
// LocationServices (give it with @Config(shadows = …, instrumentedPackages = ["com.google.android.gms.location"])).
// Its client answers getCurrentLocation with the freshest last-known fix of the device's enabled LocationManager
// providers, or with no fix when they have none, as the real provider does without a recent location.
package com.zenlario.stubs

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

@Implements(LocationServices::class)
class FusedLocationStandIn {
    companion object {
        @JvmStatic @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient {
            val locationManager = context.getSystemService(LocationManager::class.java)!!
            return Proxy.newProxyInstance(context.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { _, method, _ ->
                if (method.name != "getCurrentLocation") throw UnsupportedOperationException(method.name)
                Tasks.forResult<Location>(
                    locationManager.getProviders(true).mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
                )
            } as FusedLocationProviderClient
        }
    }
}
