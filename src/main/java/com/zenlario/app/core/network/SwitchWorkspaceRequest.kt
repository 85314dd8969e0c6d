package com.zenlario.app.core.network

// ── Workspace Switch DTOs ────────────────────────────────────────────
data class SwitchWorkspaceRequest(val workspace_id: String)
