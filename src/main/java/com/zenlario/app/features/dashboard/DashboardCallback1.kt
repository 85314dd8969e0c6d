package com.zenlario.app.features.dashboard

/**
 * No-op default callback for the dashboard.
 */
private object DashboardCallback1 : () -> Unit {
    /**
     * Invoking it has no effect, so it can fill any required no-argument callback.
     */
    override fun invoke() {}
}
