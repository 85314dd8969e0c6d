/*
 * Serves payment transactions and revenue figures by combining the remote payments API with the
 * local payment table. Transaction reads check the local rows first. If there are any, they are
 * returned at once while a detached coroutine refreshes the table; if there are none, the data is
 * fetched from the server and stored. Revenue reads ask the server first, and on failure they
 * total the stored rows that are paid and dated in the current month.
 */
package com.zenlario.app.features.payments.data.repository

import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.database.PaymentDao
import com.zenlario.app.core.database.PaymentLocalEntity
import com.zenlario.app.core.database.SyncStatus
import com.zenlario.app.core.network.ApiErrorParser
import com.zenlario.app.core.network.PaymentsApiService
import com.zenlario.app.features.payments.domain.repository.PaymentsRepository
import com.zenlario.app.features.payments.domain.repository.RevenueMetrics
import com.zenlario.app.features.payments.domain.repository.TransactionEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PaymentsRepositoryImpl(
    private val paymentsApiService: PaymentsApiService,
    private val paymentDao: PaymentDao,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : PaymentsRepository {

    override suspend fun getTransactions(): ResultWrapper<List<TransactionEntity>> = withContext(ioDispatcher) {
        val localData = paymentDao.getPayments()
        
        // Only a non-empty table takes the fast path, so a first launch waits for the network.
        if (localData.isNotEmpty()) {
            // 1. Cache/DB hit, refresh in background
            CoroutineScope(ioDispatcher).launch {
                try {
                    // The refresh result is discarded. This call's caller gets the rows read
                    // before the refresh, and the refreshed rows show up only on a later call.
                    fetchAndSaveTransactions()
                } catch (e: Exception) {
                    // Ignore background errors
                }
            }
            return@withContext ResultWrapper.Success(localData.map { it.mapLocalToEntity() })
        }
        
        // 2. Empty local DB, fetch remote
        fetchAndSaveTransactions()
    }

    /**
     * A row's date string is the DTO date alone when the time is blank; otherwise it is "date,
     * time". A null payments list becomes an empty list, which is still passed to replaceAll.
     */
    suspend fun fetchAndSaveTransactions(): ResultWrapper<List<TransactionEntity>> {
        return try {
            val response = paymentsApiService.getPaymentsHistory("all")
            
            // Map and save remote data to local database
            val localPayments = response.payments?.map { dto ->
                val dateStr = if (dto.time.isNotBlank()) "${dto.date}, ${dto.time}" else dto.date
                PaymentLocalEntity(
                    localId = dto.id,
                    remoteId = dto.id,
                    memberName = dto.student_name,
                    memberEmail = dto.student_email ?: "",
                    amount = dto.amount,
                    paymentMethod = dto.payment_type.uppercase(),
                    status = dto.status,
                    dateString = dateStr,
                    syncStatus = SyncStatus.SYNCED
                )
            } ?: emptyList()

            // The rows are written before being mapped for return, so the returned list matches
            // what was stored rather than a re-read.
            paymentDao.replaceAll(localPayments)
            
            ResultWrapper.Success(localPayments.map { it.mapLocalToEntity() })
        } catch (throwable: Exception) {
            // Fallback to local DB on failure if it has any data
            val localFallback = paymentDao.getPayments()
            // A failed fetch with stored rows still yields Success. Callers cannot tell stale
            // local data from fresh data.
            if (localFallback.isNotEmpty()) {
                ResultWrapper.Success(localFallback.map { it.mapLocalToEntity() })
            } else {
                ResultWrapper.Error(ApiErrorParser.parseException(throwable))
            }
        }
    }

    /**
     * This asks the server for the "month" timeframe. The offline fallback applies only when rows
     * exist; an empty table turns the failure into an Error.
     */
    override suspend fun getMonthlyRevenue(): ResultWrapper<Double> = withContext(ioDispatcher) {
        try {
            val response = paymentsApiService.getPaymentsHistory(timeframe = "month", page = 1)
            ResultWrapper.Success(response.monthly_revenue)
        } catch (throwable: Exception) {
            val localData = paymentDao.getPayments()
            if (localData.isNotEmpty()) {
                // Offline, the figure is the sum of the stored paid amounts dated this month.
                ResultWrapper.Success(paidTotal(localData, currentMonth()))
            } else {
                ResultWrapper.Error(ApiErrorParser.parseException(throwable))
            }
        }
    }

    override suspend fun getRevenueMetrics(): ResultWrapper<RevenueMetrics> = withContext(ioDispatcher) {
        try {
            val response = paymentsApiService.getPaymentsHistory(timeframe = "all", page = 1)
            ResultWrapper.Success(
                RevenueMetrics(
                    monthlyRevenue = response.monthly_revenue,
                    lifetimeRevenue = response.total_revenue
                )
            )
        } catch (throwable: Exception) {
            // Unlike getMonthlyRevenue, this never returns Error. With an empty table, both totals
            // come out as 0.0.
            val localData = paymentDao.getPayments()
            ResultWrapper.Success(
                RevenueMetrics(
                    monthlyRevenue = paidTotal(localData, currentMonth()),
                    lifetimeRevenue = paidTotal(localData)
                )
            )
        }
    }

    /** Stored rows count as revenue as the server counts it: paid, and for a month dated "yyyy-MM-…". */
    private fun paidTotal(rows: List<PaymentLocalEntity>, monthPrefix: String = ""): Double =
        rows.filter { it.status.equals("paid", ignoreCase = true) && it.dateString.startsWith(monthPrefix) }.sumOf { it.amount }

    /**
     * The month comes from the device clock in the default time zone, and Locale.ENGLISH keeps the
     * digits ASCII so they match stored date prefixes. A new formatter is built each call.
     */
    private fun currentMonth(): String = SimpleDateFormat("yyyy-MM", Locale.ENGLISH).format(Date())

    /**
     * The local id becomes the domain id, and the other fields are copied unchanged.
     */
    private fun PaymentLocalEntity.mapLocalToEntity(): TransactionEntity {
        return TransactionEntity(
            id = localId,
            memberName = memberName,
            amount = amount,
            paymentMethod = paymentMethod,
            status = status,
            dateString = dateString,
            memberEmail = memberEmail
        )
    }
}
