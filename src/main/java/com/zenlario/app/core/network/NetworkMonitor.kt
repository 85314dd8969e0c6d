package com.zenlario.app.core.network

import kotlinx.coroutines.flow.StateFlow

/**
 * Network Monitor Interface.
 * Provides real-time network connectivity status updates.
 */
interface NetworkMonitor {
    /**
     * A StateFlow always holds a value, so a new collector gets the current state at once.
     */
    val networkState: StateFlow<NetworkState>
    
    /**
     * Returns true if the device currently has an active internet connection.
     */
    fun isOnline(): Boolean
}
