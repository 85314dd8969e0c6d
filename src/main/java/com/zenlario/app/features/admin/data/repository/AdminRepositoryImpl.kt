/*
 * Wraps each admin API service call as a ResultWrapper for the admin feature's domain layer. Every
 * method switches to the injected dispatcher and makes one service call. It maps the response's
 * success flag to Success or Error, and turns any thrown Exception into an Error through
 * ApiErrorParser.parseException. Write operations reduce success to Success(true), while reads
 * hand back either the whole response or a list taken from it. The class holds only the service
 * and the dispatcher, so its methods have no required call order.
 */
package com.zenlario.app.features.admin.data.repository

import com.zenlario.app.core.architecture.ResultWrapper
import com.zenlario.app.core.network.AdminActionRequest
import com.zenlario.app.core.network.AdminActionResponse
import com.zenlario.app.core.network.AdminApiService
import com.zenlario.app.core.network.AdminBillingHistoryResponse
import com.zenlario.app.core.network.AdminCmsResponse
import com.zenlario.app.core.network.AdminCouponsResponse
import com.zenlario.app.core.network.AdminCreateCouponRequest
import com.zenlario.app.core.network.AdminDashboardResponse
import com.zenlario.app.core.network.AdminGlobalAnnouncementRequest
import com.zenlario.app.core.network.AdminToggleCouponRequest
import com.zenlario.app.core.network.ApiErrorParser
import com.zenlario.app.core.network.CouponDto
import com.zenlario.app.core.network.GlobalSupportDto
import com.zenlario.app.core.network.ImpersonateResponse
import com.zenlario.app.core.network.SaasPricingDto
import com.zenlario.app.core.network.SaveLibraryPricingRequest
import com.zenlario.app.core.network.TestimonialActionResponse
import com.zenlario.app.core.network.TestimonialDto
import com.zenlario.app.features.admin.domain.repository.AdminRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Callers may pass another dispatcher; otherwise all service calls run on Dispatchers.IO, which
 * keeps blocking network work off the caller's thread.
 */
