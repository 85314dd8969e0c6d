package com.zenlario.app.features.billing.domain.repository

import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.network.BillingResponse

/**
 * Every call reports failure as a ResultWrapper Error, which the ViewModel turns into
 * errorMessage.
 */
interface BillingRepository {
    /** Fetch the billing details */
    suspend fun getBillingDetails(): ResultWrapper<BillingResponse>
    
    /** Apply a promo coupon code */
    suspend fun applyPromoCoupon(code: String): ResultWrapper<String>
    
    /** Request a billing session link */
    suspend fun requestBillingSessionLink(): ResultWrapper<String>
}
