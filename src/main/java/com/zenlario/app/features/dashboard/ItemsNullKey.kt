package com.zenlario.app.features.dashboard

/**
 * Top-level singleton for items() key when key = null.
 */
object ItemsNullKey : (Any?) -> Any? {
    /**
     * Returns null for every index, so the lazy list falls back to index-based keys.
     */
    override fun invoke(p1: Any?): Any? = null
}
