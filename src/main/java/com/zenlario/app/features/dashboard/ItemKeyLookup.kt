/*
 * Turns an index into the key that the key function gives that item.
 */
package com.zenlario.app.features.dashboard

class ItemKeyLookup(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
