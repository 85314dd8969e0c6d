/*
 * Names an admin action on a user; days and sub_action default to null.
 */
package com.zenlario.app.core.network

data class AdminActionRequest(
    val action: String,
    val user_id: String,
    val days: Int? = null,
    val sub_action: String? = null
)
