package com.zenlario.app.core.update

/**
 * Property names are the camelCase keys of the app/version reply.
 */
data class AppVersionInfo(
    val channel: String,
    val latestVersion: String,
    val versionCode: Int,
    val minimumSupportedVersion: Int,
    val forceUpdate: Boolean,
    val apkUrl: String,
    val releaseNotes: List<String>
)
