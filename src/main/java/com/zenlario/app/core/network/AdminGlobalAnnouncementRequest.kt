/*
 * Pairs an announcement message with a flag marking whether it is active.
 */
package com.zenlario.app.core.network

data class AdminGlobalAnnouncementRequest(
    val message: String,
    val is_active: Boolean
)
