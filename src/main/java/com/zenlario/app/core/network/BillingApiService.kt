/*
 * Retrofit calls that fetch billing state, apply a coupon and request a session link, with paths
 * relative to the base URL.
 */
package com.zenlario.app.core.network

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface BillingApiService {

    @GET("billing")
    suspend fun getBilling(): BillingResponse

    @POST("billing/apply-coupon")
    suspend fun applyCoupon(@Body request: ApplyCouponRequest): ApplyCouponResponse

    @POST("billing/request.session-link")
    suspend fun requestSessionLink(): SessionLinkResponse
}
