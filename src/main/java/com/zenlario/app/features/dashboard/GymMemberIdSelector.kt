package com.zenlario.app.features.dashboard

// Stable list key for a member row.
internal object GymMemberIdSelector : (GymMember) -> Any {
    /**
     * Only id counts, so edits to other fields keep the same key.
     */
    override fun invoke(it: GymMember) = it.id
}
