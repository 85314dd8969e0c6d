/*
 * CMS reply; testimonials and message are both nullable, so either may be missing.
 */
package com.zenlario.app.core.network

data class AdminCmsResponse(
    val success: Boolean,
    val testimonials: List<TestimonialDto>?,
    val message: String?
)
