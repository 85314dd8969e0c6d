/*
 * Declares the admin backend as a Retrofit interface. Each suspend function is one HTTP call whose
 * path is relative to the Retrofit base URL. @Body objects are serialized by the configured
 * converter, and the response body is decoded into the declared DTO. Calls must run inside a
 * coroutine, and a non-2xx status surfaces as an exception rather than as a response object.
 */
package com.zenlario.app.core.network

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AdminApiService {

    @GET("admin/dashboard")
    suspend fun getAdminDashboard(): AdminDashboardResponse

    @POST("admin/action")
    suspend fun triggerAction(@Body request: AdminActionRequest): AdminActionResponse

    @POST("admin/save-library-pricing")
    suspend fun saveLibraryPricing(@Body request: SaveLibraryPricingRequest): AdminActionResponse

    /**
     * A read-only GET keyed by the user id placed in the path; Retrofit percent-encodes the value
     * before sending it.
     */
    @GET("admin/impersonate/{userId}")
    suspend fun impersonateLibrary(@Path("userId") userId: String): ImpersonateResponse

    @GET("admin/cms")
    suspend fun getCmsTestimonials(): AdminCmsResponse

    @POST("admin/cms/testimonials/create")
    suspend fun createTestimonial(@Body testimonial: TestimonialDto): TestimonialActionResponse

    /**
     * The path id picks which testimonial is edited, and the whole DTO is sent as the request body
     * alongside it.
     */
    @POST("admin/cms/testimonials/edit/{id}")
    suspend fun editTestimonial(@Path("id") id: String, @Body testimonial: TestimonialDto): TestimonialActionResponse

    @POST("admin/cms/testimonials/delete/{id}")
    suspend fun deleteTestimonial(@Path("id") id: String): TestimonialActionResponse

    /**
     * The toggle calls carry no body, only the id, so the client never states the new value.
     */
    @POST("admin/cms/testimonials/toggle-status/{id}")
    suspend fun toggleTestimonialStatus(@Path("id") id: String): TestimonialActionResponse

    @POST("admin/cms/testimonials/toggle-featured/{id}")
    suspend fun toggleTestimonialFeatured(@Path("id") id: String): TestimonialActionResponse

    @GET("admin/coupons")
    suspend fun getCoupons(): AdminCouponsResponse

    @POST("admin/coupons/create")
    suspend fun createCoupon(@Body request: AdminCreateCouponRequest): AdminActionResponse

    @POST("admin/coupons/toggle")
    suspend fun toggleCoupon(@Body request: AdminToggleCouponRequest): AdminActionResponse

    @POST("admin/global-announcement")
    suspend fun publishAnnouncement(@Body request: AdminGlobalAnnouncementRequest): AdminActionResponse

    @POST("admin/save-pricing")
    suspend fun savePricing(@Body request: SaasPricingDto): AdminActionResponse

    @POST("admin/support/save")
    suspend fun saveSupport(@Body request: GlobalSupportDto): AdminActionResponse

    /**
     * The defaults fill page and limit when they are omitted, so getBillingHistory("u1") requests
     * admin/billing-history/u1?page=1&limit=50.
     */
    @GET("admin/billing-history/{userId}")
    suspend fun getBillingHistory(
        @Path("userId") userId: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 50
    ): AdminBillingHistoryResponse
}
