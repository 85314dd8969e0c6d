/*
 * Draws the payment-mode dropdown inside an exposed dropdown menu box: a read-only outlined field
 * shows the current mode, and the menu under it is open while modeExpanded is true. Every change
 * goes through the shared MutableState objects, so the dialog holding paymentMode and modeExpanded
 * sees it on its next recomposition. The items come from GymMarkPaidDialogModeMenuContent, built
 * with the same list and states.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.internal.ComposableLambda

/**
 * Opting in is needed because ExposedDropdownMenuBoxScope and menuAnchor are experimental Material
 * 3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class GymMarkPaidDialogMenuBoxContent(
    private val paymentMode: MutableState<String>,
    private val modeExpanded: MutableState<Boolean>,
    private val paymentModes: List<String>,
) : Function3<ExposedDropdownMenuBoxScope, Composer, Int, Unit> {

    /**
     * menuBoxScope supplies menuAnchor, which ties the menu's position and width to the field;
     * changed is handed to the compiled body as it arrives.
     */
    override fun invoke(
        menuBoxScope: ExposedDropdownMenuBoxScope,
        composer: Composer,
        changed: Int
    ) {
        // The field ignores typed input and only upper-cases the first character for display, so
        // "cash" shows as "Cash" and an empty mode shows an empty field.
        val content: @Composable ExposedDropdownMenuBoxScope.() -> Unit = {
        val capitalized =
        paymentMode.value.replaceFirstChar { it.uppercase() }
        val anchorModifier = Modifier.fillMaxWidth().menuAnchor()
        OutlinedTextField(
            value         = capitalized,
            onValueChange = GymMarkPaidDialogNoOpStringHandler,
            readOnly      = true,
            trailingIcon  = { ExposedDropdownMenuDefaults.TrailingIcon(modeExpanded.value) },
            shape         = RoundedCornerShape(10.dp), modifier = anchorModifier, label = ComposableSingletonsGymMembersScreenKt.paymentModeLabel,
        )
        val expanded = modeExpanded.value
        val onDismiss = remember { GymMarkPaidDialogClosePlanMenu(modeExpanded) }
        ExposedDropdownMenu(
            expanded         = expanded,
            onDismissRequest = onDismiss,
                    content          = {
                                           GymMarkPaidDialogModeMenuContent(
                                               paymentModes    = paymentModes,
                                               paymentMode     = paymentMode,
                                               modeExpanded    = modeExpanded
                                           )(this, currentComposer, 0)
                                       }
        )
        }
        // A composable lambda is compiled to a ComposableLambda, a function that also takes the composer and the
        // change flags (a cast to a 3-argument function type fails: the runtime sees it as a 2-argument one first).
        val compiled = content as ComposableLambda
        // The body runs on the caller's composer, so the remembered dismiss handler keeps its slot
        // across recompositions.
        compiled(menuBoxScope, composer, changed)
    }

}
