/*
 * Holds one student record with snake_case field names; StudentsResponse carries a list of these
 * for the paged students query.
 */
package com.zenlario.app.core.network

/**
 * Every parameter has a default, so an instance can be built from any subset of fields: the
 * nullable ones default to null and paid defaults to false.
 */
data class StudentDto(
    val id: String                     = "",
    val name: String                   = "",
    val email: String?                 = null,
    val phone: String?                 = null,
    val seat_number: String?           = null,
    val qr_image: String?              = null,
    val status: String?                = null,
    val paid: Boolean                  = false,
    val join_date: String?             = null,
    val next_due_date: String?         = null,
    val last_paid_date: String?        = null,
    val days_left: Int?                = null,
    val is_new: Boolean?               = null,
    val fingerprint_registered: Boolean? = null,
    val is_activated: Boolean?         = null,
    val shift_id: String?              = null,
    val shift_name: String?            = null,
    val monthly_fee: Double?           = null,
)
