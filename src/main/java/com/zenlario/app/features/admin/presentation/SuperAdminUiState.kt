/*
 * Holds one immutable snapshot of the super-admin screen: platform stats, libraries, announcement,
 * pricing, support, coupons, testimonials, the active tab, and loading, error and success flags.
 */
package com.zenlario.app.features.admin.presentation

import com.zenlario.app.core.network.AdminBillingLogDto
import com.zenlario.app.core.network.AdminDashboardStatsDto
import com.zenlario.app.core.network.CouponDto
import com.zenlario.app.core.network.GlobalAnnouncementDto
import com.zenlario.app.core.network.GlobalSupportDto
import com.zenlario.app.core.network.LibraryDetailDto
import com.zenlario.app.core.network.SaasPricingDto
import com.zenlario.app.core.network.TestimonialDto

/**
 * Every field has a default, so SuperAdminUiState() is an empty, non-loading state on "Platform
 * Overview". Updates go through copy(). The billing list, library name and dialog flag are
 * independent values, so the dialog can be visible while the list is still null.
 */
data class SuperAdminUiState(
    val isLoading: Boolean = false,
    val stats: AdminDashboardStatsDto? = null,
    val libraries: List<LibraryDetailDto> = emptyList(),
    val globalAnnouncement: GlobalAnnouncementDto? = null,
    val pricing: SaasPricingDto? = null,
    val support: GlobalSupportDto? = null,
    val coupons: List<CouponDto> = emptyList(),
    val testimonials: List<TestimonialDto> = emptyList(),
    val activeTab: String = "Platform Overview",
    val errorMessage: String? = null,
    val successMessage: String? = null,
    // Billing dialog for the selected library
    val selectedLibraryBilling: List<AdminBillingLogDto>? = null,
    val selectedLibraryName: String? = null,
    val isBillingDialogVisible: Boolean = false
)
