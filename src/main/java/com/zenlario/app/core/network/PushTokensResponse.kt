/*
 * Push-token listing result, with a success flag, a count and a nullable list of string-keyed
 * token maps.
 */
package com.zenlario.app.core.network

data class PushTokensResponse(
    val success: Boolean,
    val tokens: List<Map<String, String>>?,
    val count: Int
)
