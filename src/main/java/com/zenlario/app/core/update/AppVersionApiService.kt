package com.zenlario.app.core.update

import retrofit2.http.GET
import retrofit2.http.Query

interface AppVersionApiService {
    @GET("app/version")
    suspend fun getAppVersion(@Query("channel") channel: String): AppVersionInfo
}
