package com.zenlario.app.core.network

/**
 * Holds the API version used to build versioned endpoint paths.
 */
object ApiVersionManager {
    var version: String = "v1"

    /**
     * Rebuilt on every read, so a changed version applies to later paths. For example, "v1" gives
     * "api/v1/".
     */
    val versionPath: String
        get() = "api/$version/"
}
