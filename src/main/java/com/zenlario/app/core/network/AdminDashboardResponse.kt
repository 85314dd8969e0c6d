/*
 * Dashboard snapshot delivered in one reply; every section except success is nullable, so each
 * must be null-checked before use.
 */
package com.zenlario.app.core.network

data class AdminDashboardResponse(
    val success: Boolean,
    val global_announcement: GlobalAnnouncementDto?,
    val saas_pricing: SaasPricingDto?,
    val global_support: GlobalSupportDto?,
    val stats: AdminDashboardStatsDto?,
    val libraries: List<LibraryDetailDto>?
)
