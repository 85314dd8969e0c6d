package com.zenlario.app.core.designsystem.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.BorderTokens
import com.zenlario.app.core.designsystem.tokens.ShapeTokens
import com.zenlario.app.core.designsystem.tokens.SpacingTokens

/**
 * OneSpace card: a flat card-background surface with a thin outline (or the given border brush),
 * its content stacked in a padded column. Clickable only when onClick is given.
 */
@Composable
fun OneSpaceCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    shape: Shape = ShapeTokens.cardShape,
    borderBrush: Brush? = null,
    contentPadding: PaddingValues = PaddingValues(SpacingTokens.medium),
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = OneSpaceTheme.colors
    // Clip comes before clickable so the ripple keeps the card's shape.
    Surface(
        modifier = modifier
            .clip(shape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        shape = shape,
        color = colors.cardBackground,
        contentColor = colors.onSurface,
        border = BorderStroke(BorderTokens.thin, borderBrush ?: SolidColor(colors.outline)),
    ) {
        Column(modifier = Modifier.padding(contentPadding), content = content)
    }
}
