/*
 * Shows three settings cards and a coupon list for the super admin. The announcement and pricing
 * forms hold their text in states keyed on the loaded objects, so a reload replaces any unsaved
 * edits; the coupon form's states are unkeyed and keep what was typed. Each card's button hands
 * its states to a builder such as SavePricingAction or CreateCouponAction. Below the cards, every
 * loaded coupon gets a row whose switch asks the view model to toggle it.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The global announcement, the SaaS pricing plans and the trial coupons. The forms start from what the dashboard
 * loaded and start over when it reloads.
 */
@Composable
internal fun SystemManagementTab(state: SuperAdminUiState, viewModel: SuperAdminViewModel) {
    // Keyed on globalAnnouncement, so a new announcement object reseeds both fields. A missing
    // announcement gives empty text and a switched-off toggle.
    val announcementMessage = remember(state.globalAnnouncement) { mutableStateOf(state.globalAnnouncement?.message.orEmpty()) }
    val announcementEnabled = remember(state.globalAnnouncement) { mutableStateOf(state.globalAnnouncement?.is_active ?: false) }

    val pricing = state.pricing
    // Prices are kept as text for editing. A missing pricing object or field shows as an empty box
    // rather than as 0.
    val monthlyPrice = remember(pricing) { mutableStateOf(pricing?.monthly_price?.toString().orEmpty()) }
    val quarterlyPrice = remember(pricing) { mutableStateOf(pricing?.quarterly_price?.toString().orEmpty()) }
    val halfYearlyPrice = remember(pricing) { mutableStateOf(pricing?.half_yearly_price?.toString().orEmpty()) }
    val yearlyPrice = remember(pricing) { mutableStateOf(pricing?.yearly_price?.toString().orEmpty()) }
    val trialDays = remember(pricing) { mutableStateOf(pricing?.trial_days?.toString().orEmpty()) }
    // The field labelled Student Limit edits monthly_fixed_student_limit.
    val warningLimit = remember(pricing) { mutableStateOf(pricing?.monthly_fixed_student_limit?.toString().orEmpty()) }

    // These states are not keyed, so a half-typed coupon survives dashboard reloads. Trial days
    // start at 30 and max uses at 100.
    val couponCode = remember { mutableStateOf("") }
    val couponTrialDays = remember { mutableStateOf("30") }
    val couponMaxUses = remember { mutableStateOf("100") }

    LazyColumn(
        Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        item { with(SystemManagementAnnouncementItem(announcementMessage, announcementEnabled, viewModel)) { Content() } }
        item {
            SystemManagementTabItem(monthlyPrice, quarterlyPrice, halfYearlyPrice, yearlyPrice, trialDays, warningLimit, viewModel)(this)
        }
        item {
            Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color(0xFF1E293B))) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Trial Coupons", fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color.White)
                    AdminField("Coupon Code", couponCode.value, CouponCodeUpdate(couponCode))
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        AdminField("Trial Days", couponTrialDays.value, CouponTrialDaysUpdate(couponTrialDays), KeyboardType.Number, Modifier.weight(1f))
                        AdminField("Max Uses", couponMaxUses.value, CouponMaxUsesUpdate(couponMaxUses), KeyboardType.Number, Modifier.weight(1f))
                    }
                    Button(
                        onClick = CreateCouponAction(viewModel, couponCode, couponTrialDays, couponMaxUses),
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = OneSpaceBlue)
                    ) { Text("Create Coupon") }
                }
            }
        }
        // There is one row per loaded coupon, addressed by index into state.coupons.
        items(state.coupons.size) { i ->
            val coupon = state.coupons[i]
            Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color(0xFF1E293B))) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(coupon.code, color = Color.White, fontWeight = FontWeight.Bold)
                        // Usage shows as used over allowed, for example 12/100 used.
                        Text("${coupon.used_count}/${coupon.max_uses} used  ·  ${coupon.trial_days} trial days",
                            color = Color.LightGray, fontSize = 12.sp)
                    }
                    // The switch shows is_active from state and only calls toggleCoupon with the
                    // code. It therefore moves when the view model publishes the updated coupon,
                    // not at the moment of the tap.
                    Switch(checked = coupon.is_active, onCheckedChange = { viewModel.toggleCoupon(coupon.code) })
                }
            }
        }
    }
}

/** The pricing card's form: the four plan prices, the trial length and the student warning limit. */
@Composable
internal fun SystemManagementTabContent(
    monthlyPrice: MutableState<String>,
    quarterlyPrice: MutableState<String>,
    halfYearlyPrice: MutableState<String>,
    yearlyPrice: MutableState<String>,
    trialDays: MutableState<String>,
    warningLimit: MutableState<String>,
    viewModel: SuperAdminViewModel,
) {
    // Six fields are laid out in three rows of two, and each field shares its row through
    // weight(1f).
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("SaaS Pricing Plans", fontSize = 16.sp, fontWeight = FontWeight.Bold, color = Color.White)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AdminField("Monthly Price", monthlyPrice.value, MonthlyPriceChange(monthlyPrice), KeyboardType.Decimal, Modifier.weight(1f))
            AdminField("Quarterly Price", quarterlyPrice.value, QuarterlyPriceChange(quarterlyPrice), KeyboardType.Decimal, Modifier.weight(1f))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AdminField("Half-Yearly Price", halfYearlyPrice.value, HalfYearlyPriceChange(halfYearlyPrice), KeyboardType.Decimal, Modifier.weight(1f))
            AdminField("Yearly Price", yearlyPrice.value, YearlyPriceChange(yearlyPrice), KeyboardType.Decimal, Modifier.weight(1f))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AdminField("Trial Days", trialDays.value, TrialDaysChange(trialDays), KeyboardType.Number, Modifier.weight(1f))
            AdminField("Student Limit", warningLimit.value, WarningLimitChange(warningLimit), KeyboardType.Number, Modifier.weight(1f))
        }
        // Save hands the six raw text states to SavePricingAction; nothing here parses or checks
        // them.
        Button(
            onClick = SavePricingAction(viewModel, monthlyPrice, quarterlyPrice, halfYearlyPrice, yearlyPrice, trialDays, warningLimit),
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = OneSpaceBlue)
        ) { Text("Save Pricing Plans") }
    }
}

/** A labelled single-line field in the console's dark cards. */
@Composable
internal fun AdminField(
    label: String,
    value: String,
    onChange: (String) -> Unit,
    keyboard: KeyboardType = KeyboardType.Text,
    modifier: Modifier = Modifier.fillMaxWidth(),
) {
    // The default modifier fills the width. Callers inside a Row pass weight(1f) instead, which
    // replaces the default rather than adding to it. Text is white whether or not the field is
    // focused, so it stays readable on the dark cards.
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboard),
        modifier = modifier,
        colors = OutlinedTextFieldDefaults.colors(focusedTextColor = Color.White, unfocusedTextColor = Color.White)
    )
}
