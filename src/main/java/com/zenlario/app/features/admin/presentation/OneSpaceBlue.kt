package com.zenlario.app.features.admin.presentation

import androidx.compose.ui.graphics.Color

// The console's accent: buttons, focused borders and checked boxes.
internal val OneSpaceBlue = Color(0xFF3B82F6)
