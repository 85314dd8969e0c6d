package com.zenlario.app.core.designsystem.tokens

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.GenericFontFamily
import androidx.compose.ui.unit.sp

/**
 * Design System Typography Tokens
 * 
 * This file defines the typography scale.
 * 
 * Typography Hierarchy:
 * - display: 44sp
 * - headline: 28sp
 * - titleLarge: 20sp
 * - titleMedium: 16sp
 * - bodyLarge: 16sp
 * - bodyMedium: 14sp
 * - labelLarge: 14sp
 * - labelMedium: 12sp
 * - labelSmall: 10sp
 */

object TypographyTokens {
    // ----------------------------------------------------------
    // Font Families
    // ----------------------------------------------------------
    val SansSerif: GenericFontFamily = FontFamily.SansSerif
    /**
     * Generic families resolve to the device's system fonts.
     */
    val Monospace: GenericFontFamily = FontFamily.Monospace
    
    // ----------------------------------------------------------
    // Font Weights
    // ----------------------------------------------------------
    val WeightRegular = FontWeight.Normal
    val WeightMedium = FontWeight.Medium
    val WeightSemiBold = FontWeight.SemiBold
    val WeightBold = FontWeight.Bold
    
    // ----------------------------------------------------------
    // Font Sizes
    // ----------------------------------------------------------
    val SizeDisplay = 44.sp
    val SizeHeadline = 28.sp
    val SizeTitleLarge = 20.sp
    val SizeTitleMedium = 16.sp
    /**
     * Shares 16sp with SizeTitleMedium, but the two are separate tokens.
     */
    val SizeBodyLarge = 16.sp
    val SizeBodyMedium = 14.sp
    val SizeLabelLarge = 14.sp
    val SizeLabelMedium = 12.sp
    val SizeLabelSmall = 10.sp
    
    // ----------------------------------------------------------
    // Line Heights
    // ----------------------------------------------------------
    val LineHeightDisplay = 52.sp
    /**
     * Each line height pairs with the size of the same name. Larger styles add 8sp, for example
     * 28sp headline on 36sp.
     */
    val LineHeightHeadline = 36.sp
    val LineHeightTitleLarge = 28.sp
    val LineHeightTitleMedium = 24.sp
    val LineHeightBodyLarge = 24.sp
    val LineHeightBodyMedium = 20.sp
    /**
     * Smaller styles get less leading: 14sp sizes get 20sp, and 12sp and 10sp get 4sp extra.
     */
    val LineHeightLabelLarge = 20.sp
    val LineHeightLabelMedium = 16.sp
    val LineHeightLabelSmall = 14.sp
}
