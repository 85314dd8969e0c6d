package com.zenlario.app.features.billing

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.zenlario.app.core.designsystem.components.OneSpaceTopBar
import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.features.billing.presentation.BillingIntent
import com.zenlario.app.features.billing.presentation.BillingViewModel

@Composable
fun BillingScreen(
    viewModel: BillingViewModel,
    sessionManager: SessionManager,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
    showTopBar: Boolean = true
) {
    val state by viewModel.state.collectAsState()
    val terms by sessionManager.terminology.collectAsState()
    // Keyed on terms so lookups pick up new terminology. An unknown key returns the fallback.
    val getTerm = remember(terms) { { key: String, fallback: String -> terms[key] ?: fallback } }

    val billing = state.billingResponse?.billing
    val context: Context = LocalContext.current
    var couponCode by remember { mutableStateOf("") }
    var selectedPlanId by remember { mutableStateOf<String?>(null) }

    // Open the checkout page in the browser, then clear it from the state
    LaunchedEffect(state.checkoutUrl) {
        state.checkoutUrl?.let { url ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
            // Clearing the URL lets the same checkout URL open again later, and stops it reopening
            // when this effect restarts, such as after the activity is recreated.
            viewModel.onIntent(BillingIntent.ClearCheckoutUrl)
        }
    }

    // Exact, case-sensitive match on the status text.
    val isActive = billing?.status == "Active Subscription"
    val daysLeft = billing?.days_left ?: 0
    // Locked only for an active subscription with more than 3 days left: 4 days locks, 3 does not.
    // Missing billing gives 0 days, so it is never locked.
    val isLocked = isActive && daysLeft > 3
    val statusLabel = billing?.status ?: "Payment Pending"

    // Preselect the recommended plan, or the first one if none is recommended
    LaunchedEffect(billing) {
        // Only fills an empty selection, so refreshed billing data never overrides a plan the user
        // picked.
        if (selectedPlanId == null) {
            val plans = billing?.available_plans
            if (!plans.isNullOrEmpty()) {
                val rec = plans.firstOrNull { it.is_recommended }
                selectedPlanId = rec?.id ?: plans.first().id
            }
        }
    }

    // Zero insets, so innerPadding only covers the top bar, not the system bars.
    val insets = WindowInsets(0, 0, 0, 0)

    Scaffold(
        modifier = modifier,
        topBar = {
            if (showTopBar) {
                OneSpaceTopBar(title = "Plan & Billing", navigationIcon = OneSpaceIcons.back, onNavigationClick = onBackClick)
            }
        },
        contentWindowInsets = insets
    ) { innerPadding ->
        Box(modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(innerPadding)) {
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(horizontal = SpacingTokens.medium),
                verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium)
            ) {
                billingItems(
                    billing, isLocked, state, viewModel, daysLeft, statusLabel, getTerm,
                    couponCode, { couponCode = it }, selectedPlanId, { selectedPlanId = it }
                )
            }
        }
    }
}
