/*
 * Holds the payments screen state in one StateFlow and fills it from two sources: revenue figures
 * from the repository and a transaction list from the ledger use case. Construction sends
 * LoadTransactions, which starts two independent coroutines. Revenue results only change the two
 * revenue strings. Ledger results are cached in allTransactions and then pushed through
 * applyFilter. ChangeFilter stores the new filter before reapplying it to the cached list, because
 * applyFilter reads the filter from state; a filter change never refetches.
 */
package com.zenlario.app.features.payments.presentation

import androidx.lifecycle.viewModelScope
import com.zenlario.app.core.architecture.BaseViewModel
import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.features.payments.data.mapper.PaymentMapper
import com.zenlario.app.features.payments.domain.repository.PaymentsRepository
import com.zenlario.app.features.payments.domain.repository.TransactionEntity
import com.zenlario.app.features.payments.domain.usecase.GetPaymentsLedgerUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PaymentsViewModel(
    private val getPaymentsLedgerUseCase: GetPaymentsLedgerUseCase,
    private val repository: PaymentsRepository
): BaseViewModel(){
    private val _state=MutableStateFlow(PaymentsUiState())
    val state:StateFlow<PaymentsUiState> = _state.asStateFlow()

    /**
     * Unfiltered ledger from the last successful fetch. It stays empty until then, so a filter
     * change before any data arrives produces Empty.
     */
    private var allTransactions = listOf<TransactionEntity>()

    init{
        onIntent(PaymentsIntent.LoadTransactions)
    }

    fun onIntent(intent:PaymentsIntent){
        when(intent){
            PaymentsIntent.LoadTransactions->{
                fetchRevenue()
                fetchTransactions()
            }
            is PaymentsIntent.ChangeFilter->{
                _state.update { it.copy(selectedFilter = intent.filter) }
                applyFilter()
            }
            else->{}
        }
    }

    private fun fetchRevenue() {
        viewModelScope.launch {
            when (val result = repository.getRevenueMetrics()) {
                is ResultWrapper.Success -> {
                    // Amounts get grouping and two decimals; for example, 1234567.5 becomes
                    // ₹1,234,567.50, with separators taken from the default locale. A non-success
                    // result leaves the previous strings as they were.
                    _state.update { currentState ->
                        currentState.copy(
                            monthlyRevenue = "₹" + String.format("%,.2f", result.data.monthlyRevenue),
                            lifetimeRevenue = "₹" + String.format("%,.2f", result.data.lifetimeRevenue)
                        )
                    }
                }
                else -> {}
            }
        }
    }
    private fun fetchTransactions() {
        // Only show loading if we don't have data yet
        if (_state.value.transactionsState !is OneSpaceUiState.Success) {
            _state.update { it.copy(transactionsState = OneSpaceUiState.Loading) }
        }
        
        viewModelScope.launch {
            when (val result = getPaymentsLedgerUseCase()) {
                is ResultWrapper.Success -> {
                    allTransactions = result.data
                    applyFilter()
                }
                is ResultWrapper.Error -> {
                    // Only show error if we didn't already have data
                    if (_state.value.transactionsState !is OneSpaceUiState.Success) {
                        _state.update { currentState ->
                            currentState.copy(
                                transactionsState = OneSpaceUiState.Error(
                                    result.exception.message ?: "Failed to load transactions"
                                )
                            )
                        }
                    }
                }
                // A Loading result is handled like the initial loading step, and it again never
                // replaces a list that is already shown.
                ResultWrapper.Loading -> {
                    if (_state.value.transactionsState !is OneSpaceUiState.Success) {
                        _state.update { it.copy(transactionsState = OneSpaceUiState.Loading) }
                    }
                }
            }
        }
    }

    /**
     * A filter of "All" keeps every transaction. Any other value keeps those whose status equals
     * it ignoring case, so "paid" matches "PAID". When nothing matches, or nothing is cached yet,
     * the state becomes Empty rather than Success with an empty list.
     */
    private fun applyFilter() {
        val currentFilter = _state.value.selectedFilter
        val filtered = allTransactions.filter { txn ->
            currentFilter == "All" || txn.status.equals(currentFilter, ignoreCase = true)
        }
        
        if (filtered.isEmpty()) {
            _state.update { it.copy(transactionsState = OneSpaceUiState.Empty) }
        } else {
            val uiModels = filtered.map { PaymentMapper.toUiModel(it) }
            _state.update { it.copy(transactionsState = OneSpaceUiState.Success(uiModels)) }
        }
    }
}
