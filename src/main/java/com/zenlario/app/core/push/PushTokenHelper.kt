/*
 * Keeps the server's record of this device's push token in step with the user's session. start
 * watches the session manager and calls registerToken on login or when a non-blank api token
 * appears. registerToken snapshots the session into registeredSession, asks Firebase Messaging for
 * the token, and posts it from a background coroutine. When no Firebase token is available, a
 * "DeviceToken[...]" string built from ANDROID_ID is sent instead, and unregisterToken rebuilds
 * that same string. unregisterToken builds its client from the snapshot when one exists, so it
 * needs a prior registerToken call to use pre-logout credentials.
 */
package com.zenlario.app.core.push

import android.content.Context
import android.provider.Settings
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import com.zenlario.app.core.logging.DebugLogger
import com.zenlario.app.core.network.NetworkClient
import com.zenlario.app.core.network.NotificationsApiService
import com.zenlario.app.core.network.RegisterPushTokenRequest
import com.zenlario.app.core.network.UnregisterPushTokenRequest
import com.zenlario.app.core.session.InMemorySessionManager
import com.zenlario.app.core.session.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * PushTokenHelper — registers/unregisters the FCM token with the server.
 */
class PushTokenHelper(
    private val sessionManager: SessionManager,
    private val context: Context
) {
    /**
     * With SupervisorJob, one failed child coroutine does not cancel the scope, so the long-lived
     * collectors and later registrations keep running.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val TAG = "PushTokenHelper"

    /** The signed-in token and server the last registration used: logout clears the session before unregistering. */
    @Volatile
    private var registeredSession: SessionManager? = null

    fun start() {
        // Each call to start adds another pair of collectors, so calling it twice doubles every
        // later registration.
        scope.launch {
            // Register right away when login + token are both already available
            if (sessionManager.isLoggedIn.value) {
                val apiToken = sessionManager.apiToken.value
                // A null or blank api token skips the immediate registration, though the
                // collectors below can still register later.
                if (!apiToken.isNullOrBlank()) {
                    registerToken()
                }
            }
            // Re-register whenever the user logs in or a new api token appears
            launch {
                // filter { it } passes only true values, so a logout (false) triggers nothing
                // here.
                sessionManager.isLoggedIn.filter { it }.collect {
                    registerToken()
                }
            }
            launch {
                // This collector does not check isLoggedIn, so a new non-blank token registers
                // even while logged out.
                sessionManager.apiToken.filter { !it.isNullOrBlank() }.collect {
                    registerToken()
                }
            }
        }
    }

    fun registerToken() {
        // Copies email, token, workspace and base URL as they are now, with a null email or token
        // stored as "".
        registeredSession = InMemorySessionManager().apply {
            startSession(sessionManager.activeEmail.value ?: "", sessionManager.apiToken.value ?: "")
            setActiveWorkspaceId(sessionManager.activeWorkspaceId.value)
            setBaseUrl(sessionManager.getBaseUrl())
        }
        // A null ANDROID_ID becomes "unknown", giving the fallback token "DeviceToken[unknown]".
        val deviceId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: "unknown"

        // Use the FCM token, or the deviceId fallback "DeviceToken[$deviceId]"
        try {
            // The listener runs later, so registerToken returns before any network call is made.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                val pushToken = if (task.isSuccessful) task.result else null
                // For example, a failed task on a device whose ANDROID_ID is abc sends
                // "DeviceToken[abc]".
                val tokenToRegister = pushToken ?: "DeviceToken[$deviceId]"
                scope.launch {
                    try {
                        // A new client is built for every call, from the live sessionManager
                        // rather than the snapshot.
                        val networkClient = NetworkClient(sessionManager, DebugLogger())
                        val api = networkClient.createService(NotificationsApiService::class.java)
                        val response = api.registerPushToken(
                            RegisterPushTokenRequest(token = tokenToRegister, device_id = deviceId)
                        )
                        // A response without success logs nothing, and thrown errors are only
                        // logged below.
                        if (response.success) {
                            Log.d(TAG, "Push token registered with server: $tokenToRegister")
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Push token registration error: ${e.message}")
                    }
                }
            }
        } catch (e: Exception) {
            // Only synchronous throws from getInstance or token land here; a failed task is
            // handled through isSuccessful instead.
            Log.e(TAG, "Push token registration exception: ${e.message}")
            // Fallback with deviceId-based token
            scope.launch {
                try {
                    val networkClient = NetworkClient(sessionManager, DebugLogger())
                    val api = networkClient.createService(NotificationsApiService::class.java)
                    api.registerPushToken(
                        RegisterPushTokenRequest(token = "DeviceToken[$deviceId]", device_id = deviceId)
                    )
                } catch (e: Exception) {
                    Log.e(TAG, "Push token fallback registration error: ${e.message}")
                }
            }
        }
    }

    /**
     * Although it is declared suspend, it returns once the listener is attached and does not wait
     * for the server call.
     */
    suspend fun unregisterToken() {
        val deviceId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        ) ?: "unknown"
        try {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                // The token registerToken sent: FCM's, or its "DeviceToken[...]" placeholder.
                val token = (if (task.isSuccessful) task.result else null) ?: "DeviceToken[$deviceId]"
                scope.launch {
                    try {
                        // Uses the snapshot so that credentials the session has since cleared
                        // still reach the server.
                        val networkClient = NetworkClient(registeredSession ?: sessionManager, DebugLogger())
                        val api = networkClient.createService(NotificationsApiService::class.java)
                        api.unregisterPushToken(UnregisterPushTokenRequest(token = token))
                        Log.d(TAG, "FCM Push token unregistered")
                    } catch (e: Exception) {
                        Log.e(TAG, "Push token unregister error: ${e.message}")
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Push token unregister exception: ${e.message}")
            // Fallback: the deviceId-based token registerToken sent
            scope.launch {
                try {
                    val networkClient = NetworkClient(registeredSession ?: sessionManager, DebugLogger())
                    val api = networkClient.createService(NotificationsApiService::class.java)
                    // This matches the placeholder that the fallback path of registerToken sends.
                    api.unregisterPushToken(UnregisterPushTokenRequest(token = "DeviceToken[$deviceId]"))
                } catch (e: Exception) {
                    Log.e(TAG, "Push token fallback unregister error: ${e.message}")
                }
            }
        }
    }
}
