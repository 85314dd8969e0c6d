/*
 * Renders the body of a testimonial add/edit dialog: a title, a scrolling form, and a Cancel/Save
 * row. Each control reads its value from one of the caller's MutableState holders and writes edits
 * straight back to it, so the caller owns the draft and its starting values. Nothing is checked or
 * converted while the user types. Only the Save button turns the current state into a
 * TestimonialDto and passes it to onSave, while Cancel only calls onDismiss.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenlario.app.core.network.TestimonialDto

/**
 * The title is shown as the header text. From initialTestimonial only its _id is used, and it is
 * copied into the saved DTO, so editing an existing entry keeps its id and a null
 * initialTestimonial yields a DTO with a null _id. The other fields come from the state holders,
 * never from initialTestimonial, so the caller must fill them before the dialog opens.
 */
@Composable
internal fun ColumnScope.TestimonialDialogContent(
    title:          String,
    ownerName:      MutableState<String>,
    libraryName:    MutableState<String>,
    city:           MutableState<String>,
    designation:    MutableState<String>,
    seatCount:      MutableState<String>,
    rating:         MutableState<Int>,
    reviewText:     MutableState<String>,
    displayOrder:   MutableState<String>,
    isVerified:     MutableState<Boolean>,
    isFeatured:     MutableState<Boolean>,
    isPublished:    MutableState<Boolean>,
    initialTestimonial: TestimonialDto?,
    onSave:         (TestimonialDto) -> Unit,
    onDismiss:      () -> Unit,
) {
    Column(
        Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        Divider(color = Color(0xFF334155))
        Spacer(Modifier.height(12.dp))

        // weight(1f) gives the list the height left after the header and the action row, so the
        // Cancel and Save buttons stay on screen while the fields scroll.
        LazyColumn(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The asterisk in "Owner Name *" and the other required labels is only label text,
            // because nothing here blocks Save when these fields are empty.
            item {
                TestimonialDialogField(
                    value = ownerName.value, onValue = { ownerName.value = it },
                    label = "Owner Name *", placeholder = "Jane Doe"
                )
            }
            item {
                TestimonialDialogField(
                    value = libraryName.value, onValue = { libraryName.value = it },
                    label = "Library Name *", placeholder = "Sample Library"
                )
            }
            item {
                TestimonialDialogField(
                    value = city.value, onValue = { city.value = it },
                    label = "City", placeholder = "Ahmedabad"
                )
            }
            item {
                TestimonialDialogField(
                    value = designation.value, onValue = { designation.value = it },
                    label = "Designation", placeholder = "Library Owner, Ahmedabad"
                )
            }
            // KeyboardType.Number only chooses the on-screen keyboard and does not filter input.
            // The value stays a String and is sent as typed, or as null if it is blank.
            item {
                TestimonialDialogField(
                    value = seatCount.value, onValue = { seatCount.value = it },
                    label = "Seat Count", placeholder = "120",
                    keyboard = KeyboardType.Number
                )
            }
            // This field is parsed only when Save is pressed, and text that fails Int parsing is
            // saved as 0.
            item {
                TestimonialDialogField(
                    value = displayOrder.value, onValue = { displayOrder.value = it },
                    label = "Display Order", placeholder = "0",
                    keyboard = KeyboardType.Number
                )
            }
            item {
                Column {
                    Text("Rating (1–5)", color = Color(0xFF8FA3CC), fontSize = 11.sp,
                        fontWeight = FontWeight.Medium)
                    Spacer(Modifier.height(4.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically) {
                        // Star i is lit when i is at most the current rating, so a rating of 3
                        // lights stars 1 to 3 and leaves 4 and 5 dark. Tapping a star sets the
                        // rating to that star's number, so the picker can only produce 1 to 5 and
                        // cannot clear back to 0. A starting rating outside 1 to 5 is shown as is
                        // and is not clamped.
                        for (i in 1..5) {
                            Text(
                                "★",
                                fontSize = 24.sp,
                                color = if (i <= rating.value) Color(0xFFFFC107) else Color(0xFF1A2A55),
                                modifier = Modifier.clickable { rating.value = i }
                            )
                        }
                    }
                }
            }
            item {
                Column {
                    Text("Review Text *", color = Color(0xFF8FA3CC), fontSize = 11.sp,
                        fontWeight = FontWeight.Medium)
                    Spacer(Modifier.height(4.dp))
                    // With minLines 3 and maxLines 5, the box starts three lines tall and grows to
                    // five, and longer text scrolls inside it.
                    OutlinedTextField(
                        value = reviewText.value,
                        onValueChange = { reviewText.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text("Customer review content...",
                            color = Color(0xFF4A5770), fontSize = 13.sp) },
                        minLines = 3, maxLines = 5,
                        shape = RoundedCornerShape(8.dp),
                        textStyle = androidx.compose.ui.text.TextStyle(color = Color.White, fontSize = 13.sp),
                        colors = OutlinedTextFieldDefaults.colors(
                            unfocusedBorderColor = Color(0xFF1E3A8A),
                            focusedBorderColor = OneSpaceBlue,
                            unfocusedContainerColor = Color(0xFF0D1B2A),
                            focusedContainerColor = Color(0xFF0D1B2A),
                            cursorColor = OneSpaceBlue
                        )
                    )
                }
            }
            item {
                // The three checkboxes are independent, and each one toggles only its own Boolean
                // state, with no rule linking Verified, Featured and Published.
                Row(horizontalArrangement = Arrangement.spacedBy(20.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(
                            checked = isVerified.value, onCheckedChange = { isVerified.value = it },
                            colors = CheckboxDefaults.colors(
                                checkedColor = OneSpaceBlue, uncheckedColor = Color(0xFF4A6080)
                            )
                        )
                        Text("Verified", color = Color(0xFFCDD6F4), fontSize = 13.sp)
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(
                            checked = isFeatured.value, onCheckedChange = { isFeatured.value = it },
                            colors = CheckboxDefaults.colors(
                                checkedColor = OneSpaceBlue, uncheckedColor = Color(0xFF4A6080)
                            )
                        )
                        Text("Featured", color = Color(0xFFCDD6F4), fontSize = 13.sp)
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(
                            checked = isPublished.value, onCheckedChange = { isPublished.value = it },
                            colors = CheckboxDefaults.colors(
                                checkedColor = OneSpaceBlue, uncheckedColor = Color(0xFF4A6080)
                            )
                        )
                        Text("Published", color = Color(0xFFCDD6F4), fontSize = 13.sp)
                    }
                }
            }
        }

        // This divider and its spacers mirror the ones under the title, framing the scrolling
        // list.
        Spacer(Modifier.height(12.dp))
        Divider(color = Color(0xFF334155))
        Spacer(Modifier.height(12.dp))

        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically) {
            // Cancel leaves every state holder as it is, so the typed values stay in the caller's
            // state after dismissal.
            TextButton(onClick = onDismiss) {
                Text("Cancel", color = Color(0xFF8FA3CC))
            }
            Spacer(Modifier.width(8.dp))
            // Save reads every state holder at the moment it is clicked. displayOrder goes through
            // toIntOrNull, so "12" becomes 12, while "", "abc" and " 7" (leading space) all become
            // 0. City, designation and seat count pass through ifBlank, so "   " becomes null.
            // Owner name, library name and review text are sent exactly as typed, even if they are
            // blank. Save does not call onDismiss itself.
            Button(onClick = {
                val order = displayOrder.value.toIntOrNull() ?: 0
                onSave(
                    TestimonialDto(
                        _id           = initialTestimonial?._id,
                        owner_name    = ownerName.value,
                        library_name  = libraryName.value,
                        city          = city.value.ifBlank { null },
                        designation   = designation.value.ifBlank { null },
                        seat_count    = seatCount.value.ifBlank { null },
                        rating        = rating.value,
                        review_text   = reviewText.value,
                        display_order = order,
                        is_verified   = isVerified.value,
                        is_featured   = isFeatured.value,
                        is_published  = isPublished.value
                    )
                )
            },
                colors = ButtonDefaults.buttonColors(
                    containerColor = OneSpaceBlue
                )
            ) { Text("Save Testimonial", fontWeight = FontWeight.Bold) }
        }
    }
}
