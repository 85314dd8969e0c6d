/*
 * Turns billing intents into state changes. Each intent either resets fields at once or launches a
 * coroutine in viewModelScope that calls the repository and copies the outcome into a new
 * BillingUiState. All writes go through _state, while observers get only the read-only state flow.
 * Loading starts as soon as the view model is built, and a successful coupon triggers a reload so
 * the billing details reflect it.
 */
package com.zenlario.app.features.billing.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.features.billing.domain.repository.BillingRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class BillingViewModel(
    private val billingRepository: BillingRepository
) : ViewModel() {

    /**
     * Starts with every field at its default, so the first emission has no response and isLoading
     * false until loadBilling's coroutine sets it.
     */
    private val _state = MutableStateFlow(BillingUiState())
    val state: StateFlow<BillingUiState> = _state.asStateFlow()

    init {
        onIntent(BillingIntent.LoadBillingDetails)
    }

    /**
     * The two Clear intents change state synchronously, while the other three only launch
     * coroutines and return before any result arrives.
     */
    fun onIntent(intent: BillingIntent) {
        when (intent) {
            is BillingIntent.LoadBillingDetails -> loadBilling()
            is BillingIntent.ApplyCoupon -> applyCoupon(intent.code)
            is BillingIntent.GenerateCheckoutSession -> generateSession()
            is BillingIntent.ClearMessages -> _state.value = _state.value.copy(errorMessage = null, successMessage = null)
            is BillingIntent.ClearCheckoutUrl -> _state.value = _state.value.copy(checkoutUrl = null)
        }
    }

    private fun loadBilling() {
        viewModelScope.launch {
            // Clears the old error but keeps successMessage, so a coupon message survives the
            // reload that applyCoupon starts.
            _state.value = _state.value.copy(isLoading = true, errorMessage = null)
            
            when (val result = billingRepository.getBillingDetails()) {
                is ResultWrapper.Success -> {
                    _state.value = _state.value.copy(billingResponse = result.data, isLoading = false)
                }
                is ResultWrapper.Error -> {
                    _state.value = _state.value.copy(isLoading = false, errorMessage = result.exception.message)
                }
                is ResultWrapper.Loading -> {
                    // A Loading result only keeps isLoading set, and no error or data is stored.
                    _state.value = _state.value.copy(isLoading = true)
                }
            }
        }
    }

    private fun applyCoupon(code: String) {
        viewModelScope.launch {
            // Clears both messages first, so an earlier outcome never shows next to this coupon's
            // result.
            _state.value = _state.value.copy(isLoading = true, errorMessage = null, successMessage = null)
            
            when (val result = billingRepository.applyPromoCoupon(code)) {
                is ResultWrapper.Success -> {
                    _state.value = _state.value.copy(isLoading = false, successMessage = result.data)
                    // Launches a separate coroutine: isLoading turns true again until the details
                    // arrive, while this coupon's successMessage stays set.
                    loadBilling() // Refresh data post-application
                }
                is ResultWrapper.Error -> {
                    _state.value = _state.value.copy(isLoading = false, errorMessage = result.exception.message)
                }
                is ResultWrapper.Loading -> {
                    _state.value = _state.value.copy(isLoading = true)
                }
            }
        }
    }

    private fun generateSession() {
        viewModelScope.launch {
            // Unlike applyCoupon, this leaves successMessage as it is.
            _state.value = _state.value.copy(isLoading = true, errorMessage = null)
            
            when (val result = billingRepository.requestBillingSessionLink()) {
                is ResultWrapper.Success -> {
                    // The URL stays in state through later updates until ClearCheckoutUrl sets it
                    // back to null.
                    _state.value = _state.value.copy(isLoading = false, checkoutUrl = result.data)
                }
                is ResultWrapper.Error -> {
                    _state.value = _state.value.copy(isLoading = false, errorMessage = result.exception.message)
                }
                is ResultWrapper.Loading -> {
                    _state.value = _state.value.copy(isLoading = true)
                }
            }
        }
    }
}
