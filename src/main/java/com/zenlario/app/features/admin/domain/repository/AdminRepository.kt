/*
 * Defines the suspend contract for admin operations: the dashboard, testimonials and their
 * moderation, library impersonation, billing history, pricing, coupons, support settings and
 * announcements. Every method wraps its outcome in ResultWrapper. Reads carry response DTOs, while
 * changes such as saving pricing, editing coupons or managing testimonials report only a Boolean.
 */
package com.zenlario.app.features.admin.domain.repository

import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.network.AdminBillingHistoryResponse
import com.zenlario.app.core.network.AdminDashboardResponse
import com.zenlario.app.core.network.CouponDto
import com.zenlario.app.core.network.GlobalSupportDto
import com.zenlario.app.core.network.ImpersonateResponse
import com.zenlario.app.core.network.SaasPricingDto
import com.zenlario.app.core.network.TestimonialDto

interface AdminRepository {
    suspend fun getAdminDashboard(): ResultWrapper<AdminDashboardResponse>
    suspend fun getCmsTestimonials(): ResultWrapper<List<TestimonialDto>>
    suspend fun impersonateLibrary(userId: String): ResultWrapper<ImpersonateResponse>
    /**
     * days and subAction default to null, so callers may leave them out and pass them only with
     * actions that use them.
     */
    suspend fun triggerAction(action: String, userId: String, days: Int? = null, subAction: String? = null): ResultWrapper<Boolean>
    /**
     * page defaults to 1, so callers that omit it get the first page of billing history.
     */
    suspend fun getBillingHistory(userId: String, page: Int = 1): ResultWrapper<AdminBillingHistoryResponse>
    suspend fun savePricing(pricing: SaasPricingDto): ResultWrapper<Boolean>
    suspend fun getCoupons(): ResultWrapper<List<CouponDto>>
    suspend fun createCoupon(code: String, trialDays: Int, maxUses: Int): ResultWrapper<Boolean>
    /**
     * The caller passes only the coupon code, not a target state.
     */
    suspend fun toggleCoupon(code: String): ResultWrapper<Boolean>
    suspend fun saveSupport(support: GlobalSupportDto): ResultWrapper<Boolean>
    /**
     * Price, student limit and reason may each be passed as null; they are sent as given.
     */
    suspend fun saveLibraryPricing(userId: String, pricingMode: String, monthlyFixedPrice: Double?, monthlyFixedStudentLimit: Int?, reason: String?): ResultWrapper<Boolean>
    suspend fun createTestimonial(testimonial: TestimonialDto): ResultWrapper<Boolean>
    suspend fun editTestimonial(id: String, testimonial: TestimonialDto): ResultWrapper<Boolean>
    /**
     * Both testimonial toggles take only an id, so the caller never supplies the new status or
     * featured value.
     */
    suspend fun toggleTestimonialStatus(id: String): ResultWrapper<Boolean>
    suspend fun toggleTestimonialFeatured(id: String): ResultWrapper<Boolean>
    suspend fun deleteTestimonial(id: String): ResultWrapper<Boolean>
    /**
     * isActive is passed explicitly, unlike the toggle calls above.
     */
    suspend fun publishAnnouncement(message: String, isActive: Boolean): ResultWrapper<Boolean>
}
