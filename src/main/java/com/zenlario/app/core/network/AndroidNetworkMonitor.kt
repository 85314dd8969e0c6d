/*
 * Tracks device connectivity as a StateFlow of NetworkState values. The flow starts from
 * getInitialState, which reads the active network once. The callback registered in init then
 * overwrites that state as networks appear, vanish or change capabilities. A downstream bandwidth
 * under 2000 kbps maps to WeakConnection, and isOnline treats both Online and WeakConnection as
 * connected. If the connectivity service is missing or a SecurityException is thrown, the state
 * falls back to Online.
 */
package com.zenlario.app.core.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AndroidNetworkMonitor(context: Context) : NetworkMonitor {

    /**
     * This is null when the service cannot be cast, and every later path then reports Online.
     */
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /**
     * connectivityManager must be declared above this line, because getInitialState reads it
     * during construction and would otherwise see null.
     */
    private val _networkState = MutableStateFlow<NetworkState>(getInitialState())
    override val networkState: StateFlow<NetworkState> = _networkState.asStateFlow()

    init {
        try {
            val manager = connectivityManager
            if (manager != null) {
                val callback = object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        try {
                            val capabilities = manager.getNetworkCapabilities(network)
                            // Here only cellular links are graded by bandwidth: for example, 1500
                            // kbps gives WeakConnection and 5000 kbps gives Online.
                            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                                if (capabilities.linkDownstreamBandwidthKbps < 2000) { // Less than 2Mbps
                                    _networkState.value = NetworkState.WeakConnection
                                } else {
                                    _networkState.value = NetworkState.Online
                                }
                            } else {
                                // Non-cellular networks, and networks with missing capabilities,
                                // count as Online when they arrive.
                                _networkState.value = NetworkState.Online
                            }
                        } catch (e: SecurityException) {
                            _networkState.value = NetworkState.Online
                        }
                    }

                    override fun onLost(network: Network) {
                        // Offline only when no other network remains active; otherwise the
                        // state is recomputed from the remaining active network.
                        _networkState.value = if (manager.activeNetwork == network) {
                            NetworkState.Offline
                        } else {
                            getInitialState()
                        }
                    }

                    // This check grades every transport by bandwidth, so a later change can mark a
                    // non-cellular network as WeakConnection.
                    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                        if (networkCapabilities.linkDownstreamBandwidthKbps < 2000) {
                            _networkState.value = NetworkState.WeakConnection
                        } else {
                            _networkState.value = NetworkState.Online
                        }
                    }
                }

                // Callbacks fire only for networks that offer the internet capability.
                val networkRequest = NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build()
                manager.registerNetworkCallback(networkRequest, callback)
            } else {
                _networkState.value = NetworkState.Online
            }
        } catch (e: SecurityException) {
            // Without permission to observe the network, assume connectivity
            _networkState.value = NetworkState.Online
        }
    }

    override fun isOnline(): Boolean {
        return _networkState.value is NetworkState.Online || _networkState.value is NetworkState.WeakConnection
    }

    private fun getInitialState(): NetworkState {
        return try {
            val manager = connectivityManager ?: return NetworkState.Online
            // No active network means Offline, while a missing manager on the line above means
            // Online.
            val network = manager.activeNetwork ?: return NetworkState.Offline
            val capabilities = manager.getNetworkCapabilities(network) ?: return NetworkState.Offline

            // Unlike onAvailable, this check ignores the transport type.
            if (capabilities.linkDownstreamBandwidthKbps < 2000) {
                NetworkState.WeakConnection
            } else {
                NetworkState.Online
            }
        } catch (e: SecurityException) {
            NetworkState.Online
        }
    }
}
