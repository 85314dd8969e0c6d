/*
 * Shows a full-screen splash with a logo tile and wordmark that animate in, then calls the
 * supplied callback. One launched coroutine runs two animations in sequence and calls
 * onSplashComplete when both end. The layout reads the animated values on each frame, so the
 * tile's scale and the alpha shared by tile and text follow the coroutine's progress.
 */
package com.zenlario.app.features.splash

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenlario.app.R
import com.zenlario.app.core.designsystem.tokens.ColorTokens
import com.zenlario.app.core.designsystem.tokens.MotionTokens

@Composable
fun SplashScreen(
    modifier: Modifier = Modifier,
    onSplashComplete: () -> Unit = {}
) {
    // Remembered so the animation state survives recomposition; scale starts at 0.85 and grows to
    // 1.
    val logoScale = androidx.compose.runtime.remember { Animatable(0.85f) }
    val logoAlpha = androidx.compose.runtime.remember { Animatable(0f) }

    // Keyed on Unit, so the sequence runs once while the screen stays composed. Each animateTo
    // suspends until done, so the callback fires after DurationLong1 plus DurationMedium1. If the
    // screen leaves composition first, the coroutine is cancelled and onSplashComplete is not
    // called.
    LaunchedEffect(Unit) {
        logoScale.animateTo(1f, tween(MotionTokens.DurationLong1))
        logoAlpha.animateTo(1f, tween(MotionTokens.DurationMedium1))
        onSplashComplete()
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(ColorTokens.darkBackground),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
            // The 0.15-alpha tint fills the 96 dp tile behind the logo, clipped to 22 dp corners.
            Box(
                modifier = Modifier
                    .size(96.dp)
                    .graphicsLayer(alpha = logoAlpha.value)
                    .scale(logoScale.value)
                    .clip(RoundedCornerShape(22.dp))
                    .background(ColorTokens.darkPrimary.copy(alpha = 0.15f)),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_onespace_logo),
                    contentDescription = "OneSpace Logo",
                    modifier = Modifier.fillMaxSize()
                )
            }
            Spacer(Modifier.height(24.dp))
            // Uses the same logoAlpha as the tile, so the wordmark fades in with the logo but is
            // not scaled.
            Text(
                text = "ONESPACE",
                style = MaterialTheme.typography.labelLarge.copy(
                    color = ColorTokens.white,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 4.sp
                ),
                modifier = Modifier.graphicsLayer(alpha = logoAlpha.value)
            )
        }
    }
}
