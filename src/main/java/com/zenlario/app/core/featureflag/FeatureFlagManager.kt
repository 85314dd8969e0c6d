/*
 * Maps a string feature key to an on/off answer for callers.
 */
package com.zenlario.app.core.featureflag

interface FeatureFlagManager {
    fun isFeatureEnabled(featureKey: String): Boolean
}
