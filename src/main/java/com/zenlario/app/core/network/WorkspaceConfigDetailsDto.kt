package com.zenlario.app.core.network

// --- DTOs for Config Fetch ---
data class WorkspaceConfigDetailsDto(
    val student: String,
    val students: String,
    val library: String,
    val seat: String,
    val seats: String,
    val shift: String,
    val shifts: String,
    val features: WorkspaceFeaturesDto
)
