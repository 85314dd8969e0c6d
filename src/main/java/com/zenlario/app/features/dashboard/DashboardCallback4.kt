/*
 * Provides a parameterless callback that does nothing when invoked.
 */
package com.zenlario.app.features.dashboard

private object DashboardCallback4 : () -> Unit {
    override fun invoke() {}
}
