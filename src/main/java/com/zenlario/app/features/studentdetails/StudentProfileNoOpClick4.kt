/*
 * Click callback that does nothing when invoked and holds no state.
 */
package com.zenlario.app.features.studentdetails

internal object StudentProfileNoOpClick4 : () -> Unit {
    override fun invoke() {}
}
