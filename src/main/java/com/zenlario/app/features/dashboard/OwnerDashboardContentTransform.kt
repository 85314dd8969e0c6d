/*
 * Stateless transition spec for String-keyed AnimatedContent: whatever the initial and target
 * values are, it returns fade-in together with fade-out, so every content change cross-fades.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

object OwnerDashboardContentTransform : Function1<AnimatedContentTransitionScope<String>, ContentTransform> {
    override fun invoke(scope: AnimatedContentTransitionScope<String>): ContentTransform {
        return fadeIn() togetherWith fadeOut()
    }
}
