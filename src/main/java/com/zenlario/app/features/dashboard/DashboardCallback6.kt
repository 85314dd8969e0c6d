/*
 * Accepts a string argument and ignores it, doing nothing when invoked.
 */
package com.zenlario.app.features.dashboard

private object DashboardCallback6 : (String) -> Unit {
    override fun invoke(it: String) {}
}
