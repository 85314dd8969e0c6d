package com.zenlario.app.features.dashboard

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.zenlario.app.R

/** The drawer's typeface (res/font/outfit.ttf). */
internal val OutfitFontFamily = FontFamily(Font(R.font.outfit))
