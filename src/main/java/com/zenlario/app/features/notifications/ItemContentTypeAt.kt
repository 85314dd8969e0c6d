/*
 * Maps a list index to the content type of the item at that index.
 */
package com.zenlario.app.features.notifications

class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        // An index outside the list throws.
        return contentType(items[index])
    }
}
