/*
 * Lists the website testimonials held in SuperAdminUiState and sends every change to
 * SuperAdminViewModel: the first load, the published and featured toggles, deletes, creates and
 * edits. The form's values live in remembered MutableState holders owned here. fill copies one
 * testimonial into them, or resets them to defaults for a new one, and the dialog is handed the
 * holders themselves rather than their values. On save, the testimonial recorded in editing
 * decides between editTestimonial and createTestimonial, and the list redraws only when the view
 * model publishes new state.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.zenlario.app.core.network.TestimonialDto

/**
 * The website's testimonials: publish and feature switches, edit and delete per row, and Add. One dialog serves
 * adding (no testimonial chosen) and editing (the chosen one's fields filled in).
 */
@Composable
internal fun WebsiteCmsTab(state: SuperAdminUiState, viewModel: SuperAdminViewModel) {
    // Keyed on Unit, the load runs once each time the tab enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.loadTestimonials() }

    // These holders survive recomposition but are lost when the tab leaves composition. Their
    // starting values match what fill(null) sets, so the first Add shows the same blanks as later
    // ones.
    val showAddDialog = remember { mutableStateOf(false) }
    val editing = remember { mutableStateOf<TestimonialDto?>(null) }
    val ownerName = remember { mutableStateOf("") }
    val libraryName = remember { mutableStateOf("") }
    val city = remember { mutableStateOf("") }
    val designation = remember { mutableStateOf("") }
    val seatCount = remember { mutableStateOf("") }
    val rating = remember { mutableStateOf(5) }
    val reviewText = remember { mutableStateOf("") }
    val displayOrder = remember { mutableStateOf("0") }
    val isVerified = remember { mutableStateOf(true) }
    val isFeatured = remember { mutableStateOf(false) }
    val isPublished = remember { mutableStateOf(true) }

    // Every holder is rewritten on each call, so no value from a previously edited row carries
    // into the next form. For a null t the rating becomes 5 and the display order becomes the text
    // "0".
    fun fill(t: TestimonialDto?) {
        editing.value = t
        ownerName.value = t?.owner_name.orEmpty()
        libraryName.value = t?.library_name.orEmpty()
        city.value = t?.city.orEmpty()
        designation.value = t?.designation.orEmpty()
        seatCount.value = t?.seat_count.orEmpty()
        rating.value = t?.rating ?: 5
        reviewText.value = t?.review_text.orEmpty()
        // The order is kept as text because the form edits it as a string, so 3 becomes "3".
        displayOrder.value = (t?.display_order ?: 0).toString()
        isVerified.value = t?.is_verified ?: true
        isFeatured.value = t?.is_featured ?: false
        isPublished.value = t?.is_published ?: true
    }

    val openAdd = websiteCmsTabShowAddDialogAction(showAddDialog)
    LazyColumn(
        Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            // fill(null) runs first and clears editing, so the dialog shows the Add title and its
            // save takes the create branch.
            Button(
                onClick = { fill(null); openAdd() },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = OneSpaceBlue)
            ) { Text("Add Testimonial") }
        }
        if (state.testimonials.isEmpty()) {
            item { Text("No testimonials yet", color = Color.LightGray) }
        }
        items(state.testimonials.size) { i ->
            val t = state.testimonials[i]
            Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color(0xFF1E293B))) {
                Column(Modifier.padding(16.dp)) {
                    Text(t.owner_name, color = Color.White, fontWeight = FontWeight.Bold)
                    // listOfNotNull drops a null library_name or city, so only the parts present
                    // are joined. With both missing, the line is empty.
                    Text(listOfNotNull(t.library_name, t.city).joinToString(", "), color = Color.LightGray, fontSize = 12.sp)
                    // Clamping keeps repeat away from a negative count, which it rejects, and caps
                    // the stars at five: a rating of 7 shows 5 stars and -1 shows none.
                    Text("★".repeat(t.rating.coerceIn(0, 5)), color = Color(0xFFFFC107))
                    Text(t.review_text, color = Color.White, fontSize = 13.sp, maxLines = 3)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("Published", color = Color.LightGray, fontSize = 12.sp)
                        // Both switches ignore the new checked value and ask the view model to
                        // toggle by id. Their position follows t, so it moves only when a new list
                        // arrives, and a row without an _id does nothing.
                        Switch(checked = t.is_published, onCheckedChange = { t._id?.let(viewModel::toggleTestimonialStatus) })
                        Text("  Featured", color = Color.LightGray, fontSize = 12.sp)
                        Switch(checked = t.is_featured, onCheckedChange = { t._id?.let(viewModel::toggleTestimonialFeatured) })
                    }
                    Row {
                        // Edit fills the form from this row and then sets the flag directly, so
                        // editing holds t and the save goes through editTestimonial.
                        TextButton(onClick = { fill(t); showAddDialog.value = true }) { Text("Edit", color = OneSpaceBlue) }
                        TextButton(onClick = { t._id?.let(viewModel::deleteTestimonial) }) { Text("Delete", color = Color(0xFFEF4444)) }
                    }
                }
            }
        }
    }

    if (showAddDialog.value) {
        // Turning off the platform default width lets the column take 95% of the screen width.
        // Dismissing only hides the dialog; the field values stay until the next fill.
        Dialog(onDismissRequest = { showAddDialog.value = false }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            Column(
                Modifier.fillMaxWidth(0.95f).fillMaxHeight(0.9f)
                    .background(Color(0xFF0F172A), RoundedCornerShape(12.dp))
            ) {
                // The save reads editing at the moment of the click: an id present means edit,
                // otherwise create. The dialog closes right after either call.
                TestimonialDialogContent(
                    title = if (editing.value == null) "Add Testimonial" else "Edit Testimonial",
                    ownerName = ownerName, libraryName = libraryName, city = city, designation = designation,
                    seatCount = seatCount, rating = rating, reviewText = reviewText, displayOrder = displayOrder,
                    isVerified = isVerified, isFeatured = isFeatured, isPublished = isPublished,
                    initialTestimonial = editing.value,
                    onSave = { dto ->
                        val id = editing.value?._id
                        if (id != null) viewModel.editTestimonial(id, dto) else viewModel.createTestimonial(dto)
                        showAddDialog.value = false
                    },
                    onDismiss = { showAddDialog.value = false }
                )
            }
        }
    }
}
