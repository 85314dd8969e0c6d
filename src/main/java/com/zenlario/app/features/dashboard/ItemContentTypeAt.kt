/*
 * Turns a list index into that check-in's content type, using the given function.
 */
package com.zenlario.app.features.dashboard

internal class ItemContentTypeAt(private val contentType: (GymCheckin) -> Any?, private val items: List<GymCheckin>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
