package com.zenlario.app.core.network

// ─── TESTIMONIALS ───────────────────────────────────────────────────────

data class TestimonialDto(
    val _id: String? = null,
    val owner_name: String,
    val library_name: String,
    val city: String? = null,
    val designation: String? = null,
    val seat_count: String? = null,
    val rating: Int = 5,
    val review_text: String,
    val is_verified: Boolean = true,
    val is_featured: Boolean = false,
    val is_published: Boolean = true,
    val display_order: Int = 0,
    val owner_photo: String? = null,
    val library_logo: String? = null,
    val library_cover: String? = null,
    val video_url: String? = null,
    val created_at: String? = null
)