class AdminRepositoryImpl(
    private val adminApiService: AdminApiService,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : AdminRepository {
    /**
     * Unlike most methods here, a response with success false gives a fixed message and ignores
     * any server-supplied text. On success the caller receives the entire response object.
     */
    override suspend fun getAdminDashboard(): ResultWrapper<AdminDashboardResponse> = withContext(ioDispatcher) {
        try {
            val response = adminApiService.getAdminDashboard()
            if (response.success) {
                ResultWrapper.Success(response)
            } else {
                ResultWrapper.Error(Exception("Failed to fetch admin dashboard"))
            }
        } catch (e: Exception) {
            // Network, HTTP or parsing failures thrown by the service never escape this method;
            // parseException converts them into the exception carried by Error.
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * The message and the active flag are sent together in one request body, so switching an
     * announcement off still sends a message string.
     */
    override suspend fun publishAnnouncement(message: String, isActive: Boolean): ResultWrapper<Boolean> = withContext(ioDispatcher) {
        try {
            val response = adminApiService.publishAnnouncement(AdminGlobalAnnouncementRequest(message, isActive))
            if (response.success) {
                ResultWrapper.Success(true)
            } else {
                // The server's message wins when present. For example, success false with message
                // null yields "Failed to publish announcement", while a non-null message is passed
                // through verbatim.
                ResultWrapper.Error(Exception(response.message ?: "Failed to publish announcement"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * The action and subAction strings are forwarded without checks, so which values are accepted
     * is decided entirely by the server. The nullable days and subAction are passed as they
     * arrive.
     */
    override suspend fun triggerAction(
        action: String,
        userId: String,
        days: Int?,
        subAction: String?
    ): ResultWrapper<Boolean> = withContext(ioDispatcher) {
        try {
            // Camel-case parameters are mapped onto the request's snake_case fields. Keep these
            // names in step with AdminActionRequest if either side changes.
            val response = adminApiService.triggerAction(
                AdminActionRequest(
                    action = action,
                    user_id = userId,
                    days = days,
                    sub_action = subAction
                )
            )
            if (response.success) {
                ResultWrapper.Success(true)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to perform action"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    override suspend fun getCoupons(): ResultWrapper<List<CouponDto>> = withContext(ioDispatcher) {
        try {
            val response = adminApiService.getCoupons()
            // Both conditions must hold. A response with success true but coupons null still
            // becomes Error "Failed to load coupons", while an empty list is a valid Success.
            if (response.success && response.coupons != null) {
                ResultWrapper.Success(response.coupons)
            } else {
                ResultWrapper.Error(Exception("Failed to load coupons"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * The code, trial length and usage cap are sent unchecked. Zero or negative values reach the
     * server, and any rejection comes back through response.message.
     */
    override suspend fun createCoupon(code: String, trialDays: Int, maxUses: Int): ResultWrapper<Boolean> = withContext(ioDispatcher) {
        try {
            val response = adminApiService.createCoupon(
                AdminCreateCouponRequest(code = code, trial_days = trialDays, max_uses = maxUses)
            )
            if (response.success) {
                ResultWrapper.Success(true)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to create coupon"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * Coupons are addressed by code alone, and only true is returned. A caller that needs the
     * coupon's new state must fetch it again through getCoupons.
     */
    override suspend fun toggleCoupon(code: String): ResultWrapper<Boolean> = withContext(ioDispatcher) {
        try {
            val response = adminApiService.toggleCoupon(
                AdminToggleCouponRequest(code = code)
            )
            if (response.success) {
                ResultWrapper.Success(true)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to toggle coupon"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * Both userId and page are passed straight through, with no check on the page number. The
     * whole response is returned rather than an extracted list, and a failed response gets a fixed
     * message whatever the server said.
     */
    override suspend fun getBillingHistory(userId: String, page: Int): ResultWrapper<AdminBillingHistoryResponse> = withContext(ioDispatcher) {
        try {
            val response = adminApiService.getBillingHistory(userId = userId, page = page)
            if (response.success) {
                ResultWrapper.Success(response)
            } else {
                ResultWrapper.Error(Exception("Failed to fetch billing history"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * The pricing DTO is sent exactly as received, so the caller is responsible for filling every
     * field the server expects.
     */
    override suspend fun savePricing(pricing: SaasPricingDto): ResultWrapper<Boolean> = withContext(ioDispatcher) {
        try {
            val response = adminApiService.savePricing(pricing)
            if (response.success) {
                ResultWrapper.Success(true)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to save pricing configuration"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * The support configuration DTO is sent unchanged, and only a Boolean outcome comes back.
     */
    override suspend fun saveSupport(support: GlobalSupportDto): ResultWrapper<Boolean> = withContext(ioDispatcher) {
        try {
            val response = adminApiService.saveSupport(support)
            if (response.success) {
                ResultWrapper.Success(true)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to save support configurations"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * The same null guard as getCoupons applies, but here the server's message is used when
     * present. For example, success true with testimonials null and message null yields "Failed to
     * fetch CMS testimonials".
     */
    override suspend fun getCmsTestimonials(): ResultWrapper<List<TestimonialDto>> = withContext(ioDispatcher) {
        try {
            val response = adminApiService.getCmsTestimonials()
            if (response.success && response.testimonials != null) {
                ResultWrapper.Success(response.testimonials)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to fetch CMS testimonials"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * The full testimonial DTO is the request body, and whatever identifiers the server assigns
     * are not returned to the caller.
     */
    override suspend fun createTestimonial(testimonial: TestimonialDto): ResultWrapper<Boolean> = withContext(ioDispatcher) {
        try {
            val response = adminApiService.createTestimonial(testimonial)
            if (response.success) {
                ResultWrapper.Success(true)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to create testimonial"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * The id selects the testimonial to change, and the DTO supplies its new content. Both go to
     * the service unchanged.
     */
    override suspend fun editTestimonial(id: String, testimonial: TestimonialDto): ResultWrapper<Boolean> = withContext(ioDispatcher) {
        try {
            val response = adminApiService.editTestimonial(id, testimonial)
            if (response.success) {
                ResultWrapper.Success(true)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to edit testimonial"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * Deletion is addressed by id only. On failure the server's message, if any, replaces the
     * generic text.
     */
    override suspend fun deleteTestimonial(id: String): ResultWrapper<Boolean> = withContext(ioDispatcher) {
        try {
            val response = adminApiService.deleteTestimonial(id)
            if (response.success) {
                ResultWrapper.Success(true)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to delete testimonial"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * The call only flips the status on the server and does not report the resulting value.
     * Callers that show the state should reload it with getCmsTestimonials.
     */
    override suspend fun toggleTestimonialStatus(id: String): ResultWrapper<Boolean> = withContext(ioDispatcher) {
        try {
            val response = adminApiService.toggleTestimonialStatus(id)
            if (response.success) {
                ResultWrapper.Success(true)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to toggle status"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * This works like toggleTestimonialStatus but acts on the featured flag. The new flag value is
     * not returned.
     */
    override suspend fun toggleTestimonialFeatured(id: String): ResultWrapper<Boolean> = withContext(ioDispatcher) {
        try {
            val response = adminApiService.toggleTestimonialFeatured(id)
            if (response.success) {
                ResultWrapper.Success(true)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to toggle featured flag"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * pricingMode is a free-form string, and the monthly price, student limit and reason may each
     * be null. They are copied into SaveLibraryPricingRequest as they are, so any pairing between
     * mode and fields is left to the server.
     */
    override suspend fun saveLibraryPricing(
        userId: String,
        pricingMode: String,
        monthlyFixedPrice: Double?,
        monthlyFixedStudentLimit: Int?,
        reason: String?
    ): ResultWrapper<Boolean> = withContext(ioDispatcher) {
        try {
            val response = adminApiService.saveLibraryPricing(
                SaveLibraryPricingRequest(
                    user_id = userId,
                    pricing_mode = pricingMode,
                    monthly_fixed_price = monthlyFixedPrice,
                    monthly_fixed_student_limit = monthlyFixedStudentLimit,
                    reason = reason
                )
            )
            if (response.success) {
                ResultWrapper.Success(true)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to save library pricing custom settings"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }

    /**
     * On success the whole ImpersonateResponse is returned rather than a Boolean, so the caller
     * gets every field the server sent with it.
     */
    override suspend fun impersonateLibrary(userId: String): ResultWrapper<ImpersonateResponse> = withContext(ioDispatcher) {
        try {
            val response = adminApiService.impersonateLibrary(userId)
            if (response.success) {
                ResultWrapper.Success(response)
            } else {
                ResultWrapper.Error(Exception(response.message ?: "Failed to impersonate library owner"))
            }
        } catch (e: Exception) {
            ResultWrapper.Error(ApiErrorParser.parseException(e))
        }
    }
}
