package com.zenlario.app.features.dashboard

/**
 * Top-level class for items() contentType parameter.
 */
class ItemsContentType(
    private val contentType: (WorkspaceItem) -> Any?,
    private val items: List<WorkspaceItem>
) : (Int) -> Any? {
    /**
     * Reads the captured list, not workspacesState, so indices match that snapshot.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
