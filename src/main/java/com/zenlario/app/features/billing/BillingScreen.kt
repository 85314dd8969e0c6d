/*
 * Shows the billing screen: it collects the view model's state and the session's terminology,
 * derives status values from the billing data, and builds one scrolling list of billing items.
 * BillingScreen owns two pieces of remembered UI state, the coupon text and the selected plan id,
 * and passes them down to billingItems. billingItems adds one item per section and gives each plan
 * card a click handler built from the plan and that selected-id state. A checkout URL in the state
 * opens the browser. An intent then clears the URL, so it is handled only once.
 */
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
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.zenlario.app.core.designsystem.components.OneSpaceCard
import com.zenlario.app.core.network.AvailablePlanDto
import com.zenlario.app.core.network.BillingData
import com.zenlario.app.features.billing.presentation.BillingUiState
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

/**
 * The screen reads billing data only through viewModel.state. It sends actions back through
 * viewModel.onIntent, so it keeps no billing data of its own.
 */
@Composable
fun BillingScreen(
    viewModel: BillingViewModel,
    sessionManager: SessionManager,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
    showTopBar: Boolean = true
) {
    // This stays a State object instead of only a delegated value, because billingItems and its
    // children take State<BillingUiState> and read the current value themselves.
    val uiState = viewModel.state.collectAsState()
    val state by uiState
    val terms by sessionManager.terminology.collectAsState()
    // The lookup is rebuilt only when the terms map changes. A missing key falls back, so with no
    // "students" entry the label reads "Students".
    val getTerm = remember(terms) { { key: String, fallback: String -> terms[key] ?: fallback } }

    // This is null until a response with billing data arrives. Everything below treats null as
    // having no plans, no history and the default status.
    val billing = state.billingResponse?.billing
    val context: Context = LocalContext.current
    // Both values are kept across recompositions with remember. They are not saveable, so they
    // reset when the composition is recreated.
    val couponCode = remember { mutableStateOf("") }
    val selectedPlanId = remember { mutableStateOf<String?>(null) }

    // Open the checkout page in the browser, then clear it from the state
    LaunchedEffect(state.checkoutUrl) {
        // The effect is keyed on the URL. Clearing it to null reruns the effect with nothing to
        // do, so the same URL arriving again later still opens.
        state.checkoutUrl?.let { url ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
            viewModel.onIntent(BillingIntent.ClearCheckoutUrl)
        }
    }

    // Only this exact status string counts as active.
    val isActive = billing?.status == "Active Subscription"
    val daysLeft = billing?.days_left ?: 0
    // The lock needs an active subscription and more than 3 days left. For example, 4 days locks
    // and 3 does not. A missing days_left counts as 0, so it never locks.
    val isLocked = isActive && daysLeft > 3
    // The label falls back when either billing or its status is null.
    val statusLabel = billing?.status ?: "Payment Pending"

    // Preselect the recommended plan, or the first one if none is recommended
    LaunchedEffect(billing) {
        // A selection is made only if none exists yet, so reloading billing keeps the user's
        // choice. A null or empty plan list leaves the selection null.
        if (selectedPlanId.value == null) {
            val plans = billing?.available_plans
            if (!plans.isNullOrEmpty()) {
                val rec = plans.firstOrNull { it.is_recommended }
                selectedPlanId.value = rec?.id ?: plans.first().id
            }
        }
    }

    // Zero insets mean the Scaffold adds no system-bar padding, so innerPadding covers only the
    // top bar.
    val insets = WindowInsets(0, 0, 0, 0)

    Scaffold(
        modifier = modifier,
        topBar = {
            if (showTopBar) {
                // With showTopBar false there is no title or back button, and onBackClick is never
                // used.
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
                    billing, isLocked, uiState, viewModel, daysLeft, statusLabel, getTerm,
                    couponCode, selectedPlanId
                )
            }
        }
    }
}

/**
 * The billing list: messages, status card, usage, one card per plan, the pay button, the coupon
 * card and the payment history.
 */
internal fun LazyListScope.billingItems(
    billing: BillingData?,
    isLocked: Boolean,
    uiState: State<BillingUiState>,
    viewModel: BillingViewModel,
    daysLeft: Int,
    statusLabel: String,
    getTerm: (String, String) -> String,
    couponCode: MutableState<String>,
    selectedPlanId: MutableState<String?>
) {
    // Missing plans become an empty list, so no plan cards are shown.
    val plans = billing?.available_plans.orEmpty()
    item { BillingMessagesItem(uiState, viewModel) }
    item { BillingStatusCardItem(daysLeft, billing, statusLabel) }
    // The summary block appears only if at least one of the three fields is set. Any of them being
    // non-null means billing itself is non-null inside.
    if (billing?.active_plan != null || billing?.active_students != null || billing?.pending_subscription != null) {
        item {
            Column {
                billing.active_plan?.let { Text("Active plan: $it", color = MaterialTheme.colorScheme.onSurface) }
                billing.active_students?.let { count ->
                    val limit = billing.monthly_fixed_student_limit?.let { " / $it" } ?: ""
                    Text("Active ${getTerm("students", "Students")}: $count$limit", color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                billing.pending_subscription?.let {
                    // Any fractional part of the amount is dropped by toInt rather than rounded.
                    Text("Pending payment: ${it.plan} (₹${it.amount.toInt()})", color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
    }
    // Keys keep each card's item identity when the list changes. Lazy list keys must be unique, so
    // plan ids must not repeat.
    items(plans, key = { it.id }) { plan ->
        PlanCardItem(plan, plan.id == selectedPlanId.value, PlanSelectClick(plan, selectedPlanId))
    }
    // The pay button gets the lock flag and the shared selection, so it can act on the chosen
    // plan.
    item { PlanButtonItem(plans, isLocked, selectedPlanId, uiState, viewModel) }
    item { CouponCardItem(couponCode, viewModel) }
    // History rows have no key and appear in list order. A null history shows no rows.
    items(billing?.history.orEmpty()) { entry ->
        Text(
            text = "${entry.date}  ₹${entry.amount.toInt()}  ${entry.status}  ${entry.method}",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

/** One plan: name, duration, price, savings and features; the selected plan is outlined. */
@Composable
private fun LazyItemScope.PlanCardItem(plan: AvailablePlanDto, selected: Boolean, onClick: () -> Unit) {
    // Selection changes only the border's width and color. An unselected card gets a 0dp
    // transparent border.
    OneSpaceCard(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = if (selected) 2.dp else 0.dp,
                color = if (selected) MaterialTheme.colorScheme.primary else androidx.compose.ui.graphics.Color.Transparent,
                shape = RoundedCornerShape(16.dp)
            )
            .clickable(onClick = onClick)
    ) {
        Column {
            Text(
                text = plan.name + if (plan.is_recommended) " (Recommended)" else "",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.onSurface
            )
            Text("${plan.duration} · ₹${plan.price.toInt()}", color = MaterialTheme.colorScheme.onSurface)
            // Savings appear only when positive. A zero or negative value hides the line.
            if (plan.savings > 0) {
                Text("Save ₹${plan.savings.toInt()}", color = MaterialTheme.colorScheme.primary)
            }
            // Each feature gets one bullet line. An empty feature list adds none.
            plan.features.forEach { Text("• $it", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant) }
        }
    }
}
