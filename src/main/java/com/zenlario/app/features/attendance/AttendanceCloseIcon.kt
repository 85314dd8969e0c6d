/*
 * Defines a composable lambda that shows the clear icon labelled "Close" for accessibility.
 */
package com.zenlario.app.features.attendance

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

import com.zenlario.app.core.designsystem.icons.OneSpaceIcons

internal val AttendanceCloseIcon: @Composable () -> Unit = {
    Icon(OneSpaceIcons.clear, contentDescription = "Close")
}
