package com.zenlario.app.core.network

import retrofit2.http.GET
import retrofit2.http.Query

interface PaymentsApiService {

    /**
     * timeframe is "all" or "month" and is sent as the filter query.
     */
    @GET("payments")
    suspend fun getPaymentsHistory(
        @Query("filter") timeframe: String,
        @Query("page") page: Int = 1
    ): PaymentsHistoryResponse
}
