package com.zenlario.app.core.featureflag

/**
 * Simple map-based feature flag implementation.
 * Unknown features are reported as disabled.
 */
class DefaultFeatureFlagManager : FeatureFlagManager {

    /**
     * This map is fixed at construction, and only library_management is on.
     */
    private val flags = mapOf(
        "library_management" to true,
        "gym_management" to false,
        "pg_management" to false,
        "co_working_space" to false,
    )

    /**
     * Keys must match exactly, case included; any unknown key yields false.
     */
    override fun isFeatureEnabled(featureKey: String): Boolean =
        flags[featureKey] ?: false
}
