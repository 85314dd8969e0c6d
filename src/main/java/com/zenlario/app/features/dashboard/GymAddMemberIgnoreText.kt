/*
 * A no-op change callback that the read-only plan field uses, so typing never alters its shown
 * text.
 */
package com.zenlario.app.features.dashboard

internal class GymAddMemberIgnoreText : (String) -> Unit {
    override fun invoke(text: String) {}
}
