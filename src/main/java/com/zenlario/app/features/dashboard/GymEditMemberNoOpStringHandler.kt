/*
 * Accepts and discards text changes, so the read-only plan field keeps its value.
 */
package com.zenlario.app.features.dashboard

@Suppress("NOTHING_TO_INLINE", "EXTENSION_SHADOWED_BY_MEMBER", "unused")
internal object GymEditMemberNoOpStringHandler : (String) -> Unit {
    override fun invoke(it: String) { /* Read-only */ }
}
