/*
 * Lays out the geofencing card: a header row with a GPS fetch button, side-by-side latitude and
 * longitude fields, a numeric radius field and a full-width save button. Each field shows the
 * value of a caller-owned MutableState. Edits, the GPS fetch and the save all go through action
 * objects built from those same states. As a result, fetched coordinates appear in the fields, and
 * saving sees whatever was typed or fetched.
 */
package com.zenlario.app.features.settings

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import com.google.android.gms.location.FusedLocationProviderClient
import com.zenlario.app.core.designsystem.components.OneSpaceButton
import com.zenlario.app.core.designsystem.components.OneSpaceTextField
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.features.settings.presentation.SettingsViewModel

/**
 * Renders the location settings card as a composable function of the card's BoxScope; the MutableState fields
 * belong to the caller, so edits here update the caller's state.
 */
internal class LocationCardContent(
    private val context: Context,
    private val locationPermissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val fusedLocationClient: FusedLocationProviderClient,
    private val latitude: MutableState<String>,
    private val longitude: MutableState<String>,
    private val allowedRadius: MutableState<String>,
    private val viewModel: SettingsViewModel
) : @Composable (BoxScope) -> Unit {

    /**
     * Every action object is built inline, so a new one is created on each recomposition. Each one
     * holds the same state objects, so no input is lost between recompositions.
     */
    @Composable
    override fun invoke(boxScope: BoxScope) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text("Geofencing Coordinates", style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
                // The fetch action gets the permission launcher, the location client and only the
                // latitude and longitude states, so it can fill the two fields below. It is not
                // given the radius state.
                OneSpaceButton(
                    text = "Fetch GPS",
                    onClick = FetchDeviceLocationAction(context, locationPermissionLauncher, fusedLocationClient, latitude, longitude),
                    isSecondary = true
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small),
                verticalAlignment = Alignment.Top
            ) {
                // Modifier.weight is available here because this lambda runs in RowScope. Equal
                // weights split the row's width evenly between latitude and longitude.
                OneSpaceTextField(
                    value = latitude.value,
                    onValueChange = LatitudeUpdateAction(latitude),
                    label = "Latitude",
                    modifier = Modifier.weight(1f)
                )
                OneSpaceTextField(
                    value = longitude.value,
                    onValueChange = LongitudeUpdateAction(longitude),
                    label = "Longitude",
                    modifier = Modifier.weight(1f)
                )
            }
            // The number keyboard only selects the soft keyboard layout. allowedRadius still holds
            // the value as a String.
            OneSpaceTextField(
                value = allowedRadius.value,
                onValueChange = AllowedRadiusUpdateAction(allowedRadius),
                label = "Allowed Check-in Radius (meters)",
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )
            // The save action receives the three state holders themselves, not snapshots of their
            // current strings.
            OneSpaceButton(
                text = "Save Coordinates",
                onClick = SaveLocationSettingsAction(viewModel, latitude, longitude, allowedRadius),
                modifier = Modifier.fillMaxWidth()
            )
        }
    }

}
