/*
 * Provides a parameterless callback that does nothing when invoked.
 */
package com.zenlario.app.features.dashboard

private object DashboardCallback7 : () -> Unit {
    override fun invoke() {}
}
