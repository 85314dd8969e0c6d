/*
 * Stamps each outgoing request with the session's current bearer token and workspace id, read
 * afresh on every call so session changes apply to the next request.
 */
package com.zenlario.app.core.network.interceptors

import com.zenlario.app.core.session.SessionManager
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(
    private val sessionManager: SessionManager
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val token = sessionManager.apiToken.value
        val workspaceId = sessionManager.activeWorkspaceId.value

        val newRequestBuilder = originalRequest.newBuilder()

        // Headers already on the request win, so a call can set its own; a null or blank value
        // adds nothing.
        if (!token.isNullOrBlank() && originalRequest.header("Authorization") == null) {
            newRequestBuilder.header("Authorization", "Bearer $token")
        }

        if (!workspaceId.isNullOrBlank() && originalRequest.header("X-Workspace-Id") == null) {
            newRequestBuilder.header("X-Workspace-Id", workspaceId)
        }

        return chain.proceed(newRequestBuilder.build())
    }
}
