/*
 * Sets how dashboard tab content changes: the new tab fades in while the old one fades out at the
 * same time.
 */
package com.zenlario.app.features.admin.presentation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

@OptIn(ExperimentalAnimationApi::class)
internal val TabContentTransform: AnimatedContentTransitionScope<String>.() -> ContentTransform =
    {
        fadeIn() togetherWith fadeOut()
    }
