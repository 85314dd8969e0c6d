/*
 * Key function that returns null for every item, whatever is passed in.
 */
package com.zenlario.app.features.dashboard

private object NullPlanKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
