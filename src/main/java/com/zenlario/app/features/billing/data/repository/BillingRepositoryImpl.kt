/*
 * Runs each billing API call on the injected dispatcher and turns its response into a
 * ResultWrapper success or error. A response whose success flag is false becomes an
 * UnknownNetworkException with a fixed or server-supplied message. Thrown exceptions go through
 * ApiErrorParser instead. Only billing details keep state: a successful load is stored in
 * cachedBilling and returned in place of the error when a later call throws.
 */
package com.zenlario.app.features.billing.data.repository

import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.network.ApiErrorParser
import com.zenlario.app.core.network.ApplyCouponRequest
import com.zenlario.app.core.network.BillingApiService
import com.zenlario.app.core.network.BillingResponse
import com.zenlario.app.core.network.OneSpaceException
import com.zenlario.app.features.billing.domain.repository.BillingRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository implementation for billing details, promo coupon redemption and billing session checkout link generation.
 */
class BillingRepositoryImpl(
    private val billingApiService: BillingApiService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : BillingRepository {

    /**
     * Holds only the last response whose success flag was true. It stays null until the first such
     * load, and is answered only when the server cannot be reached.
     */
    private var cachedBilling: BillingResponse? = null

    /**
     * Runs the request on ioDispatcher, which defaults to Dispatchers.IO.
     */
    override suspend fun getBillingDetails(): ResultWrapper<BillingResponse> = withContext(ioDispatcher) {
        try {
            val response = billingApiService.getBilling()
            if (response.success) {
                cachedBilling = response
                ResultWrapper.Success(response)
            } else {
                // A false success flag leaves the cache untouched and does not fall back to it;
                // only a thrown exception does.
                ResultWrapper.Error(OneSpaceException.UnknownNetworkException("Failed to load subscription details"))
            }
        } catch (e: Exception) {
            // Example: one successful load followed by a timeout returns that stale response as
            // Success, while with no earlier success the parsed exception is returned.
            cachedBilling?.let { ResultWrapper.Success(it) } ?: ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    override suspend fun applyPromoCoupon(code: String): ResultWrapper<String> = withContext(ioDispatcher) {
        try {
            val response = billingApiService.applyCoupon(ApplyCouponRequest(code))
            if (response.success) {
                // The server message is preferred on both branches, and the fixed text is used
                // only when message is null.
                ResultWrapper.Success(response.message ?: "Coupon applied successfully!")
            } else {
                ResultWrapper.Error(
                    OneSpaceException.UnknownNetworkException(response.message ?: "Failed to apply coupon")
                )
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    override suspend fun requestBillingSessionLink(): ResultWrapper<String> = withContext(ioDispatcher) {
        try {
            val response = billingApiService.requestSessionLink()
            // A success flag with a null url still counts as failure, so Success always carries a
            // non-null link.
            if (response.success && response.url != null) {
                ResultWrapper.Success(response.url)
            } else {
                ResultWrapper.Error(OneSpaceException.UnknownNetworkException("Failed to generate checkout link"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }
}
