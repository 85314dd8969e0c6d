/*
 * Invoking this class forwards straight to the repository's transaction fetch and hands back its
 * result unchanged, with no filtering or mapping.
 */
package com.zenlario.app.features.payments.domain.usecase

import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.features.payments.domain.repository.PaymentsRepository
import com.zenlario.app.features.payments.domain.repository.TransactionEntity

/**
 * Domain use-case orchestrating the retrieval of the full payment ledger.
 */
class GetPaymentsLedgerUseCase(
    private val repository: PaymentsRepository
) {
    /**
     * Because this is an operator invoke, callers write useCase() to run it.
     */
    suspend operator fun invoke(): ResultWrapper<List<TransactionEntity>> {
        return repository.getTransactions()
    }
}
