package com.zenlario.app.features.dashboard

// Default content type for list items: always null.
object DefaultItemKey : (Any?) -> Nothing? {
    /**
     * Input is ignored, so every item shares a single content type.
     */
    override fun invoke(it: Any?) = null
}
