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
        fontSize    = TypographyTokens.sizeDisplay,
        fontWeight  = TypographyTokens.weightBold,
        fontFamily  = TypographyTokens.sansSerif,
        lineHeight  = TypographyTokens.lineHeightDisplay,
    ),
    headlineLarge = TextStyle(
        fontSize    = TypographyTokens.sizeHeadline,
        fontWeight  = TypographyTokens.weightBold,
        fontFamily  = TypographyTokens.sansSerif,
        lineHeight  = TypographyTokens.lineHeightHeadline,
    ),
    titleLarge = TextStyle(
        fontSize    = TypographyTokens.sizeTitleLarge,
        fontWeight  = TypographyTokens.weightSemiBold,
        fontFamily  = TypographyTokens.sansSerif,
        lineHeight  = TypographyTokens.lineHeightTitleLarge,
    ),
    titleMedium = TextStyle(
        fontSize    = TypographyTokens.sizeTitleMedium,
        fontWeight  = TypographyTokens.weightMedium,
        fontFamily  = TypographyTokens.sansSerif,
        lineHeight  = TypographyTokens.lineHeightTitleMedium,
    ),
    bodyLarge = TextStyle(
        fontSize    = TypographyTokens.sizeBodyLarge,
        fontWeight  = TypographyTokens.weightRegular,
        fontFamily  = TypographyTokens.sansSerif,
        lineHeight  = TypographyTokens.lineHeightBodyLarge,
    ),
    bodyMedium = TextStyle(
        fontSize    = TypographyTokens.sizeBodyMedium,
        fontWeight  = TypographyTokens.weightRegular,
        fontFamily  = TypographyTokens.sansSerif,
        lineHeight  = TypographyTokens.lineHeightBodyMedium,
    ),
    labelLarge = TextStyle(
        fontSize    = TypographyTokens.sizeLabelLarge,
        fontWeight  = TypographyTokens.weightMedium,
        fontFamily  = TypographyTokens.sansSerif,
        lineHeight  = TypographyTokens.lineHeightLabelLarge,
    ),
    labelMedium = TextStyle(
        fontSize    = TypographyTokens.sizeLabelMedium,
        fontWeight  = TypographyTokens.weightMedium,
        fontFamily  = TypographyTokens.sansSerif,
        lineHeight  = TypographyTokens.lineHeightLabelMedium,
    ),
    labelSmall = TextStyle(
        fontSize    = TypographyTokens.sizeLabelSmall,
        fontWeight  = TypographyTokens.weightMedium,
        fontFamily  = TypographyTokens.sansSerif,
        lineHeight  = TypographyTokens.lineHeightLabelSmall,
    ),
)

// ── OneSpace-Specific Typography Roles ───────────────
// These extend Material3 with roles not in the standard scale.

/**
 * Typography role for stat numbers used by OneSpace components.
 */
val StatNumbersStyle = TextStyle(
    fontSize    = TypographyTokens.sizeDisplay,
    fontWeight  = TypographyTokens.weightBold,
    fontFamily  = TypographyTokens.monospace,   // Monospace for stat numbers
    lineHeight  = TypographyTokens.lineHeightDisplay,
)
