package com.zenlario.app.features.dashboard

/**
 * Top-level class for items() key when key != null.
 */
class ItemsKey(
    private val key: (WorkspaceItem) -> Any,
    private val items: List<WorkspaceItem>
) : (Int) -> Any {
    /**
     * Index must be within the captured items list, or items[index] throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
