/*
 * Provides a parameterless callback that does nothing when invoked.
 */
package com.zenlario.app.features.dashboard

private object DashboardCallback3 : () -> Unit {
    override fun invoke() {}
}
