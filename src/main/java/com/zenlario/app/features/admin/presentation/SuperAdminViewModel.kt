/*
 * Drives a super-admin screen by keeping one immutable SuperAdminUiState in a MutableStateFlow and
 * replacing it with copies as AdminRepository calls complete. Each public action launches a
 * coroutine in viewModelScope, usually raises isLoading and clears old messages, then awaits a
 * ResultWrapper. Success is mapped into data fields plus a success text, Error into errorMessage
 * with a fixed fallback when the exception has no message, and any other result variant changes
 * nothing. Actions that change server lists then call the matching loader (dashboard, coupons or
 * testimonials), while announcement, pricing and support saves write the submitted values straight
 * into state. The UI only reads uiState; the dialog and message fields are reset through
 * closeBillingDialog, clearMessages and changeTab.
 */
package com.zenlario.app.features.admin.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.network.GlobalAnnouncementDto
import com.zenlario.app.core.network.GlobalSupportDto
import com.zenlario.app.core.network.SaasPricingDto
import com.zenlario.app.core.network.TestimonialDto
import com.zenlario.app.features.admin.domain.repository.AdminRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * All server work goes through the one injected AdminRepository; apart from the state flow below
 * the class holds no other fields.
 */
class SuperAdminViewModel(private val adminRepository: AdminRepository) : ViewModel() {

    /**
     * The only mutable state. Every change goes through update, which applies the lambda to the
     * current value and retries if another coroutine wrote in between, so concurrent launches do
     * not overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(SuperAdminUiState())
    /**
     * Read-only view for the UI; asStateFlow keeps collectors from casting it back and writing to
     * it.
     */
    val uiState: StateFlow<SuperAdminUiState> = _uiState.asStateFlow()

    /**
     * Switching tabs also drops any error or success banner, so a message from one tab does not
     * show on another; loaded data is left as it is.
     */
    fun changeTab(tab: String) {
        _uiState.update { it.copy(activeTab = tab, errorMessage = null, successMessage = null) }
    }

