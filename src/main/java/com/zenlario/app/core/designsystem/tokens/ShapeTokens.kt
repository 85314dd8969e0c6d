package com.zenlario.app.core.designsystem.tokens

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Design System Shape Tokens
 * 
 * This file defines the shape vocabulary for corner rounding.
 */
object ShapeTokens {
    // Corner Size Values
    val None: RoundedCornerShape = RoundedCornerShape(0.dp)
    val ExtraSmall: RoundedCornerShape = RoundedCornerShape(4.dp)
    val Small: RoundedCornerShape = RoundedCornerShape(8.dp)
    val Medium: RoundedCornerShape = RoundedCornerShape(12.dp)
    val Large: RoundedCornerShape = RoundedCornerShape(16.dp)
    val ExtraLarge: RoundedCornerShape = RoundedCornerShape(24.dp)
    /**
     * The radius exceeds any real half-side, so corners shrink to fit and give a pill or circle.
     */
    val Full: RoundedCornerShape = RoundedCornerShape(9999.dp)
    
    // Custom component shapes
    val HeroShape: RoundedCornerShape = RoundedCornerShape(24.dp)
    val CardShape: RoundedCornerShape = RoundedCornerShape(20.dp)
    val ButtonShape: RoundedCornerShape = RoundedCornerShape(18.dp)
    /**
     * Acts like Full for shapes shorter than 1998dp, where 999dp is at least half the height.
     */
    val BadgeShape: RoundedCornerShape = RoundedCornerShape(999.dp)
}
