/*
 * Retrofit endpoints to list, create, update, delete and switch workspaces; each suspends and
 * returns the raw body in a Response, leaving status checks and parsing to callers.
 */
package com.zenlario.app.core.network

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface WorkspaceApiService {
    @GET("/api/v2/workspaces")
    suspend fun listWorkspaces(): Response<ResponseBody>

    @POST("/api/v2/workspaces/create")
    suspend fun createWorkspace(@Body body: RequestBody): Response<ResponseBody>

    /**
     * JvmSuppressWildcards keeps Any as a plain Object type, so Retrofit can find a converter for
     * the map body.
     */
    @PUT("/api/v2/workspaces/{id}")
    suspend fun updateWorkspace(
        @Path("id") id: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Response<ResponseBody>

    @DELETE("/api/v2/workspaces/{id}")
    suspend fun deleteWorkspace(@Path("id") id: String): Response<ResponseBody>

    @POST("/api/v2/workspaces/switch")
    suspend fun switchWorkspace(@Body body: RequestBody): Response<ResponseBody>
}
