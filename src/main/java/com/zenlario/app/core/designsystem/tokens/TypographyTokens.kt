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
    val sansSerif: GenericFontFamily = FontFamily.SansSerif
    /**
     * Generic families resolve to the device's system fonts.
     */
    val monospace: GenericFontFamily = FontFamily.Monospace
    
    // ----------------------------------------------------------
    // Font Weights
    // ----------------------------------------------------------
    val weightRegular = FontWeight.Normal
    val weightMedium = FontWeight.Medium
    val weightSemiBold = FontWeight.SemiBold
    val weightBold = FontWeight.Bold
    
    // ----------------------------------------------------------
    // Font Sizes
    // ----------------------------------------------------------
    val sizeDisplay = 44.sp
    val sizeHeadline = 28.sp
    val sizeTitleLarge = 20.sp
    val sizeTitleMedium = 16.sp
    /**
     * Shares 16sp with sizeTitleMedium, but the two are separate tokens.
     */
    val sizeBodyLarge = 16.sp
    val sizeBodyMedium = 14.sp
    val sizeLabelLarge = 14.sp
    val sizeLabelMedium = 12.sp
    val sizeLabelSmall = 10.sp
    
    // ----------------------------------------------------------
    // Line Heights
    // ----------------------------------------------------------
    val lineHeightDisplay = 52.sp
    /**
     * Each line height pairs with the size of the same name. Larger styles add 8sp, for example
     * 28sp headline on 36sp.
     */
    val lineHeightHeadline = 36.sp
    val lineHeightTitleLarge = 28.sp
    val lineHeightTitleMedium = 24.sp
    val lineHeightBodyLarge = 24.sp
    val lineHeightBodyMedium = 20.sp
    /**
     * Smaller styles get less leading: 14sp sizes get 20sp, and 12sp and 10sp get 4sp extra.
     */
    val lineHeightLabelLarge = 20.sp
    val lineHeightLabelMedium = 16.sp
    val lineHeightLabelSmall = 14.sp
}
