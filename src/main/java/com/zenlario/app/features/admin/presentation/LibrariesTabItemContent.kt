/*
 * Builds one card of the library list and wires up its actions. Extend, delete and edit pricing
 * only put the library into shared dialog state, which the dialogs read. Toggle and password reset
 * go straight to the view model as actions. Impersonation asks the view model for a session, and
 * when its callback runs, it starts that session before notifying the caller.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.zenlario.app.core.network.LibraryDetailDto
import com.zenlario.app.core.session.SessionManager

/**
 * Erstellt das Card-UI für einen Eintrag in der Bibliotheks-Liste.
 */
@Composable
fun LazyItemScope.LibrariesTabItemContent(
    items: List<LibraryDetailDto>,
    index: Int,
    viewModel: SuperAdminViewModel,
    extendDaysUser: MutableState<LibraryDetailDto?>,
    showDeleteConfirm: MutableState<LibraryDetailDto?>,
    sessionManager: SessionManager,
    onImpersonateSuccess: () -> Unit,
    customPricingUser: MutableState<LibraryDetailDto?>,
    selectedPricingMode: MutableState<String>,
    customFixedPrice: MutableState<String>,
    customStudentLimit: MutableState<String>,
    customPricingReason: MutableState<String>
) {
    // The index must lie within items, or this throws.
    val lib = items[index]
    // The extend, delete and pricing handlers are remembered per library, so they are rebuilt only
    // when lib changes.
    LibraryCard(
        lib = lib,
        onFocus = { viewModel.loadBillingHistory(lib.id, lib.library_name) },
        onExtend = remember(lib) { { extendDaysUser.value = lib } },
        onToggle = { viewModel.triggerLibraryAction("toggle", lib.id) },
        onDelete = remember(lib) { { showDeleteConfirm.value = lib } },
        onResetPwd = { viewModel.triggerLibraryAction("reset_pwd", lib.id) },
        onImpersonate = {
            viewModel.impersonateLibrary(lib.id) { token, email, _, role ->
                sessionManager.startImpersonation(email, token, role)
                onImpersonateSuccess()
            }
        },
        onEditPricing = remember(lib) {
            {
                customPricingUser.value = lib
                // A library without a pricing mode opens the dialog on "standard".
                selectedPricingMode.value = lib.pricing_mode ?: "standard"
                // The price stays empty unless a fixed price exists, e.g. 49.5 becomes "49.5".
                customFixedPrice.value = if (lib.monthly_fixed_price != null)
                    lib.monthly_fixed_price.toString() else ""
                customStudentLimit.value = if (lib.monthly_fixed_student_limit != null)
                    lib.monthly_fixed_student_limit.toString() else ""
                // The reason is reset each time the dialog opens, so text from an earlier library
                // never carries over.
                customPricingReason.value = ""
            }
        }
    )
}
