/*
 * A text-change callback that discards every search string it is given.
 */
package com.zenlario.app.features.dashboard

internal class GymAddMemberIgnoreSearch : (String) -> Unit {
    override fun invoke(value: String) {}
}
