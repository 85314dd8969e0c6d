/*
 * Builds one shared OkHttp client and a Retrofit instance on top of it, and hands out Retrofit
 * service proxies. Both are created lazily on first use. Every request passes the interceptors in
 * the order they are added. The authenticator is consulted only when a response asks for
 * authentication (HTTP 401).
 */
package com.zenlario.app.core.network

import com.zenlario.app.core.logging.Logger
import com.zenlario.app.core.network.interceptors.AuthInterceptor
import com.zenlario.app.core.network.interceptors.ExponentialRetryPolicy
import com.zenlario.app.core.network.interceptors.MetricsInterceptor
import com.zenlario.app.core.network.interceptors.TokenRefreshAuthenticator
import com.zenlario.app.core.session.SessionManager

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Network client configured with OkHttp and Retrofit.
 */
class NetworkClient(
    private val sessionManager: SessionManager,
    private val logger: Logger,
    private val baseUrl: String = "https://backend.example/api/v1/"
) {
    val okHttpClient: OkHttpClient by lazy {
        val loggingInterceptor = HttpLoggingInterceptor()
        // Level NONE keeps the logging interceptor in the chain but makes it log nothing.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

        // Interceptors run in insertion order, so BaseUrlInterceptor sees each request first and
        // the logging interceptor sees it last.
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(BaseUrlInterceptor(sessionManager))
            .addInterceptor(ExponentialRetryPolicy())
            .addInterceptor(AuthInterceptor(sessionManager))
            .addInterceptor(MetricsInterceptor(logger))
            .addInterceptor(loggingInterceptor)
            .authenticator(TokenRefreshAuthenticator(sessionManager, logger, baseUrl))
            .build()
    }

    /**
     * Reading retrofit also builds okHttpClient, and baseUrl must end with a slash or Retrofit
     * rejects it.
     */
    val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <T> createService(serviceClass: Class<T>): T {
        return retrofit.create(serviceClass)
    }
}
