/*
 * One recent-activity row, all three fields copied verbatim from the entity.
 */
package com.zenlario.app.features.dashboard.data.mapper

data class RecentActivityUiModel(
    val name: String,
    val timeLabel: String,
    val statusText: String
)
