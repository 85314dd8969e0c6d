/*
 * Provides a parameterless callback that does nothing when invoked.
 */
package com.zenlario.app.features.dashboard

private object DashboardCallback5 : () -> Unit {
    override fun invoke() {}
}
