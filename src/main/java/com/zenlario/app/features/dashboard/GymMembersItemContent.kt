/*
 * Draws the row at one index of the member list as a member card. Each of the card's three actions
 * stores that member in the check-in, paid or edit dialog state.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.zenlario.app.core.designsystem.theme.OneSpaceColors

// Composable content of one row in the member list
internal class GymMembersItemContent(
    private val items: List<GymMember>,
    private val colors: OneSpaceColors,
    private val showCheckinConfirm: MutableState<GymMember?>,
    private val showPaidDialog: MutableState<GymMember?>,
    private val showEditDialog: MutableState<GymMember?>
) {
    @Composable
    operator fun invoke(
        @Suppress("UNUSED_PARAMETER") scope: LazyItemScope,
        index: Int
    ) {
        val member = items[index]
        GymMemberCard(
            member,
            colors,
            remember(member) {
                { showCheckinConfirm.value = member }
            },
            remember(member) {
                { showPaidDialog.value = member }
            },
            remember(member) {
                { showEditDialog.value = member }
            }
        )
    }
}
