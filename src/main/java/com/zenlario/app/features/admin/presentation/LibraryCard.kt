/*
 * Draws one library as a dark card: tapping the body calls onFocus, and the action row calls the
 * other callbacks. The card holds no state, so the caller decides what each action does. Missing
 * values fall back on the card: no mobile line is drawn, pricing shows as standard and active
 * students show as 0.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenlario.app.core.network.LibraryDetailDto

/**
 * One library of the Libraries tab: owner contact, status, plan days left, revenue, pricing mode and active
 * students, with the admin's actions. Tapping the card opens its billing history.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun LibraryCard(
    lib: LibraryDetailDto,
    onFocus: () -> Unit,
    onExtend: () -> Unit,
    onToggle: () -> Unit,
    onDelete: () -> Unit,
    onResetPwd: () -> Unit,
    onImpersonate: () -> Unit,
    onEditPricing: () -> Unit,
) {
    Card(
        onClick = onFocus,
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = Color(0xFF1E293B))
    ) {
        Column(Modifier.padding(16.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // The name takes the row's spare width, so a long name wraps while the status
                // stays at the right edge.
                Text(lib.library_name, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f))
                // The status text is shown exactly as received, but its colour follows is_active:
                // green when active, red otherwise.
                Text(lib.status, color = if (lib.is_active) Color(0xFF22C55E) else Color(0xFFEF4444), fontSize = 12.sp)
            }
            Text(lib.email, color = Color.LightGray, fontSize = 12.sp)
            lib.mobile_number?.let { Text(it, color = Color.LightGray, fontSize = 12.sp) }
            Spacer(Modifier.height(8.dp))
            // Revenue is rounded to whole rupees, so 1234.6 prints as ₹1235.
            Text(
                "Days left: ${lib.plan_days_left}  ·  Revenue: ₹%.0f".format(lib.revenue),
                color = Color.White, fontSize = 12.sp
            )
            Text(
                "Pricing: ${lib.pricing_mode ?: "standard"}  ·  Active students: ${lib.active_students ?: 0}",
                color = Color.White, fontSize = 12.sp
            )
            Spacer(Modifier.height(8.dp))
            // FlowRow wraps the six buttons onto further lines when the card is narrow.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                CardButton("Extend", OneSpaceBlue, onExtend)
                // The toggle's colour flips with is_active: amber for an active library and green
                // for an inactive one. Its label comes from LibraryCardActionButtonContent.
                Button(
                    onClick = onToggle,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (lib.is_active) Color(0xFFF59E0B) else Color(0xFF22C55E)
                    )
                ) { with(LibraryCardActionButtonContent(lib)) { Content() } }
                CardButton("Reset Pwd", Color(0xFF64748B), onResetPwd)
                CardButton("Delete", Color(0xFFEF4444), onDelete)
                CardButton("Login as", Color(0xFF8B5CF6), onImpersonate)
                CardButton("Pricing", Color(0xFF0EA5E9), onEditPricing)
            }
        }
    }
}

/**
 * Common styling for the card's plain actions: white bold 10sp text on the given colour.
 */
@Composable
private fun CardButton(label: String, color: Color, onClick: () -> Unit) {
    Button(onClick = onClick, colors = ButtonDefaults.buttonColors(containerColor = color)) {
        Text(label, color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold)
    }
}
