/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.zenlario.app.features.dashboard

object NullContentType : (Any?) -> Void? {
    override fun invoke(p1: Any?): Void? {
        return null
    }
}
