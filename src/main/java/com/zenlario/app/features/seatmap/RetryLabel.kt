/*
 * Shows plain "Retry" text inside a RowScope, with no overrides of size, weight or color.
 */
package com.zenlario.app.features.seatmap

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.RetryLabel() { Text("Retry") }
