package com.zenlario.app.features.dashboard

// Maps an item index to the content type of the item at that index
internal class GymMembersItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Throws IndexOutOfBoundsException if index is outside items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
