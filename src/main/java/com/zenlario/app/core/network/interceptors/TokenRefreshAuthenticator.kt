/*
 * Recovers from 401 responses: OkHttp calls authenticate, which returns either the failed request
 * with a new bearer header to retry, or null to give up. A single lock makes concurrent 401s
 * queue, so one refresh runs at a time. The others, once they get the lock, see that the stored
 * token no longer matches what they sent and simply retry with it. performTokenRefresh posts to
 * the refresh endpoint through a separate plain client and hands any new token to the session's
 * startSession.
 */
package com.zenlario.app.core.network.interceptors

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zenlario.app.core.logging.Logger
import com.zenlario.app.core.session.SessionManager
import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route
import java.io.IOException

class TokenRefreshAuthenticator(
    private val sessionManager: SessionManager,
    private val logger: Logger,
    private val baseUrl: String
) : Authenticator {

    private val lock = Any()

    override fun authenticate(route: Route?, response: Response): Request? {
        synchronized(lock) {
            val currentToken = sessionManager.apiToken.value
            // With no stored token there is nothing to retry with, so give up.
            if (currentToken.isNullOrBlank()) {
                return null
            }

            // Strips the scheme, e.g. "Bearer abc" gives "abc"; a request sent without the header
            // gives null, which never equals the non-blank current token.
            val sentToken = response.request.header("Authorization")?.removePrefix("Bearer ")?.trim()

            // If the token we just sent failed with 401, try to refresh
            if (currentToken == sentToken) {
                logger.d("TokenRefreshAuthenticator", "Access token expired. Attempting token refresh...")
                
                val refreshedToken = performTokenRefresh()
                // Read again after the refresh: whatever the session holds now takes precedence
                // over refreshedToken, and a cleared token gives up.
                val updatedToken = sessionManager.apiToken.value

                // If someone else updated the token while we were fetching, use the updated token
                if (updatedToken != currentToken) {
                    return if (updatedToken.isNullOrBlank()) null else {
                        response.request.newBuilder()
                            .header("Authorization", "Bearer $updatedToken")
                            .build()
                    }
                }

                if (refreshedToken != null) {
                    logger.d("TokenRefreshAuthenticator", "Token refresh succeeded.")
                    return response.request.newBuilder()
                        .header("Authorization", "Bearer $refreshedToken")
                        .build()
                } else {
                    logger.w("TokenRefreshAuthenticator", "Token refresh failed. Letting request fail naturally instead of force logout.")
                    return null // Let the natural 401 response go up to the caller
                }
            }

            // Otherwise, the request wasn't actually one that needed a refresh, or the token has already been updated
            return response.request.newBuilder()
                .header("Authorization", "Bearer $currentToken")
                .build()
        }
    }

    private fun performTokenRefresh(): String? {
        // A fresh client without this authenticator, so a 401 from the refresh call cannot trigger
        // another refresh.
        val client = OkHttpClient()
        val refreshUrl = "${sessionManager.getBaseUrl()}auth/refresh"
        
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val requestBody = "{}".toRequestBody(mediaType)
        
        val request = Request.Builder()
            .url(refreshUrl)
            .header("Authorization", "Bearer ${sessionManager.apiToken.value}")
            .post(requestBody)
            .build()

        try {
            val response = client.newCall(request).execute()
            response.use {
                if (it.isSuccessful) {
                    // A non-2xx status, a missing body or neither key present all yield null; only
                    // IOException is caught around the call.
                    val body = it.body?.string() ?: return null
                    val gson = Gson()
                    val jsonObject = gson.fromJson(body, JsonObject::class.java)
                    val newToken = jsonObject.get("token")?.asString
                        ?: jsonObject.get("api_token")?.asString

                    if (newToken != null) {
                        // Update session manager
                        val email = sessionManager.activeEmail.value ?: ""
                        // Email and role carry over into the new session, defaulting to empty and
                        // "owner" when unset.
                        val role = sessionManager.activeRole.value ?: "owner"
                        sessionManager.startSession(email, newToken, role)
                        return newToken
                    }
                }
            }
        } catch (e: IOException) {
            // Silently handle failure
        }
        return null
    }
}
