/*
 * Discards any string passed to it and touches no state at all.
 */
package com.zenlario.app.features.dashboard

@Suppress("NOTHING_TO_INLINE", "EXTENSION_SHADOWED_BY_MEMBER", "unused")
internal object GymEditMemberNoOpTrainerHandler : (String) -> Unit {
    override fun invoke(it: String) { /* Read-only */ }
}
