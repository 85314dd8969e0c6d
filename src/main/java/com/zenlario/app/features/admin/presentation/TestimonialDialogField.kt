/*
 * Draws one full-width, single-line outlined text field for the testimonial dialog. The caller
 * owns the text and receives every edit through onValue, so the field keeps no state of its own.
 * The keyboard type defaults to plain text and can be set per field, for example to
 * KeyboardType.Number.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One labelled single-line field of the testimonial dialog, in the dialog's dark colours.
 */
@Composable
internal fun TestimonialDialogField(
    value: String,
    onValue: (String) -> Unit,
    label: String,
    placeholder: String,
    keyboard: KeyboardType = KeyboardType.Text,
) {
    // The focused and unfocused container colours are the same, so focus changes only the border,
    // the label and the cursor.
    OutlinedTextField(
        value = value,
        onValueChange = onValue,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label, fontSize = 11.sp) },
        placeholder = { Text(placeholder, color = Color(0xFF4A5770), fontSize = 13.sp) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboard),
        shape = RoundedCornerShape(8.dp),
        textStyle = TextStyle(color = Color.White, fontSize = 13.sp),
        colors = OutlinedTextFieldDefaults.colors(
            unfocusedBorderColor = Color(0xFF1E3A8A),
            focusedBorderColor = OneSpaceBlue,
            unfocusedContainerColor = Color(0xFF0D1B2A),
            focusedContainerColor = Color(0xFF0D1B2A),
            unfocusedLabelColor = Color(0xFF8FA3CC),
            focusedLabelColor = OneSpaceBlue,
            cursorColor = OneSpaceBlue
        )
    )
}
