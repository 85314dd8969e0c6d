package com.zenlario.app.features.dashboard

// Maps an item index to the key of the item at that index
internal class GymMembersItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException if index is outside items.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
