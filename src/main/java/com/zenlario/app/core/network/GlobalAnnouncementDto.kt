/*
 * An announcement message paired with a flag telling whether it is active.
 */
package com.zenlario.app.core.network

data class GlobalAnnouncementDto(
    val message: String,
    val is_active: Boolean
)