    /**
     * Clears only errorMessage, not successMessage, so when an action calls this right after
     * setting a success text, that text stays visible through the reload.
     */
    fun loadDashboard() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }

            // On success, libraries falls back to an empty list when the server sends null, while
            // stats, announcement, pricing and support are copied exactly as received.
            when (val result = adminRepository.getAdminDashboard()) {
                is ResultWrapper.Success -> {
                    _uiState.update { 
                        it.copy(
                            isLoading = false,
                            stats = result.data.stats,
                            libraries = result.data.libraries ?: emptyList(),
                            globalAnnouncement = result.data.global_announcement,
                            pricing = result.data.saas_pricing,
                            support = result.data.global_support
                        ) 
                    }
                }
                is ResultWrapper.Error -> {
                    // Stats and libraries from an earlier load are kept on failure; only the
                    // loading flag and the error change.
                    _uiState.update { 
                        it.copy(isLoading = false, errorMessage = result.exception.message ?: "Failed to load dashboard data") 
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Unlike the other loaders this neither sets isLoading nor clears messages, so a caller's
     * success text survives the refresh. An Error leaves the current coupon list in place and
     * shows no message.
     */
    fun loadCoupons() {
        viewModelScope.launch {
            when (val result = adminRepository.getCoupons()) {
                is ResultWrapper.Success -> {
                    _uiState.update { it.copy(coupons = result.data) }
                }
                is ResultWrapper.Error -> {
                    // Failures are ignored here
                }
                else -> {}
            }
        }
    }

    fun publishAnnouncement(message: String, isActive: Boolean) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null, successMessage = null) }
            when (val result = adminRepository.publishAnnouncement(message, isActive)) {
                is ResultWrapper.Success -> {
                    // No re-fetch: the announcement in state is rebuilt from the arguments the
                    // server accepted, so state mirrors what was sent rather than a server reply.
                    _uiState.update { 
                        it.copy(
                            isLoading = false, 
                            successMessage = "Announcement updated successfully!",
                            globalAnnouncement = GlobalAnnouncementDto(message, isActive)
                        ) 
                    }
                }
                is ResultWrapper.Error -> {
                    _uiState.update { 
                        it.copy(isLoading = false, errorMessage = result.exception.message ?: "Failed to publish announcement") 
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * days and subAction are passed through untouched and are null when the action needs neither.
     */
    fun triggerLibraryAction(action: String, userId: String, days: Int? = null, subAction: String? = null) {
        viewModelScope.launch {
            // isLoading is one flag shared by every launch, so with two calls in flight the first
            // to finish clears it while the other is still waiting.
            _uiState.update { it.copy(isLoading = true, errorMessage = null, successMessage = null) }
            when (val result = adminRepository.triggerAction(action, userId, days, subAction)) {
                is ResultWrapper.Success -> {
                    // The action name is placed in the text, e.g. action "suspend" yields "Action
                    // 'suspend' executed successfully.".
                    _uiState.update { 
                        it.copy(
                            isLoading = false, 
                            successMessage = "Action '$action' executed successfully."
                        ) 
                    }
                    // loadDashboard starts its own coroutine and returns at once; that reload sets
                    // isLoading back to true and keeps the success message set just above.
                    loadDashboard()
                }
                is ResultWrapper.Error -> {
                    _uiState.update { 
                        it.copy(isLoading = false, errorMessage = result.exception.message ?: "Action execution failed") 
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * The nullable price, student limit and reason are forwarded unchanged; nothing here checks
     * that they fit the chosen pricingMode.
     */
    fun saveLibraryPricing(userId: String, pricingMode: String, monthlyFixedPrice: Double?, monthlyFixedStudentLimit: Int?, reason: String?) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null, successMessage = null) }
            when (val result = adminRepository.saveLibraryPricing(userId, pricingMode, monthlyFixedPrice, monthlyFixedStudentLimit, reason)) {
                is ResultWrapper.Success -> {
                    _uiState.update { 
                        it.copy(
                            isLoading = false, 
                            successMessage = "Library pricing configuration updated successfully."
                        ) 
                    }
                    // State holds no pricing for a single library, so the new configuration only
                    // appears once this dashboard reload completes.
                    loadDashboard()
                }
                is ResultWrapper.Error -> {
                    _uiState.update { 
                        it.copy(isLoading = false, errorMessage = result.exception.message ?: "Failed to update pricing overrides") 
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * The token and user fields are never stored in state; they reach the caller only through
     * onSuccess, which runs inside this coroutine on viewModelScope's dispatcher.
     */
    fun impersonateLibrary(userId: String, onSuccess: (token: String, email: String, libraryName: String, role: String) -> Unit) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null, successMessage = null) }
            when (val result = adminRepository.impersonateLibrary(userId)) {
                is ResultWrapper.Success -> {
                    // The success text is set before the payload is checked, so a reply lacking
                    // success, token or user shows it briefly and then has it replaced by the
                    // error in the else branch.
                    _uiState.update { it.copy(isLoading = false, successMessage = "Impersonation session established.") }
                    val data = result.data
                    // All three conditions must hold, success true plus a non-null token and user,
                    // before onSuccess is called; otherwise the callback never runs.
                    if (data.success && data.token != null && data.user != null) {
                        onSuccess(data.token, data.user.email, data.user.library_name, data.user.role)
                    } else {
                        // isLoading was already cleared above, so only the two message fields
                        // change; the server's own message is preferred over the fallback text.
                        _uiState.update { it.copy(successMessage = null, errorMessage = data.message ?: "Failed to impersonate library") }
                    }
                }
                is ResultWrapper.Error -> {
                    _uiState.update { 
                        it.copy(isLoading = false, errorMessage = result.exception.message ?: "Failed to impersonate library") 
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * code, trialDays and maxUses go to the repository without any local checks, so zero or
     * negative values are not rejected here.
     */
    fun createCoupon(code: String, trialDays: Int, maxUses: Int) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null, successMessage = null) }
            when (val result = adminRepository.createCoupon(code, trialDays, maxUses)) {
                is ResultWrapper.Success -> {
                    _uiState.update { it.copy(isLoading = false, successMessage = "Coupon '$code' created successfully.") }
                    // loadCoupons touches neither the messages nor isLoading, so the text above
                    // stays on screen while the list refreshes.
                    loadCoupons()
                }
                is ResultWrapper.Error -> {
                    _uiState.update { it.copy(isLoading = false, errorMessage = result.exception.message ?: "Failed to create coupon") }
                }
                else -> {}
            }
        }
    }

    /**
     * The new on/off state is not computed locally; only the list that loadCoupons reloads shows
     * which way the coupon ended up.
     */
    fun toggleCoupon(code: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null, successMessage = null) }
            when (val result = adminRepository.toggleCoupon(code)) {
                is ResultWrapper.Success -> {
                    _uiState.update { it.copy(isLoading = false, successMessage = "Coupon status toggled successfully.") }
                    loadCoupons()
                }
                is ResultWrapper.Error -> {
                    _uiState.update { it.copy(isLoading = false, errorMessage = result.exception.message ?: "Failed to toggle coupon status") }
                }
                else -> {}
            }
        }
    }

    /**
     * After the server accepts, the argument itself becomes state.pricing, so the screen shows the
     * submitted values without a dashboard reload.
     */
    fun savePricing(pricing: SaasPricingDto) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null, successMessage = null) }
            when (val result = adminRepository.savePricing(pricing)) {
                is ResultWrapper.Success -> {
                    _uiState.update { 
                        it.copy(
                            isLoading = false, 
                            pricing = pricing, 
                            successMessage = "Pricing configurations saved successfully."
                        ) 
                    }
                }
                is ResultWrapper.Error -> {
                    _uiState.update { it.copy(isLoading = false, errorMessage = result.exception.message ?: "Failed to save pricing") }
                }
                else -> {}
            }
        }
    }

    /**
     * Same pattern as savePricing: once the server confirms, the submitted object replaces
     * state.support directly.
     */
    fun saveSupport(support: GlobalSupportDto) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null, successMessage = null) }
            when (val result = adminRepository.saveSupport(support)) {
                is ResultWrapper.Success -> {
                    _uiState.update { 
                        it.copy(
                            isLoading = false, 
                            support = support, 
                            successMessage = "Support configurations saved successfully."
                        ) 
                    }
                }
                is ResultWrapper.Error -> {
                    _uiState.update { it.copy(isLoading = false, errorMessage = result.exception.message ?: "Failed to save support settings") }
                }
                else -> {}
            }
        }
    }

    /**
     * libraryName is never sent to the server; it is stored only so the dialog can say which
     * library the history belongs to.
     */
    fun loadBillingHistory(userId: String, libraryName: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            when (val result = adminRepository.getBillingHistory(userId)) {
                is ResultWrapper.Success -> {
                    // The dialog opens only on success; a failure leaves it closed and just sets
                    // errorMessage. A null history becomes an empty list, so an open dialog never
                    // holds a null list.
                    _uiState.update { 
                        it.copy(
                            isLoading = false, 
                            selectedLibraryBilling = result.data.history ?: emptyList(),
                            selectedLibraryName = libraryName,
                            isBillingDialogVisible = true
                        ) 
                    }
                }
                is ResultWrapper.Error -> {
                    _uiState.update { it.copy(isLoading = false, errorMessage = result.exception.message ?: "Failed to load billing history") }
                }
                else -> {}
            }
        }
    }

    /**
     * Undoes the three fields loadBillingHistory sets, putting selectedLibraryBilling back to null
     * rather than an empty list.
     */
    fun closeBillingDialog() {
        _uiState.update { it.copy(isBillingDialogVisible = false, selectedLibraryBilling = null, selectedLibraryName = null) }
    }

    /**
     * Lets the UI drop banners after showing them; the loading flag and data are left unchanged.
     */
    fun clearMessages() {
        _uiState.update { it.copy(errorMessage = null, successMessage = null) }
    }

    // CMS Testimonial Management Actions
    fun loadTestimonials() {
        // Clears errorMessage but keeps successMessage, so the confirmation from a testimonial
        // action stays visible while this reload runs. On failure the previous list stays.
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            when (val result = adminRepository.getCmsTestimonials()) {
                is ResultWrapper.Success -> {
                    _uiState.update { it.copy(isLoading = false, testimonials = result.data) }
                }
                is ResultWrapper.Error -> {
                    _uiState.update { it.copy(isLoading = false, errorMessage = result.exception.message ?: "Failed to load testimonials") }
                }
                else -> {}
            }
        }
    }

    fun createTestimonial(testimonial: TestimonialDto) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null, successMessage = null) }
            when (val result = adminRepository.createTestimonial(testimonial)) {
                is ResultWrapper.Success -> {
                    _uiState.update { it.copy(isLoading = false, successMessage = "Testimonial added successfully") }
                    // The list is fetched again rather than the argument being appended, so the
                    // screen shows what the server stored instead of the submitted object.
                    loadTestimonials()
                }
                is ResultWrapper.Error -> {
                    _uiState.update { it.copy(isLoading = false, errorMessage = result.exception.message ?: "Failed to create testimonial") }
                }
                else -> {}
            }
        }
    }

    fun editTestimonial(id: String, testimonial: TestimonialDto) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null, successMessage = null) }
            when (val result = adminRepository.editTestimonial(id, testimonial)) {
                is ResultWrapper.Success -> {
                    _uiState.update { it.copy(isLoading = false, successMessage = "Testimonial updated successfully") }
                    // Reloads the full list so the edited entry appears as the server now holds
                    // it.
                    loadTestimonials()
                }
                is ResultWrapper.Error -> {
                    _uiState.update { it.copy(isLoading = false, errorMessage = result.exception.message ?: "Failed to edit testimonial") }
                }
                else -> {}
            }
        }
    }

    /**
     * The entry disappears from the screen only when the reload finishes; nothing is removed from
     * state locally.
     */
    fun deleteTestimonial(id: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null, successMessage = null) }
            when (val result = adminRepository.deleteTestimonial(id)) {
                is ResultWrapper.Success -> {
                    _uiState.update { it.copy(isLoading = false, successMessage = "Testimonial deleted successfully") }
                    loadTestimonials()
                }
                is ResultWrapper.Error -> {
                    _uiState.update { it.copy(isLoading = false, errorMessage = result.exception.message ?: "Failed to delete testimonial") }
                }
                else -> {}
            }
        }
    }

    /**
     * The published flag is flipped on the server only; the reload after success is what shows its
     * new value.
     */
    fun toggleTestimonialStatus(id: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null, successMessage = null) }
            when (val result = adminRepository.toggleTestimonialStatus(id)) {
                is ResultWrapper.Success -> {
                    _uiState.update { it.copy(isLoading = false, successMessage = "Testimonial publication toggled") }
                    loadTestimonials()
                }
                is ResultWrapper.Error -> {
                    _uiState.update { it.copy(isLoading = false, errorMessage = result.exception.message ?: "Failed to toggle status") }
                }
                else -> {}
            }
        }
    }

    /**
     * Same flow as toggleTestimonialStatus, but for the featured flag; state reflects the change
     * only after loadTestimonials returns.
     */
    fun toggleTestimonialFeatured(id: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null, successMessage = null) }
            when (val result = adminRepository.toggleTestimonialFeatured(id)) {
                is ResultWrapper.Success -> {
                    _uiState.update { it.copy(isLoading = false, successMessage = "Testimonial featured flag toggled") }
                    loadTestimonials()
                }
                is ResultWrapper.Error -> {
                    _uiState.update { it.copy(isLoading = false, errorMessage = result.exception.message ?: "Failed to toggle featured flag") }
                }
                else -> {}
            }
        }
    }
}
