package com.zenlario.app.core.designsystem.typography

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import com.zenlario.app.core.designsystem.tokens.TypographyTokens

/**
 * OneSpace Typography
 *
 * Uses the sans-serif family for headings, body, and labels,
 * and the monospace family for stat numbers.
 *
 * Consumers access styles via:
 *   - MaterialTheme.typography.* (Material3 standard roles)
 *   - StatNumbersStyle           (OneSpace-specific role)
 */

// ── Material 3 Typography Scale ──────────────────────

val OneSpaceTypography = Typography(
    displayLarge = TextStyle(
        fontSize    = TypographyTokens.sizeDisplay_XSAIIZE,
        fontWeight  = TypographyTokens.weightBold,
        fontFamily  = TypographyTokens.sansSerif,
        lineHeight  = TypographyTokens.lineHeightDisplay_XSAIIZE,
    ),
    headlineLarge = TextStyle(
        fontSize    = TypographyTokens.sizeHeadline_XSAIIZE,
        fontWeight  = TypographyTokens.weightBold,
        fontFamily  = TypographyTokens.sansSerif,
        lineHeight  = TypographyTokens.lineHeightHeadline_XSAIIZE,
    ),
    titleLarge = TextStyle(
        fontSize    = TypographyTokens.sizeTitleLarge_XSAIIZE,
        fontWeight  = TypographyTokens.weightSemiBold,
        fontFamily  = TypographyTokens.sansSerif,
        lineHeight  = TypographyTokens.lineHeightTitleLarge_XSAIIZE,
    ),
    titleMedium = TextStyle(
        fontSize    = TypographyTokens.sizeTitleMedium_XSAIIZE,
        fontWeight  = TypographyTokens.weightMedium,
        fontFamily  = TypographyTokens.sansSerif,
        lineHeight  = TypographyTokens.lineHeightTitleMedium_XSAIIZE,
    ),
    bodyLarge = TextStyle(
        fontSize    = TypographyTokens.sizeBodyLarge_XSAIIZE,
        fontWeight  = TypographyTokens.weightRegular,
        fontFamily  = TypographyTokens.sansSerif,
        lineHeight  = TypographyTokens.lineHeightBodyLarge_XSAIIZE,
    ),
    bodyMedium = TextStyle(
        fontSize    = TypographyTokens.sizeBodyMedium_XSAIIZE,
        fontWeight  = TypographyTokens.weightRegular,
        fontFamily  = TypographyTokens.sansSerif,
        lineHeight  = TypographyTokens.lineHeightBodyMedium_XSAIIZE,
    ),
    labelLarge = TextStyle(
        fontSize    = TypographyTokens.sizeLabelLarge_XSAIIZE,
        fontWeight  = TypographyTokens.weightMedium,
        fontFamily  = TypographyTokens.sansSerif,
        lineHeight  = TypographyTokens.lineHeightLabelLarge_XSAIIZE,
    ),
    labelMedium = TextStyle(
        fontSize    = TypographyTokens.sizeLabelMedium_XSAIIZE,
        fontWeight  = TypographyTokens.weightMedium,
        fontFamily  = TypographyTokens.sansSerif,
        lineHeight  = TypographyTokens.lineHeightLabelMedium_XSAIIZE,
    ),
    labelSmall = TextStyle(
        fontSize    = TypographyTokens.sizeLabelSmall_XSAIIZE,
        fontWeight  = TypographyTokens.weightMedium,
        fontFamily  = TypographyTokens.sansSerif,
        lineHeight  = TypographyTokens.lineHeightLabelSmall_XSAIIZE,
    ),
)

// ── OneSpace-Specific Typography Roles ───────────────
// These extend Material3 with roles not in the standard scale.

/**
 * Typography role for stat numbers used by OneSpace components.
 */
val StatNumbersStyle = TextStyle(
    fontSize    = TypographyTokens.sizeDisplay_XSAIIZE,
    fontWeight  = TypographyTokens.weightBold,
    fontFamily  = TypographyTokens.monospace,   // Monospace for stat numbers
    lineHeight  = TypographyTokens.lineHeightDisplay_XSAIIZE,
)
