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
    val none: RoundedCornerShape = RoundedCornerShape(0.dp)
    val extraSmall: RoundedCornerShape = RoundedCornerShape(4.dp)
    val small: RoundedCornerShape = RoundedCornerShape(8.dp)
    val medium: RoundedCornerShape = RoundedCornerShape(12.dp)
    val large: RoundedCornerShape = RoundedCornerShape(16.dp)
    val extraLarge: RoundedCornerShape = RoundedCornerShape(24.dp)
    /**
     * The radius exceeds any real half-side, so corners shrink to fit and give a pill or circle.
     */
    val full: RoundedCornerShape = RoundedCornerShape(9999.dp)
    
    // Custom component shapes
    val heroShape: RoundedCornerShape = RoundedCornerShape(24.dp)
    val cardShape: RoundedCornerShape = RoundedCornerShape(20.dp)
    val buttonShape: RoundedCornerShape = RoundedCornerShape(18.dp)
    /**
     * Acts like Full for shapes shorter than 1998dp, where 999dp is at least half the height.
     */
    val badgeShape: RoundedCornerShape = RoundedCornerShape(999.dp)
}
