/*
 * Turns a list index into the key the given function assigns that check-in.
 */
package com.zenlario.app.features.dashboard

internal class ItemKeyAt(private val key: (GymCheckin) -> Any?, private val items: List<GymCheckin>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
