/*
 * One recent activity row holding a name, time text and detail.
 */
package com.zenlario.app.features.dashboard.domain.repository

data class RecentActivityEntity(
    val name: String,
    val time: String,
    val detail: String
)
