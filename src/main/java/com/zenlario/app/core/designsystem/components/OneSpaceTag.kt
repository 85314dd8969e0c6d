/*
 * Draws a capsule label whose fill, text and outline colors are all picked from the tag type.
 * Normal takes these colors from the current Material color scheme. Every other type reuses one
 * ColorTokens color at three strengths: alpha 0.15 for the fill, full strength for the text and
 * alpha 0.3 for the outline.
 */
package com.zenlario.app.core.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.zenlario.app.core.designsystem.tokens.BorderTokens
import com.zenlario.app.core.designsystem.tokens.ColorTokens
import com.zenlario.app.core.designsystem.tokens.ShapeTokens

/**
 * OneSpace 标签组件 — 胶囊形标签/Tag。
 *
 * 默认为胶囊形（ShapeTokens.full）。
 *
 * @param text 标签文字
 * @param modifier Compose Modifier
 * @param type 标签类型（Normal / Success / Warning / Error / Info）
 */
@Composable
fun OneSpaceTag(
    text: String,
    modifier: Modifier = Modifier,
    type: OneSpaceTagType = OneSpaceTagType.Normal,
) {
    // The fill is the faintest layer, so the full-strength text on top stays readable.
    val containerColor = when (type) {
        OneSpaceTagType.Normal -> MaterialTheme.colorScheme.surfaceVariant
        OneSpaceTagType.Success -> ColorTokens.success.copy(alpha = 0.15f)
        OneSpaceTagType.Warning -> ColorTokens.warning.copy(alpha = 0.15f)
        OneSpaceTagType.Error -> ColorTokens.error.copy(alpha = 0.15f)
        OneSpaceTagType.Info -> ColorTokens.info.copy(alpha = 0.15f)
    }

    val contentColor = when (type) {
        OneSpaceTagType.Normal -> MaterialTheme.colorScheme.onSurfaceVariant
        OneSpaceTagType.Success -> ColorTokens.success
        OneSpaceTagType.Warning -> ColorTokens.warning
        OneSpaceTagType.Error -> ColorTokens.error
        OneSpaceTagType.Info -> ColorTokens.info
    }

    // Alpha 0.3 is twice the fill's 0.15, so a tinted tag's outline still shows against its own
    // fill.
    val borderColor = when (type) {
        OneSpaceTagType.Normal -> MaterialTheme.colorScheme.outline
        OneSpaceTagType.Success -> ColorTokens.success.copy(alpha = 0.3f)
        OneSpaceTagType.Warning -> ColorTokens.warning.copy(alpha = 0.3f)
        OneSpaceTagType.Error -> ColorTokens.error.copy(alpha = 0.3f)
        OneSpaceTagType.Info -> ColorTokens.info.copy(alpha = 0.3f)
    }

    // Clip and border share ShapeTokens.full, so the fill and outline follow the same capsule.
    // Padding comes last, so it insets only the text and not the border.
    Box(
        modifier = modifier
            .clip(ShapeTokens.full)
            .background(containerColor)
            .border(BorderTokens.thin, borderColor, ShapeTokens.full)
            .padding(horizontal = 10.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The text has no line limit. If the caller constrains the width, long text wraps and the
        // tag grows taller.
        Text(
            text = text,
            color = contentColor,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
