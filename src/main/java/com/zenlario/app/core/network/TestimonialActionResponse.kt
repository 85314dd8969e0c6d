/*
 * Result of a testimonial action: success flag, optional message, id, and publish/feature states.
 */
package com.zenlario.app.core.network

data class TestimonialActionResponse(
    val success: Boolean,
    val message: String?,
    val id: String?,
    val is_published: Boolean?,
    val is_featured: Boolean?
)
