/*
 * Reports a mark-as-read call: a success flag and a modified count.
 */
package com.zenlario.app.core.network

data class MarkReadResponse(
    val success: Boolean,
    val modified_count: Int
)
