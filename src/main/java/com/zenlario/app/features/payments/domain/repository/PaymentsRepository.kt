package com.zenlario.app.features.payments.domain.repository

import com.zenlario.app.core.architecture.ResultWrapper

/**
 * Returns monthly and lifetime revenue in one result, so both succeed or fail together.
 */
interface PaymentsRepository {
    /**
     * Fetches the complete financial ledger.
     */
    suspend fun getTransactions(): ResultWrapper<List<TransactionEntity>>

    /**
     * Fetches the gross monthly revenue.
     */
    suspend fun getMonthlyRevenue(): ResultWrapper<Double>

    suspend fun getRevenueMetrics(): ResultWrapper<RevenueMetrics>
}
